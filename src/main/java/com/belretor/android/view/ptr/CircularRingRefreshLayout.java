/*
 * Wraps the pull-to-refresh layout it extends with a header holding a LoadingViewCircularRing and
 * a status TextView. While pulling, the pull distance grows the ring's arc, and the text switches
 * between the pull and release prompts. A refresh can start from a release or from autoRefresh;
 * either way the ring spins, the text shows loading and the one registered OnRefreshListener is
 * called. stopRefresh ends the refreshing state and stops the spin.
 */
package com.belretor.android.view.ptr;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.R;

/**
 * 圆环下拉刷新
 */
public class CircularRingRefreshLayout extends SuperSwipeRefreshLayout{

    private LoadingViewCircularRing refreshLayout;
    private TextView refreshTextView;
    private OnRefreshListener listener;

    public CircularRingRefreshLayout(Context context) {
        super(context);
        initHeadView(true);
    }

    public CircularRingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeadView(true);
    }

    /**
     * Only a true argument builds the header, and both constructors pass true. The ring and text
     * fields filled here are used by the pull callbacks and by autoRefresh.
     */
    public void initHeadView(boolean init) {
        if (init) {
            View headView = LayoutInflater.from(getContext())
                    .inflate(R.layout.loading_view_ring, this, false);
            refreshLayout = (LoadingViewCircularRing) headView.findViewById(R.id.loading_ring);
            refreshTextView = (TextView) headView.findViewById(R.id.loading_tv);
            setHeaderView(headView);
            setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshLayout.startAnim();
                    refreshTextView.setText(R.string.loading_is_loading);
                    if (listener != null) {
                        listener.onPullDownToRefresh();
                    }
                }

                @Override
                public void onPullDistance(int distance) {
                    // Example: a converted value of 25 gives a sweep of (25 - 16) * 10 = 90
                    // degrees. Values under 16 return early and leave the arc as it was.
                    float mHeaderViewHeight = DisplayUtil.px2dip(getContext(), distance);
                    if (mHeaderViewHeight < 16){
                        return;
                    }
                    refreshLayout.setSweepAngle((mHeaderViewHeight-16)*10);
                }

                @Override
                public void onPullEnable(boolean enable) {
                    refreshTextView.setText(enable ? R.string.loading_loosen_to_refresh : R.string.loading_pull_to_refresh);
                    if (enable) {
                        // Once release is enabled the arc is set to 45 degrees, the same size as
                        // the ring's spinning segment.
                        refreshLayout.setSweepAngle(45f);
                    }
                }
            });
        }
    }

    /**
     * 手动刷新
     */
    public void autoRefresh() {
        // Posted 100 ms later on a Handler for the calling thread's Looper. It runs the same steps
        // as a released pull, so the listener also fires for a programmatic refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                refreshLayout.startAnim();
                refreshTextView.setText(R.string.loading_is_loading);
                //启动回调
                if (listener != null) {
                    listener.onPullDownToRefresh();
                }
            }
        }, 100);
    }

    public void stopRefresh() {
        // A zero delay still defers the work to a later pass of the calling thread's message queue
        // instead of running it inline.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
                if (refreshLayout != null) {
                    refreshLayout.stopAnim();
                }
            }
        }, 0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public interface OnRefreshListener {
        void onPullDownToRefresh();
    }
}

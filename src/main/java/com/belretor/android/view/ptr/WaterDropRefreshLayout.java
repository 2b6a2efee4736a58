/*
 * Adds a header to the pull-to-refresh layout it extends. While pulling, the header shows a
 * water-drop view; once release is possible or a refresh runs, it shows an image with a text row
 * instead. The pull callbacks switch between the two, pass the pull ratio to the drop and prepare
 * a slide-in animation for the text row. A refresh, from a release or from autoRefresh, starts an
 * endlessly rotating image and calls the one registered OnRefreshListener. stopRefresh leaves the
 * refreshing state and discards the rotation animator, so the next refresh builds a new one.
 */
package com.belretor.android.view.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belretor.android.R;

/**
 * 水滴式下拉刷新
 */
public class WaterDropRefreshLayout extends SuperSwipeRefreshLayout {
    private final static String TAG = WaterDropRefreshLayout.class.getSimpleName();

    private ImageView ivLoading;
    private LinearLayout llLoading;
    private LoadingViewWaterDrop dropLoading;
    private TextView tvLoading;
    private ObjectAnimator translationAnimator;
    private ObjectAnimator rotationAnimator;
    private OnRefreshListener listener;
    /**
     * Header height in px, read from the pull_to_refresh_header_height dimension. The pull
     * distance is divided by it to get the drop's progress rate.
     */
    private float mHeaderViewHeight;

    public WaterDropRefreshLayout(Context context) {
        super(context);
        initHeadView(true);
    }

    public WaterDropRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeadView(true);
    }

    /**
     * Only a true argument builds the header, and both constructors pass true. The fields filled
     * here are used by every pull callback and by autoRefresh.
     */
    public void initHeadView(boolean init) {
        if (init) {
            View headView = LayoutInflater.from(getContext())
                    .inflate(R.layout.loading_view_water_drop, this, false);
            ivLoading = (ImageView) headView.findViewById(R.id.iv_loading);
            llLoading = (LinearLayout) headView.findViewById(R.id.ll_loading);
            dropLoading = (LoadingViewWaterDrop) headView.findViewById(R.id.drop_loading);
            tvLoading = (TextView) headView.findViewById(R.id.tv_loading);
            setHeaderView(headView);
            mHeaderViewHeight = getResources().getDimension(R.dimen.pull_to_refresh_header_height);
            setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
                @Override
                public void onRefresh() {
                    dropLoading.setVisibility(GONE);
                    llLoading.setVisibility(VISIBLE);
                    tvLoading.setText(R.string.loading_is_loading);

                    startRotationAnimator();

                    if (listener != null) {
                        listener.onPullDownToRefresh();
                    }
                }

                @Override
                public void onPullDistance(int distance) {
                    // Example: with a 60 px header, a distance of 30 gives rate 0.5, and the drop
                    // is drawn at half progress. A distance of 60 or more changes nothing in this
                    // method.
                    float rate = distance / mHeaderViewHeight;
                    if (rate <= 0) {
                        // At zero distance, a 200 ms slide of the text row from 50 px above into
                        // place is built once. It is kept until onPullEnable starts it.
                        if (translationAnimator == null) {
                            translationAnimator = ObjectAnimator.ofFloat(
                                    llLoading,
                                    "translationY",
                                    -50f,
                                    0f);
                            translationAnimator.setDuration(200);
                        }
                    } else if (rate < 1) {
                        dropLoading.setVisibility(VISIBLE);
                        llLoading.setVisibility(GONE);
                        dropLoading.setProgressRate(rate);
                    }
                }

                @Override
                public void onPullEnable(boolean enable) {
                    tvLoading.setText(enable ? R.string.loading_loosen_to_refresh : R.string.loading_pull_to_refresh);
                    if (enable) {
                        dropLoading.setVisibility(GONE);
                        llLoading.setVisibility(VISIBLE);
                        // Setting the animator to null after starting it means the slide plays
                        // only once for each pull that began at zero distance.
                        if (translationAnimator != null && !translationAnimator.isRunning()) {
                            translationAnimator.start();
                            translationAnimator = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * 手动刷新
     */
    public void autoRefresh() {
        // Posted 100 ms later on the calling thread's Looper. It runs the same steps as a released
        // pull, so the listener also fires for a programmatic refresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                dropLoading.setVisibility(GONE);
                llLoading.setVisibility(VISIBLE);
                tvLoading.setText(R.string.loading_is_loading);

                startRotationAnimator();

                //启动回调
                if (listener != null) {
                    listener.onPullDownToRefresh();
                }
            }
        }, 100);
    }

    public void stopRefresh() {
        // A zero delay still defers the work to a later pass of the calling thread's message
        // queue.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);

                stopRotationAnimator();
            }
        }, 0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    private void startRotationAnimator() {
        if (ivLoading == null) {
            return;
        }
        // The animator is built once and reused by later starts until stopRotationAnimator clears
        // it.
        if (rotationAnimator == null) {
            rotationAnimator = ObjectAnimator.ofFloat(
                    ivLoading,
                    "rotation",
                    0f,
                    360f);
            rotationAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // On start and on each repeat, the image shows the eye drawable and switches
                    // back 80 ms later, which happens once per 700 ms turn.
                    ivLoading.setImageResource(R.drawable.common_refresh_loading_eye);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivLoading.setImageResource(R.drawable.common_refresh_loading);
                        }
                    }, 80);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    ivLoading.setImageResource(R.drawable.common_refresh_loading_eye);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ivLoading.setImageResource(R.drawable.common_refresh_loading);
                        }
                    }, 80);
                }
            });
            rotationAnimator.setDuration(700);
            // -1 is ValueAnimator.INFINITE, so the rotation runs until stopRotationAnimator is
            // called.
            rotationAnimator.setRepeatCount(-1);
        }
        rotationAnimator.start();

    }

    private void stopRotationAnimator() {
        if (rotationAnimator != null) {
            // The repeat count drops to 0 and the listeners are removed before cancel and end.
            // Setting the field to null makes the next start build a new animator with its
            // listeners attached again.
            rotationAnimator.setRepeatCount(0);
            rotationAnimator.removeAllUpdateListeners();
            rotationAnimator.removeAllListeners();
            rotationAnimator.cancel();
            rotationAnimator.end();
            rotationAnimator = null;
        }
    }

    public interface OnRefreshListener {
        void onPullDownToRefresh();
    }
}

/*
 * Shows pages from a data list in a horizontal RecyclerView that snaps one page at a time, with a
 * row of indicator dots over its bottom edge. setPages installs an adapter whose pages come from
 * the creator's layout and are filled through Holder.updateUI; setPageIndicator builds one dot per
 * item, and setPages rebuilds the dots if drawables were given earlier. A page change is
 * recognised only when scrolling settles, which repaints the dots and tells the listener.
 * Automatic turning posts a main-thread task that scrolls one page on and reposts itself until
 * stopTurning.
 */
package com.belretor.android.view.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belretor.android.view.convenientbanner.holder.CBViewHolderCreator;
import com.belretor.android.view.convenientbanner.holder.Holder;
import com.belretor.android.view.convenientbanner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the missing banner view, written from its callers: pages made by a
 * CBViewHolderCreator from a data list, swiped one at a time, with indicator dots and optional
 * automatic turning to the next page (back to the first after the last).
 */
public class ConvenientBanner<T> extends FrameLayout {
    /**
     * Default delay between automatic page turns, in milliseconds.
     */
    private static final long DEFAULT_TURNING_MS = 3000;
    private final RecyclerView mRecyclerView;
    private final LinearLayout mPointContainer;
    private final LinearLayoutManager mLayoutManager;
    /**
     * Bound to the main looper, so the turn task touches the RecyclerView on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ImageView> mPoints = new ArrayList<>();
    private List<T> mDatas = new ArrayList<>();
    private int[] mPageIndicatorId;
    private OnPageChangeListener mOnPageChangeListener;
    private boolean mTurning;
    private long mTurningTime = DEFAULT_TURNING_MS;
    /**
     * Last page seen as settled; compared on each idle state so onPageSelected fires once per real
     * change.
     */
    private int mCurrentPage;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            // Checking mTurning and the data ends the repost chain once turning has stopped or the
            // list is empty.
            if (mTurning && !mDatas.isEmpty()) {
                // The modulo wraps around: with 4 pages, a turn from page 3 goes to page 0.
                mRecyclerView.smoothScrollToPosition((getCurrentItem() + 1) % mDatas.size());
                mHandler.postDelayed(this, mTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Snapping leaves one page fully visible when a swipe ends, which getCurrentItem relies
        // on.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPointContainer = new LinearLayout(context);
        mPointContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Added after the RecyclerView, so the dots are drawn on top of the pages.
        addView(mPointContainer, pointParams);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                // Only a settled state counts, so a swipe that produces many onScrolled calls
                // yields at most one onPageSelected.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int page = getCurrentItem();
                    if (page != mCurrentPage) {
                        mCurrentPage = page;
                        updatePoints();
                        if (mOnPageChangeListener != null) {
                            mOnPageChangeListener.onPageSelected(page);
                        }
                    }
                }
            }
        });
    }

    public ConvenientBanner<T> setPages(final CBViewHolderCreator holderCreator, List<T> datas) {
        // A null list becomes an empty one; otherwise the given list itself is kept and read by
        // the adapter, not copied.
        mDatas = datas != null ? datas : new ArrayList<T>();
        mCurrentPage = 0;
        mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Inflated with the parent for its layout params but not attached; the
                // RecyclerView attaches it.
                View itemView = LayoutInflater.from(parent.getContext()).inflate(holderCreator.getLayoutId(), parent, false);
                return holderCreator.createHolder(itemView);
            }

            // The cast assumes the creator's holders are Holder subclasses for the same data type
            // as this banner.
            @SuppressWarnings("unchecked")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((Holder<T>) holder).updateUI(mDatas.get(position));
            }

            @Override
            public int getItemCount() {
                return mDatas.size();
            }
        });
        // Rebuilds the dots so their count follows the new data when drawables were set before.
        if (mPageIndicatorId != null) {
            setPageIndicator(mPageIndicatorId);
        }
        return this;
    }

    /** Two drawables: [0] for the other pages, [1] for the current page. */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorId) {
        mPageIndicatorId = pageIndicatorId;
        mPointContainer.removeAllViews();
        mPoints.clear();
        // One dot per current item; called before setPages, this builds no dots until setPages
        // rebuilds them.
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            // Raw pixels of spacing on each side, not scaled by density.
            point.setPadding(5, 0, 5, 0);
            mPoints.add(point);
            mPointContainer.addView(point);
        }
        updatePoints();
        return this;
    }

    private void updatePoints() {
        if (mPageIndicatorId == null) {
            return;
        }
        for (int i = 0; i < mPoints.size(); i++) {
            // With mCurrentPage = 2, dot 2 gets drawable [1] and every other dot gets [0].
            mPoints.get(i).setImageResource(mPageIndicatorId[i == mCurrentPage ? 1 : 0]);
        }
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        // The cast holds because the constructor added the container to this FrameLayout with
        // FrameLayout params.
        LayoutParams params = (LayoutParams) mPointContainer.getLayoutParams();
        // Any value other than the two edge alignments centres the dots.
        int horizontal = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        params.gravity = Gravity.BOTTOM | horizontal;
        mPointContainer.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setPointViewVisible(boolean visible) {
        mPointContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ConvenientBanner<T> setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
        return this;
    }

    public void setFirstItemPos(int position) {
        // The page and dots are set directly; this jump does not call onPageSelected itself.
        mCurrentPage = position;
        mLayoutManager.scrollToPosition(position);
        updatePoints();
    }

    public int getCurrentItem() {
        // Mid-scroll no page is fully visible, the position is -1 and no view is found, so the
        // last settled page is returned.
        View snap = mLayoutManager.findViewByPosition(mLayoutManager.findFirstCompletelyVisibleItemPosition());
        return snap != null ? mLayoutManager.getPosition(snap) : mCurrentPage;
    }

    public boolean isTurning() {
        return mTurning;
    }

    public ConvenientBanner<T> startTurning() {
        return startTurning(mTurningTime);
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        // Stopping first keeps repeated starts from leaving two chains of the task posted.
        stopTurning();
        mTurning = true;
        mTurningTime = turningTime;
        // The first turn comes after one full delay, not at once.
        mHandler.postDelayed(mTurnTask, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        // Removes any pending run; clearing mTurning also stops a run already under way from
        // reposting.
        mHandler.removeCallbacks(mTurnTask);
    }

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }
}

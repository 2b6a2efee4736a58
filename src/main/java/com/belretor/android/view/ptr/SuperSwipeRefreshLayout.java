/*
 * Lays out one content child and an optional header above it, both shifted down by mOffset, so the
 * header comes into view as the content moves. onInterceptTouchEvent takes over a downward drag
 * past the touch slop only while the content is at its top; onTouchEvent turns the drag into an
 * offset and tells the listener the distance and whether the header height has been crossed.
 * Releasing past the header height starts refreshing, which holds the offset at the header height
 * until setRefreshing(false) closes it; while refreshing, pulls are ignored.
 */
package com.belretor.android.view.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the missing pull-to-refresh container, written from its subclasses' calls: the
 * content (the child given in the layout) is pulled down under the header set with setHeaderView;
 * the OnPullRefreshListener hears the pull distance, whether a release would refresh, and the
 * refresh itself. setRefreshing keeps the header open or closes it.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    private View mHeaderView;
    /**
     * Found lazily as the first non-header child and then kept.
     */
    private View mTarget;
    private OnPullRefreshListener mListener;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mBeingDragged;
    private boolean mRefreshing;
    private boolean mPullDownEnable = true;
    private boolean mPullEnable;
    /**
     * Pixels the content is pushed down; the header's bottom edge sits on this line.
     */
    private int mOffset;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        // Hidden unless the layout is already pulled open, then added as a child so it is measured
        // and laid out.
        headerView.setVisibility(mOffset > 0 ? VISIBLE : GONE);
        addView(headerView);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        mListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        mPullDownEnable = enable;
    }

    /** Pull-up loading is not offered by this container, so there is nothing to switch. */
    public void setPullUpEnable(boolean enable) {
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        // Opening uses the header's measured height, which is 0 before the header has been
        // measured.
        setOffset(refreshing ? headerHeight() : 0);
    }

    private View target() {
        if (mTarget == null) {
            for (int i = 0; i < getChildCount(); i++) {
                // The first child other than the header becomes the content, and the cached choice
                // does not follow later child changes.
                if (getChildAt(i) != mHeaderView) {
                    mTarget = getChildAt(i);
                    break;
                }
            }
        }
        return mTarget;
    }

    private int headerHeight() {
        return mHeaderView == null ? 0 : mHeaderView.getMeasuredHeight();
    }

    private void setOffset(int offset) {
        mOffset = offset;
        // The header shows only while it is pulled open or refreshing; closed, it is hidden.
        if (mHeaderView != null) {
            mHeaderView.setVisibility(offset > 0 || mRefreshing ? VISIBLE : GONE);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView) {
                // Full width but natural height, so the header's own measured height sets the
                // refresh threshold.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                // The content fills the padded area exactly.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View target = target();
        if (target != null) {
            // For example, with no padding and an offset of 60, the content starts at y = 60, and
            // a 120 px header spans -60..60, so half of it shows.
            target.layout(left, top + mOffset, left + target.getMeasuredWidth(), top + mOffset + target.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            int h = mHeaderView.getMeasuredHeight();
            mHeaderView.layout(left, top + mOffset - h, left + mHeaderView.getMeasuredWidth(), top + mOffset);
        }
    }

    private boolean canChildScrollUp() {
        View target = target();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Refreshing or content that can still scroll up leaves the gesture to the children.
        if (!isEnabled() || !mPullDownEnable || mRefreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement past the slop counts; an upward drag never starts a pull.
                if (ev.getY() - mDownY > mTouchSlop) {
                    mBeingDragged = true;
                }
                break;
            default:
                mBeingDragged = false;
                break;
        }
        // Returning true takes the gesture from the child; the rest of its events go to
        // onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || !mPullDownEnable || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child consumed the down; returning true keeps the gesture here.
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                // The content follows at half the finger's distance.
                int distance = (int) Math.max(0, (ev.getY() - mDownY) / 2);
                setOffset(distance);
                if (mListener != null) {
                    mListener.onPullDistance(distance);
                    // With a 120 px header, a 250 px finger move gives distance 125, so
                    // onPullEnable(true) fires once; dropping back below 120 fires false once.
                    boolean enable = distance >= headerHeight();
                    if (enable != mPullEnable) {
                        mPullEnable = enable;
                        mListener.onPullEnable(enable);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // A missing or unmeasured header has height 0, so such a release always closes
                // instead of refreshing.
                if (mOffset >= headerHeight() && headerHeight() > 0) {
                    // Set before onRefresh, so the listener already sees isRefreshing() as true.
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh();
                    }
                } else {
                    setOffset(0);
                }
                // Reset so the next pull reports crossing the threshold again.
                mPullEnable = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }
}

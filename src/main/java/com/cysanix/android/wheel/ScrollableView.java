/*
 * Base for vertical pickers: subclasses supply the item height and count and draw from mOffset. A
 * drag moves mOffset within 0 to maxOffset. On lift, the Scroller animates to the nearest item's
 * offset over 200 ms and computeScroll steps that animation each frame. When the animation ends
 * with mSettling set, it snaps exactly to the item and notifies the listener once. A new touch
 * down or setCurrentIndex cancels any running settle without a notification.
 */
package com.cysanix.android.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Stand-in for the missing wheel base, written from its callers: a view scrolled vertically by
 * touch over items of equal height; after a drag or fling it settles on the nearest item and tells
 * the ScrollListener set with setScrollListener.
 */
public abstract class ScrollableView extends View {
    private final Scroller mScroller;
    private ScrollListener mScrollListener;
    private float mLastY;
    /**
     * Marks a settle animation whose end should be reported; touch down and setCurrentIndex clear
     * it, so they never fire onScrollEnd.
     */
    private boolean mSettling;
    /** Scroll offset in pixels; item i is centred at offset i * getItemHeight(). */
    protected int mOffset;

    public ScrollableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    protected abstract int getItemHeight();

    protected abstract int getItemCount();

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    protected int getCurrentIndex() {
        int h = getItemHeight();
        // Rounds to the nearest item: with height 40, offset 70 gives 1.75 and so 2, while offset
        // 59 gives 1.475 and so 1. A height of 0 gives index 0.
        int index = h > 0 ? Math.round(mOffset / (float) h) : 0;
        // With no items the upper bound is -1, and the outer max brings the result back to 0.
        return Math.max(0, Math.min(index, getItemCount() - 1));
    }

    protected void setCurrentIndex(int index) {
        mScroller.forceFinished(true);
        mSettling = false;
        // The index is clamped, so with 5 items, index 9 places the offset at item 4.
        mOffset = Math.max(0, Math.min(index, getItemCount() - 1)) * getItemHeight();
        invalidate();
    }

    private int maxOffset() {
        // With no items, max(0, -1) is 0, so the offset can't move.
        return Math.max(0, getItemCount() - 1) * getItemHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mSettling = false;
                mLastY = event.getY();
                // This keeps an enclosing scrolling parent from taking the drag away from the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers y and raises the offset, and the clamp to 0 through
                // maxOffset prevents any overscroll.
                mOffset = Math.max(0, Math.min(maxOffset(), mOffset + (int) (mLastY - event.getY())));
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void settle() {
        int target = getCurrentIndex() * getItemHeight();
        mSettling = true;
        // For example, with offset 70 and height 40 the target is 80, so the scroll moves by dy 10
        // over 200 ms.
        mScroller.startScroll(0, mOffset, 0, target - mOffset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            invalidate();
        } else if (mSettling) {
            mSettling = false;
            // Snapping to the exact item offset covers any gap between the animation's last
            // position and the item.
            mOffset = getCurrentIndex() * getItemHeight();
            invalidate();
            if (mScrollListener != null) {
                // The listener is called once per settle, because mSettling was cleared just
                // above.
                mScrollListener.onScrollEnd(this);
            }
        }
    }

    public interface ScrollListener {
        void onScrollEnd(View view);
    }
}

/*
 * A ScrollView that takes a touch gesture away from its children once the finger has moved
 * vertically by more than the system touch slop since the down event. Below that distance, or for
 * horizontal movement, the decision is left to ScrollView's own interception logic.
 */
package com.belretor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 *  纵向滑动超过触摸阈值时拦截事件的ScrollView
 */
public class ScrollRecyclerView extends ScrollView {
    private int downX;
    private int downY;
    private int mTouchSlop;

    public ScrollRecyclerView(Context context) {
        super(context);
        // The slop is scaled to the device's density, so the same gesture triggers it at the same
        // physical distance.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the reference point does not shift while the
                // view itself scrolls.
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // With a slop of 24 px, a down at y 500 followed by a move to y 530 (distance 30)
                // is intercepted, and a move to y 520 is not.
                if (Math.abs(moveY - downY) > mTouchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}

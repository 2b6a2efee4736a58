/*
 * Turns the horizontal ViewPager into a vertical one. Each page is shifted back across and down by
 * the page transformer, and touch coordinates are swapped between the axes before the base class
 * sees them, so a vertical drag acts as a horizontal swipe. With scrolling switched off, touches
 * are neither intercepted nor handled.
 */
package com.cysanix.livechannel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the channel that pages vertically (swipe up for the next video); scrolling can be
 * switched off (landscape).
 */
public class LiveChannelViewPager extends ViewPager {
    private boolean mScrollEnable = true;

    public LiveChannelViewPager(Context context) {
        this(context, null);
    }

    public LiveChannelViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_NEVER);
        // Even with a null transformer, this goes through the override below, which installs the
        // vertical shift.
        setPageTransformer(false, null);
    }

    public void setScrollEnable(boolean enable) {
        mScrollEnable = enable;
    }

    @Override
    public void setPageTransformer(boolean reverseDrawingOrder, final PageTransformer transformer, int pageLayerType) {
        // pages are moved from the horizontal track onto the vertical one before the caller's own transform
        super.setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // At position 1 (the next page) the page moves left by its own width, cancelling
                // the pager's horizontal offset, and down by its height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
            }
        }, pageLayerType);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Each coordinate is scaled into the other axis's range: on a 1080 x 1920 view, a touch at
        // y=960 becomes x=540.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mScrollEnable) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time restores the original coordinates, so the event is unchanged if
        // it goes on to a child.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With scrolling off, false is returned before the event is changed.
        return mScrollEnable && super.onTouchEvent(swapXY(ev));
    }
}

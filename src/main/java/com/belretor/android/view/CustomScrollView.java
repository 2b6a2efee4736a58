/*
 * A ScrollView that ignores child requests to bring a rectangle on screen unless
 * mIsRequestChildRectangle is set.
 */
package com.belretor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView{

    /**
     * Public flag read on every request; false by default, so automatic scrolling toward a child
     * is suppressed.
     */
    public boolean mIsRequestChildRectangle = false;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child,
                                                 Rect rectangle, boolean immediate) {
        if (mIsRequestChildRectangle) {
            return super.requestChildRectangleOnScreen(child, rectangle, immediate);
        }else {
            // Returning false reports that no scroll happened.
            return false;
        }
    }
}

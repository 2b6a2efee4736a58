/*
 * A ScrollView that ignores a child's request to scroll a rectangle into view, unless
 * mIsRequestChildRectangle is true.
 */
package com.cysanix.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，主要处理焦点冲突
 */
public class CustomScrollView extends ScrollView {

    public boolean mIsRequestChildRectangle = false;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        if(mIsRequestChildRectangle){
            return super.requestChildRectangleOnScreen(child, rectangle, immediate);
        }
        // Returning false reports that no scroll happened.
        return false;
    }

}

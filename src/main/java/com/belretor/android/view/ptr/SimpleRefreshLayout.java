/*
 * A water-drop pull-to-refresh layout with no behaviour of its own; both constructors only forward
 * to WaterDropRefreshLayout.
 */
package com.belretor.android.view.ptr;

import android.content.Context;
import android.util.AttributeSet;

//用于下拉刷新 修改loading动画 样式
public class SimpleRefreshLayout extends WaterDropRefreshLayout{
    public SimpleRefreshLayout(Context context) {
        super(context);
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

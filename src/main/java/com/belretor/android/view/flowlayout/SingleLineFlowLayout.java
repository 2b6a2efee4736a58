/*
 * Places children in rows exactly like FlowLayout but reports a fixed 28dp height, so it suits one
 * row of tags. onMeasure stores each child's rectangle in a map keyed by the view and onLayout
 * applies them, so layout depends on a prior measure pass. initWelfare rebuilds the children from
 * a string split by a given pattern, comma by default.
 */
package com.belretor.android.view.flowlayout;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 只适用于单行的FlowLayout
 */
@SuppressWarnings("unused")
public class SingleLineFlowLayout extends ViewGroup {

    /**
     * Child rectangles from the latest measure pass, read by onLayout.
     */
    private Map<View, ChildViewPosition> mChildPositions;

    public SingleLineFlowLayout(Context context) {
        super(context);
    }

    public SingleLineFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Returning margin params lets XML margins take part in the width math.
        return new MarginLayoutParams(getContext(), attrs);
    }

    // 存放孩子的位置，即left top right bottom;
    private class ChildViewPosition {
        int left, top, right, bottom;

        public ChildViewPosition(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    public SingleLineFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (mChildPositions == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mChildPositions = new ArrayMap<>();
            } else {
                mChildPositions = new HashMap<>();
            }
        } else {
            // The map is reused and emptied so that removed children are not laid out again.
            mChildPositions.clear();
        }

        // 测量所有孩子
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        // 步骤 1. 获得每一行里面信息才知道这里高度是多少
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // 当前行的宽和高
        int lineWidth = 0;
        int lineHeight = 0;

        // 总的宽度和高度
        int outHeight = 0;
        int outWidth = 0;

        int cCount = getChildCount();
        for (int i = 0; i < cCount; i++) {
            View childView = getChildAt(i);
            MarginLayoutParams mp;

            if (childView.getLayoutParams() instanceof MarginLayoutParams) {
                mp = (MarginLayoutParams) childView.getLayoutParams();
            } else {
                // Params of any other type are wrapped with zero margins.
                mp = new MarginLayoutParams(childView.getLayoutParams());
            }

            // 获得孩子的实在宽和高
            int childWidth = childView.getMeasuredWidth() + mp.leftMargin + mp.rightMargin;
            int childHeight = childView.getMeasuredHeight() + mp.topMargin + mp.bottomMargin;

            // 换行的逻辑
            if (modeWidth != MeasureSpec.UNSPECIFIED && lineWidth + childWidth > width) {
                // 换行
                // 1 改变总宽，高度的值
                outWidth = Math.max(outWidth, lineWidth);
                outHeight += lineHeight;
                // 2 重置当前行的lineWidth，lineHeight
                lineHeight = childHeight;
                lineWidth = childWidth;
            } else { // 不换行
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // 把值和孩子存在map里面，便于之后的onLayout方法对每个view进行放到适当的位置
            mChildPositions.put(childView, new ChildViewPosition(
                    getPaddingLeft() + mp.leftMargin + lineWidth - childWidth, getPaddingTop() + outHeight
                    + mp.topMargin, getPaddingLeft() + lineWidth - mp.rightMargin,
                    getPaddingTop() + outHeight + childHeight - mp.bottomMargin));

            // 当为最后一行时，也要进行总宽，高度的值的更新
            if (i == cCount - 1) {
                // The last child's row is added here because no wrap follows it.
                outWidth = Math.max(outWidth, lineWidth);
                outHeight += lineHeight;
            }

        }
        // 宽度为所有孩子所占的宽度加上padding，高度固定为28dp
        setMeasuredDimension(outWidth
                        + getPaddingLeft() + getPaddingRight(),
                DisplayUtil.dip2px(28.0F,AppMainForMdd.getInstance()));
    }

    //布局，如果直接继承VIewGroup 需要实现该方法，ListView等已经实现了
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The l, t, r, b bounds are ignored; each child gets the rectangle stored in onMeasure.
        Set<View> keys = mChildPositions.keySet();
        ChildViewPosition mChildViewPosition;

        for (View child : keys) {
            mChildViewPosition = mChildPositions.get(child);
            //把每一个孩子按到地方，调用layout方法，就能绘制出图像了
            child.layout(mChildViewPosition.left, mChildViewPosition.top,
                    mChildViewPosition.right, mChildViewPosition.bottom);
        }
    }

    public static void initWelfare(Activity activity, SingleLineFlowLayout flowLayout, String content) {
        // Comma is the default separator.
        initWelfare(activity,flowLayout,content,",");
    }

    /**
     * 加载福利信息
     */
    public static void initWelfare(Activity activity, SingleLineFlowLayout flowLayout, String content,String split) {
        // Removing all views first makes a repeated call replace the previous cells; unlike
        // FlowLayout.initWelfare, visibility is not changed.
        flowLayout.removeAllViews();
        // split is a regular expression passed to String.split, and content must not be null. An
        // empty string yields one element, so one empty cell is added, while trailing empty items
        // are dropped.
        String[] items = content.split(split);
        for (int i = 0; i < items.length; i++) {
            // Cells are inflated without a parent, so addView gives them wrap-content params and
            // onMeasure treats them as having zero margins.
            View view = activity.getLayoutInflater().inflate(R.layout.cell_job_detail_welfare, null);
            ((TextView) view.findViewById(R.id.tv)).setText(items[i]);
            flowLayout.addView(view);
        }
    }
}

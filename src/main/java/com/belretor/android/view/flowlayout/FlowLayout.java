/*
 * Lays out children left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure measures every child, computes each child's final rectangle including
 * padding and margins, and stores it in a map keyed by the child. onLayout only copies those
 * rectangles onto the children, so it relies on a measure pass having run first. initWelfare fills
 * the layout with one cell per comma-separated item.
 */
package com.belretor.android.view.flowlayout;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belretor.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unused")
public class FlowLayout extends ViewGroup {

    /**
     * Rectangles computed in onMeasure, in this view's coordinates; rebuilt on every measure pass.
     */
    private Map<View, ChildViewPosition> mChildPositions;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margin params make margins from XML count in the row math.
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

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Clearing on each pass drops children removed since the last measure.
        if (mChildPositions == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mChildPositions = new ArrayMap<>();
            } else {
                mChildPositions = new HashMap<>();
            }
        } else {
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

            // Params of any other type are wrapped with zero margins, as for views added in code
            // with default params.
            if (childView.getLayoutParams() instanceof MarginLayoutParams) {
                mp = (MarginLayoutParams) childView.getLayoutParams();
            } else {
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
                // A stored left edge is paddingLeft + leftMargin + lineWidth - childWidth. For example,
                // after children of 100 and 80, the second child's left edge is paddingLeft + its leftMargin + 100.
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
                outWidth = Math.max(outWidth, lineWidth);
                outHeight += lineHeight;
            }

        }
        // 宽高为所有孩子所占的宽高，加上padding
        setMeasuredDimension(outWidth
                        + getPaddingLeft() + getPaddingRight(),
                outHeight
                        + getPaddingTop() + getPaddingBottom());
    }

    //布局，如果直接继承VIewGroup 需要实现该方法，ListView等已经实现了
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The l, t, r, b bounds are not used; positions come only from the map.
        Set<View> keys = mChildPositions.keySet();
        ChildViewPosition mChildViewPosition;

        for (View child : keys) {
            mChildViewPosition = mChildPositions.get(child);
            //把每一个孩子按到地方，调用layout方法，就能绘制出图像了
            child.layout(mChildViewPosition.left, mChildViewPosition.top,
                    mChildViewPosition.right, mChildViewPosition.bottom);
        }
    }

    /**
     * 加载福利信息
     */
    public static void initWelfare(Activity activity,FlowLayout flowLayout, String content){
        // Removing first makes a repeated call replace the items instead of adding to them.
        flowLayout.removeAllViews();
        if(!TextUtils.isEmpty(content)){
            // String.split drops trailing empty items, so "a,b," gives two cells, while "a,,b"
            // gives an empty middle cell.
            String[] items = content.split(",");
            for(int i = 0;i < items.length;i++){
                // Inflated without a parent, the cell gets default wrap-content params from
                // addView, so onMeasure treats it as having zero margins.
                View view = LayoutInflater.from(activity).inflate(R.layout.cell_job_detail_welfare,null);
                ((TextView)view.findViewById(R.id.tv)).setText(items[i]);
                flowLayout.addView(view);
            }
            flowLayout.setVisibility(View.VISIBLE);
        }
        else {
            // Null or empty content hides the layout.
            flowLayout.setVisibility(View.GONE);
        }
    }
}

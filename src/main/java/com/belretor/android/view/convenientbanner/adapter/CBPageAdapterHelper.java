/*
 * Sizes and spaces the pages of a horizontal RecyclerView banner so the neighbouring pages peek in
 * at both sides. onCreateViewHolder narrows each item's width. onBindViewHolder sets side padding
 * on every item and adds an outer margin to the first and last items. Both read two static dp
 * values set through the setters, so every instance shares them, and they must be set before views
 * are created.
 */
package com.belretor.android.view.convenientbanner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cysanix.android.commonutils.DisplayUtil;

/**
 * 计算ViewPager的page大小，使两边显示上一个和下一个的内容
 *
 */
public class CBPageAdapterHelper {

    public  static int sPagePadding;

    public  static int sShowLeftCardWidth;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        //计算 ViewPager 实际的 padding 和 宽度
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Example: parent 1080px, padding 10dp and peek 20dp give (10+20)*2 = 60dp, which is 180px
        // at density 3, so the width is 900px.
        int childWidth = parent.getWidth() - DisplayUtil.dip2px((sPagePadding+sShowLeftCardWidth)*2 , itemView.getContext());
        lp.width = childWidth;
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = DisplayUtil.dip2px(sPagePadding , itemView.getContext());
        itemView.setPadding(padding, 0, padding, 0);

        //itemView的宽度 = 手机宽度 - ( (paddingLeft+显示上一页距离) * 2个)； paddingLeft = 显示上一页的距离

        int leftMarin = position == 0 ? padding+DisplayUtil.dip2px(sShowLeftCardWidth , itemView.getContext()) : 0;//第一页左边距离
        // The end items get padding plus peek width as their outer margin, so the first and last
        // pages sit centred like the middle ones.
        int rightMarin = position == itemCount - 1 ? padding+DisplayUtil.dip2px(sShowLeftCardWidth , itemView.getContext()) : 0;//最后一页右边距离
        setViewMargin(itemView, leftMarin, 0, rightMarin, 0);
    }

    private void setViewMargin(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Layout params are reassigned only when some margin differs, which avoids a needless
        // layout pass on rebind.
        if(lp.leftMargin != leftMargin || lp.topMargin != topMargin || lp.rightMargin != rightMargin || lp.bottomMargin != bottomMargin){
            lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.setLayoutParams(lp);
        }
    }

    /**
     * 设置 两边间距
     *
     * @param pagePadding dp
     */
    public void setPagePadding(int pagePadding) {
        CBPageAdapterHelper.sPagePadding = pagePadding;
    }

    /**
     * 设置 显示左右item宽度
     *
     * @param showLeftCardWidth dp
     */
    public void setShowLeftCardWidth(int showLeftCardWidth) {
        CBPageAdapterHelper.sShowLeftCardWidth = showLeftCardWidth;
    }
}

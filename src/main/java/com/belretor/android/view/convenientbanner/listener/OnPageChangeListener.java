package com.belretor.android.view.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动或滑动事件的监听
 */
public interface OnPageChangeListener {
    /**
     * Callback for when a scroll occurs
     *
     * @param recyclerView
     * @param dx
     * @param dy
     */
    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    /**
     * Callback for when a page changes.
     *
     * @param index         当前 page 下标
     */
    void onPageSelected(int index);

    /**
     * Callback for when a scroller state is changed.
     * @param recyclerView
     * @param newState
     */
    void onScrollStateChanged(RecyclerView recyclerView, int newState);
}

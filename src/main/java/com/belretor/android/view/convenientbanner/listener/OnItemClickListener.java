/*
 * Callback that receives the position of the banner item that was tapped.
 */
package com.belretor.android.view.convenientbanner.listener;

/**
 * item的点击事件接口
 */
public interface OnItemClickListener {
    public void onItemClick(int position);
}

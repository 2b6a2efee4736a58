package com.belretor.android.view.convenientbanner.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 创建Holder
 */
public interface CBViewHolderCreator<N extends RecyclerView.ViewHolder> {
    /**
     * 返回一个Holder实例对象
     *
     */
    Holder createHolder(View itemView);

    /**
     * 返回一个布局资源id, 由这个布局创建出一个View
     *
     * @return 布局资源id
     */
    int getLayoutId();
}

/*
 * Base for per-item binders that keep the adapter they were built with and fill a view holder from
 * one data item.
 */
package com.belretor.android.view.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class RecyclerViewHolder<K extends RecyclerView.Adapter, V extends BaseViewHolder, T> {
    private final K adapter;

    public RecyclerViewHolder(K adapter) {
        this.adapter = adapter;
    }

    public K getAdapter(){
        return adapter;
    }

    public abstract void convert(V holder, T data);
}

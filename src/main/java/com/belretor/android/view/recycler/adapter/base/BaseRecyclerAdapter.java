/*
 * Holds the rows in mData and builds each row's view by inflating getLayoutId() and handing it to
 * the subclass's createViewHolder; the row count is the list size. addItem, addItems and clear
 * change mData without any notify call, so a caller that wants the list redrawn must notify the
 * adapter itself.
 */
package com.belretor.android.view.recycler.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the missing plain list adapter, written from its callers: subclasses give the row
 * layout and their holder; the data list is mData, changed through addItem/addItems/clear.
 */
public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();

    public BaseRecyclerAdapter(@NonNull Context context) {
        mContext = context;
    }

    protected abstract int getLayoutId();

    protected abstract VH createViewHolder(View itemView);

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row's XML layout params take effect
        // while RecyclerView attaches the view itself.
        return createViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItemData(int position) {
        // An out-of-range position, such as 3 on a three-row list, gives null instead of throwing.
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void addItem(T item) {
        mData.add(item);
    }

    public void addItems(List<T> items) {
        // A null list adds nothing.
        if (items != null) {
            mData.addAll(items);
        }
    }

    public void clear() {
        mData.clear();
    }
}

package com.belretor.android.old.list;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for the missing list row of the old list view, written from its subclasses: a row gets
 * its view from getCellViewLayoutID (or createCellView), finds its views once in bindView, and
 * shows row mPosition (mDetail) in bindData; mAdapter is the list's DataListAdapter.
 */
public abstract class DataListCell {
    protected DataListAdapter mAdapter;
    protected int mPosition;
    protected jobs.android.dataitem.DataItemDetail mDetail;
    private View mCellView;

    final void initCell(DataListAdapter adapter, android.view.ViewGroup parent) {
        mAdapter = adapter;
        int layoutId = getCellViewLayoutID();
        mCellView = layoutId != 0
                ? LayoutInflater.from(adapter.getContext()).inflate(layoutId, parent, false)
                : createCellView();
        if (mCellView == null) {
            mCellView = new android.widget.TextView(adapter.getContext());
        }
        mCellView.setTag(this);
        bindView();
    }

    final void updateCellData(int position) {
        mPosition = position;
        mDetail = mAdapter.getItem(position);
    }

    public int getCellViewLayoutID() {
        return 0;
    }

    public View createCellView() {
        return null;
    }

    public abstract void bindView();

    public abstract void bindData();

    public final View getCellView() {
        return mCellView;
    }

    public final View findViewById(int id) {
        return mCellView.findViewById(id);
    }
}

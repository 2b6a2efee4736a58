/*
 * Shows data in a grid by creating a GridLayoutManager and a DataSectionGridAdapter, then
 * forwarding data, cell-class, loader and listener settings to that adapter. setGridSpanSize must
 * run first because it is the only method that creates the adapter; any method that calls mAdapter
 * would throw a NullPointerException before that. Data goes in through appendData or replaceData
 * and comes back out through getDataList.
 */
package com.belretor.android.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jobs.android.dataitem.DataItemResult;

public class DataSectionGridView extends RecyclerView {
    /**
     * Set by setGridSpanSize and replaced by setSpanSize; the adapter is not touched when it
     * changes.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * Created only in setGridSpanSize and null until then, so every forwarding method below
     * depends on that call.
     */
    private DataSectionGridAdapter mAdapter;

    public DataSectionGridView(Context context) {
        super(context);
    }

    public DataSectionGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DataSectionGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Builds a grid with spanSize columns, a new adapter bound to this view, and a scroll listener
     * that is an inner instance of that adapter. Each call builds a fresh adapter, so earlier data
     * and cell settings are not carried over. Each call also adds one more scroll listener.
     */
    public void setGridSpanSize(int spanSize) {
        mLayoutManager = new GridLayoutManager(getContext(), spanSize);
        mAdapter = new DataSectionGridAdapter(this);
        setLayoutManager(mLayoutManager);
        setAdapter(mAdapter);
        addOnScrollListener(mAdapter.new LoadMoreScrollListener());
    }

    /**
     * Swaps only the layout manager, so the adapter keeps its data and cells; use it to change the
     * column count after setGridSpanSize.
     */
    public void setSpanSize(int spanCount) {
        mLayoutManager = new GridLayoutManager(getContext(), spanCount);
        setLayoutManager(mLayoutManager);
    }

    public void refreshData() {
        mAdapter.refreshData();
    }

    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mAdapter.setOnItemClickListener(listener);
    }

    public void setDataRecyclerCell(Class<? extends DataGridCell> cellClass) {
        mAdapter.setDataRecyclerCell(cellClass);
    }

    public void setDataRecyclerCell(Class<? extends DataGridCell> cellClass, Object message) {
        mAdapter.setDataRecyclerCell(cellClass, message);
    }

    public final void setDataCellSelector(DataGridCellSelector selector, Object message) {
        mAdapter.setDataCellSelector(selector, message);
    }

    /**
     * Same as the two-argument form, with a null message.
     */
    public final void setDataCellSelector(DataGridCellSelector selector) {
        setDataCellSelector(selector, null);
    }

    public void setOnItemEmptyClickListener(OnItemEmptyClickListener listener) {
        mAdapter.setOnItemEmptyClickListener(listener);
    }

    public void appendData(DataItemResult data) {
        mAdapter.appendData(data);
    }

    public void replaceData(DataItemResult data) {
        mAdapter.replaceData(data);
    }

    public void setDataLoader(DataGridLoader loader) {
        mAdapter.setDataLoader(loader);
    }

    public void setEmptyCellClass(Class<? extends DataGridCell> cellClass) {
        mAdapter.setEmptyCellClass(cellClass);
    }

    public void setEmptyCellClass(Class<? extends DataGridCell> cellClass, Object message) {
        mAdapter.setEmptyCellClass(cellClass, message);
    }

    public void setErrorCellClass(Class<? extends DataGridCell> cellClass) {
        mAdapter.setErrorCellClass(cellClass);
    }

    public void setErrorCellClass(Class<? extends DataGridCell> cellClass, Object message) {
        mAdapter.setErrorCellClass(cellClass, message);
    }

    public void setLoadingCellClass(Class<? extends DataGridCell> cellClass) {
        mAdapter.setLoadingCellClass(cellClass);
    }

    public void setLoadingCellClass(Class<? extends DataGridCell> cellClass, Object message) {
        mAdapter.setLoadingCellClass(cellClass, message);
    }

    public void setMoreCellClass(Class<? extends DataGridCell> cellClass) {
        mAdapter.setMoreCellClass(cellClass);
    }

    public void setMoreCellClass(Class<? extends DataGridCell> cellClass, Object message) {
        mAdapter.setMoreCellClass(cellClass, message);
    }

    public DataSectionGridAdapter getDataAdapter() {
        return mAdapter;
    }

    public DataItemResult getDataList() {
        return mAdapter.getRecyclerData();
    }
}

package com.belretor.android.old.flip;

import android.content.Context;
import android.widget.LinearLayout;

import com.belretor.android.old.list.DataListAdapter;

import jobs.android.dataitem.DataItemDetail;

/**
 * Stand-in for the missing page of the old flip view, written from its subclass: one page per row
 * of the flip view's adapter; its id is the page index, detailData the row. initView builds the
 * page once it has its size; activeView runs when it becomes the current page.
 */
public abstract class DataPageFlipDetailView extends LinearLayout {
    protected DataItemDetail detailData;
    private DataListAdapter mAdapter;

    public DataPageFlipDetailView(Context context) {
        super(context);
    }

    final void bindPage(DataListAdapter adapter, int index) {
        mAdapter = adapter;
        setId(index);
        detailData = adapter.getItem(index);
    }

    public DataListAdapter getAdapter() {
        return mAdapter;
    }

    public DataItemDetail getListItem() {
        return detailData;
    }

    public abstract void initView();

    public abstract void activeView();

    public abstract void onReSize(int width, int height);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onReSize(w, h);
    }
}

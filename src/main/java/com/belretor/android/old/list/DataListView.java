package com.belretor.android.old.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

/**
 * Stand-in for the missing old list view, written from its callers: a ListView over its own
 * DataListAdapter, with rows made by a DataListCell class and, optionally, pages fetched by a
 * DataLoader. With auto height it takes the height of all its rows (inside a scrolling page).
 */
public class DataListView extends ListView {
    private final DataListAdapter mDataListAdapter;
    private boolean mEnableAutoHeight;
    private boolean mAllowFastDoubleClick;
    private long mLastItemClickTime;

    public DataListView(Context context) {
        this(context, null);
    }

    public DataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDataListAdapter = new DataListAdapter(context);
        setAdapter(mDataListAdapter);
    }

    public DataListAdapter getDataListAdapter() {
        return mDataListAdapter;
    }

    public DataItemResult getListData() {
        return mDataListAdapter.getListData();
    }

    /** Rows are numbered as in the data list, header views left out (so are item click positions). */
    public DataItemDetail getItem(int position) {
        return mDataListAdapter.getItem(position);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener l) {
        super.setOnItemClickListener(l == null ? null : (parent, view, position, id) -> l.onItemClick(parent, view, position - getHeaderViewsCount(), id));
    }

    public void setDataCellClass(Class<?> cellClass) {
        setDataCellClass(cellClass, null);
    }

    public void setDataCellClass(Class<?> cellClass, Object param) {
        mDataListAdapter.setDataCellClass(cellClass, param);
    }

    public void setEmptyCellClass(Class<?> cellClass) {
        mDataListAdapter.setEmptyCellClass(cellClass);
    }

    public void setDataLoader(DataLoader dataLoader) {
        mDataListAdapter.setDataLoader(dataLoader);
    }

    public void appendData(DataItemResult data) {
        mDataListAdapter.appendData(data);
    }

    public void replaceData(DataItemResult data) {
        mDataListAdapter.replaceData(data);
    }

    public void refreshData() {
        mDataListAdapter.refreshData();
    }

    public void statusChangedNotify() {
        mDataListAdapter.statusChangedNotify();
    }

    public void setEnableAutoHeight(boolean enable) {
        mEnableAutoHeight = enable;
        requestLayout();
    }

    /** Unless allowed, a second item click within 500 ms of the last one is dropped. */
    public void setAllowItemFastDoubleClick(boolean allow) {
        mAllowFastDoubleClick = allow;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        long now = android.os.SystemClock.uptimeMillis();
        if (!mAllowFastDoubleClick && now - mLastItemClickTime < 500) {
            return false;
        }
        mLastItemClickTime = now;
        return super.performItemClick(view, position, id);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mEnableAutoHeight) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

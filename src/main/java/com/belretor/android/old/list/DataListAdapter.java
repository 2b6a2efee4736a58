/*
 * BaseAdapter over a DataItemResult whose rows are drawn by DataListCell instances created through
 * reflection. Paging is pulled by the list: getCount adds a status row after the data while
 * hasStatusRow holds. Drawing that row calls loadNextPage, which fetches page mPageAt + 1 on a new
 * thread and applies the result on the main thread. mGeneration links each fetch to the list it
 * started for: refreshData and replaceData raise it, so results from older fetches are dropped.
 * Apart from the fetch call itself, all state is read and written on the main thread.
 */
package com.belretor.android.old.list;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.lang.reflect.Constructor;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

/**
 * Stand-in for the missing adapter of the old list view, written from its callers: it holds the
 * rows (getListData), makes a row cell of the data cell class for each, and, with a DataLoader,
 * loads page after page: while more rows remain a loading row closes the list and fetching the
 * next page starts when it shows; a failed page shows its message, an empty list the empty cell.
 */
public class DataListAdapter extends BaseAdapter {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DataItemResult mListData = new DataItemResult();
    private Class<?> mDataCellClass;
    private Class<?> mEmptyCellClass;
    private Object mCellParam;
    private DataLoader mDataLoader;
    /**
     * Row count requested per fetch and passed to fetchData. It is read when a fetch starts.
     */
    private int mPageSize = 20;
    /**
     * Number of the last page applied. 0 means nothing has loaded yet, so the first fetch asks for
     * page 1.
     */
    private int mPageAt = 0;
    /**
     * Allows at most one fetch at a time. It is set in loadNextPage and cleared when that fetch's
     * result is applied or the list is reset.
     */
    private boolean mLoading;
    /**
     * Set when a page fails. It makes hasMore false and turns the status row into a retry row.
     */
    private boolean mLoadFailed;
    /**
     * Raised on each reset. A fetch captures it and its result is discarded if the value has
     * changed by the time it arrives.
     */
    private int mGeneration;

    public DataListAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public DataItemResult getListData() {
        return mListData;
    }

    public int getDataCount() {
        return mListData.getDataCount();
    }

    public void setDataCellClass(Class<?> cellClass, Object param) {
        mDataCellClass = cellClass;
        mCellParam = param;
        notifyDataSetChanged();
    }

    public void setEmptyCellClass(Class<?> cellClass) {
        mEmptyCellClass = cellClass;
        notifyDataSetChanged();
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public DataLoader getDataLoader() {
        return mDataLoader;
    }

    public void setDataLoader(DataLoader dataLoader) {
        mDataLoader = dataLoader;
        // Setting a loader clears the current rows at once and starts loading from page 1.
        refreshData();
    }

    public void appendData(DataItemResult data) {
        appendData(data, true);
    }

    public void appendData(DataItemResult data, boolean notify) {
        if (data != null) {
            mListData.appendItems(data);
            // Here maxCount can only grow: appending a result with a smaller maxCount keeps the
            // larger value.
            mListData.maxCount = Math.max(mListData.maxCount, data.maxCount);
            mListData.message = data.message;
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void replaceData(DataItemResult data) {
        // Raising the generation stops a fetch already running from appending its page to the new
        // rows.
        mGeneration++;
        mLoading = false;
        mLoadFailed = false;
        mListData = new DataItemResult();
        appendData(data, true);
    }

    /** Drops the rows and loads from the first page again. */
    public void refreshData() {
        mGeneration++;
        mListData = new DataItemResult();
        mPageAt = 0;
        mLoading = false;
        mLoadFailed = false;
        notifyDataSetChanged();
        if (mDataLoader != null) {
            loadNextPage();
        }
    }

    public void statusChangedNotify() {
        notifyDataSetChanged();
    }

    private boolean hasMore() {
        // Example: with a loader, no failure, 40 rows and maxCount 55, this is true. With mPageAt
        // 0 it is true whatever the counts, so the first page is always requested.
        return mDataLoader != null && !mLoadFailed && (mPageAt == 0 || mListData.getDataCount() < mListData.maxCount);
    }

    private void loadNextPage() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        final int generation = mGeneration;
        // The page number is fixed when the fetch starts. mPageAt advances only once the result is
        // applied, so a failed page is requested again on retry.
        final int page = mPageAt + 1;
        // The loader is captured, so this fetch keeps using it even if setDataLoader runs
        // meanwhile. The generation check then discards its result.
        final DataLoader loader = mDataLoader;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DataItemResult result;
                try {
                    result = loader.fetchData(DataListAdapter.this, page, mPageSize);
                } catch (Exception e) {
                    result = new DataItemResult();
                    result.hasError = true;
                    // A thrown exception becomes an error result carrying the exception's message.
                    // String.valueOf turns a null message into the text "null".
                    result.message = String.valueOf(e.getMessage());
                }
                // A null return counts as a page with no rows, which ends the list through the
                // zero-row rule below.
                final DataItemResult pageResult = result != null ? result : new DataItemResult();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result from before a reset is ignored. The reset has already cleared
                        // mLoading, so it is not touched here.
                        if (generation != mGeneration) {
                            return;
                        }
                        mLoading = false;
                        if (pageResult.hasError) {
                            mLoadFailed = true;
                            mListData.message = pageResult.message;
                        } else {
                            mPageAt = page;
                            mListData.appendItems(pageResult);
                            // Unlike appendData, this takes the page's maxCount as it is, even if
                            // it is smaller.
                            mListData.maxCount = pageResult.maxCount;
                            mListData.message = pageResult.message;
                            // A page with no rows ends the list.
                            if (pageResult.getDataCount() == 0) {
                                // Example: 40 rows are loaded and maxCount says 55, but page 3
                                // returns nothing. maxCount becomes 40, hasMore turns false and
                                // the loading row goes away.
                                mListData.maxCount = mListData.getDataCount();
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    /** The status row (loading, failed or empty) after the data rows, if any. */
    private boolean hasStatusRow() {
        if (mDataLoader == null) {
            return false;
        }
        // The status row is shown while more may load, after a failure, or for an empty list with
        // an empty cell class. Without a loader there is never a status row.
        return hasMore() || mLoadFailed || (mListData.getDataCount() == 0 && mEmptyCellClass != null);
    }

    @Override
    public int getCount() {
        // Example: 20 rows with maxCount 55 gives 21, the last being the loading row.
        return mListData.getDataCount() + (hasStatusRow() ? 1 : 0);
    }

    @Override
    public DataItemDetail getItem(int position) {
        // The status row and out-of-range positions return null.
        return position >= 0 && position < mListData.getDataCount() ? mListData.getItem(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ITEM_VIEW_TYPE_IGNORE keeps status views out of recycling, so a status view never
        // arrives as convertView for a data row.
        return position < mListData.getDataCount() ? 0 : AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only the failed status row is clickable, since it carries the retry handler. Loading and
        // empty rows are not.
        return position < mListData.getDataCount() || mLoadFailed;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position >= mListData.getDataCount()) {
            return getStatusView(parent);
        }
        // The tag's cell is reused only when its class is exactly the current data cell class.
        // Views left over from a previous class get a new cell.
        DataListCell cell = convertView != null && convertView.getTag() instanceof DataListCell
                && convertView.getTag().getClass() == mDataCellClass ? (DataListCell) convertView.getTag() : null;
        if (cell == null) {
            cell = newCell(mDataCellClass, parent);
        }
        // The row index is set before bindData, so the cell binds the right row.
        cell.updateCellData(position);
        cell.bindData();
        return cell.getCellView();
    }

    private View getStatusView(ViewGroup parent) {
        // The empty cell appears only once loading has ended with no rows and no failure. It gets
        // -1 because it stands for no row.
        if (mListData.getDataCount() == 0 && !mLoadFailed && !hasMore() && mEmptyCellClass != null) {
            DataListCell cell = newCell(mEmptyCellClass, parent);
            cell.updateCellData(-1);
            cell.bindData();
            return cell.getCellView();
        }
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        // Converts 18 dp to pixels: at density 2.0 the padding is 36 px.
        int padding = (int) (18 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(Color.parseColor("#777777"));
        if (mLoadFailed) {
            // A tap on the failed row tries the page again.
            textView.setText(mListData.message.length() > 0 ? mListData.message : "Loading failed, tap to retry");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the failure first makes hasMore true again, so the row redraws as
                    // loading while the same page is fetched.
                    mLoadFailed = false;
                    notifyDataSetChanged();
                    loadNextPage();
                }
            });
        } else {
            textView.setText("Loading…");
            // Drawing the loading row starts the fetch. The mLoading guard makes repeated redraws
            // during the fetch do nothing.
            loadNextPage();
        }
        return textView;
    }

    private DataListCell newCell(Class<?> cellClass, ViewGroup parent) {
        DataListCell cell = null;
        // Constructors are tried in declared order, and the first one that yields a cell is used.
        for (Constructor<?> constructor : cellClass.getDeclaredConstructors()) {
            // This lets private and package-private constructors be called too.
            constructor.setAccessible(true);
            Class<?>[] params = constructor.getParameterTypes();
            try {
                if (params.length == 0) {
                    cell = (DataListCell) constructor.newInstance();
                } else if (params.length == 1) {
                    // Inner cells take their outer object: the given parameter or the context.
                    for (Object candidate : new Object[]{mCellParam, mContext, this}) {
                        if (candidate != null && params[0].isInstance(candidate)) {
                            cell = (DataListCell) constructor.newInstance(candidate);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception from any constructor that is tried stops the search at once; later
                // constructors are not attempted.
                throw new IllegalStateException("Cannot create cell " + cellClass.getName(), e);
            }
            if (cell != null) {
                break;
            }
        }
        if (cell == null) {
            throw new IllegalStateException("No usable constructor in cell " + cellClass.getName());
        }
        // initCell runs once per new cell, before any updateCellData or bindData call.
        cell.initCell(this, parent);
        return cell;
    }
}

/*
 * Drives a paged RecyclerView list. A DataGridLoader fetches pages on a SilentTask, and appendData
 * merges them into one DataItemResult. A bit-flag load status (IDLE, LOADING, EMPTY, ERROR, MORE)
 * decides whether one trailer row follows the data and which organizer renders it. Loading starts
 * from setDataLoader, refreshData, a tap on the trailer row, or LoadMoreScrollListener near the
 * end of the list. Rows flagged isSection, currentLocation or isAll get fixed view types and span
 * the full grid width.
 */
package com.belretor.android.view.recyclerview;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.task.SilentTask;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class DataSectionGridAdapter extends RecyclerView.Adapter {


    /**
     * Each status is a distinct bit, so isStatus can test a mask of several at once. For example,
     * MORE + IDLE is 17 and matches either status.
     */
    private static final int EMPTY = 1 << 2;
    private static final int LOADING = 1 << 1;
    private static final int IDLE = 1 << 0;
    private static final int ERROR = 1 << 3;
    private static final int MORE = 1 << 4;

    private static final String ALL = "isAll";
    private static final String CURRENT_LOCATION = "currentLocation";
    private static final String SECTION = "isSection";
    /**
     * Fixed view types for rows flagged by the keys above; getItemViewType returns them before it
     * computes any organizer-based type.
     */
    private static final int SECTION_TYPE = (1 << 30) - 1;
    private static final int CURRENT_TYPE = (1 << 29) - 1;
    private static final int ALL_TYPE = (1 << 28) - 1;

    private Context mContext;
    private DataItemResult mRecyclerData = new DataItemResult();
    private OnItemClickListener mItemClickListener;
    private OnItemEmptyClickListener mEmptyClickListener;
    private int mSelectorDrawableId;
    private DataSectionGridView mRecyclerView;
    /**
     * Page size passed to fetchData. mCurrentPage holds the last page requested and is 0 before
     * any fetch.
     */
    private int mPageSize = 20;
    private int mCurrentPage = 0;
    private SilentTask mDataLoaderTask;
    private DataGridLoader mDataLoader;
    protected final DataGridCellOrganizer mErrorOrganizer = DataGridCellCenter.errorOrganizer(this);
    protected final DataGridCellOrganizer mLoadingOrganizer = DataGridCellCenter.loadingOrganizer(this);
    protected final DataGridCellOrganizer mEmptyOrganizer = DataGridCellCenter.emptyOrganizer(this);
    protected final DataGridCellOrganizer mMoreOrganizer = DataGridCellCenter.moreOrganizer(this);
    protected final DataGridCellOrganizer mDataOrganizer = DataGridCellCenter.dataOrganizer(this);
    /**
     * Current load status. It starts as IDLE, so no trailer row is shown until a load begins.
     */
    private volatile int mLoadStatus = IDLE;
    /**
     * Position seen by the latest getItemViewType call; onCreateViewHolder reads it to choose the
     * organizer and cell for the view it builds.
     */
    protected int mPosition;

    public DataSectionGridAdapter(DataSectionGridView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = recyclerView.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setSelector(int drawableID) {
        mSelectorDrawableId = drawableID;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView
                .getLayoutManager();
        // Only a grid manager gets a span lookup. Trailer rows and flagged rows take the full span
        // count, while data cells take one column; with 4 spans, a loading row is 4 wide.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) layoutManager);
            gridManager
                    .setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            DataGridCellOrganizer organizer = getItemOrganizer(position);
                            if (organizer == mEmptyOrganizer
                                    || organizer == mErrorOrganizer
                                    || organizer == mLoadingOrganizer
                                    || organizer == mMoreOrganizer
                                    || getItemViewType(position) == SECTION_TYPE
                                    || getItemViewType(position) == CURRENT_TYPE
                                    || getItemViewType(position) == ALL_TYPE
                                    ) {
                                return gridManager.getSpanCount();
                            } else {
                                return 1;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Recorded here because onCreateViewHolder is given only the view type, not the position.
        mPosition = position;
        DataGridCellOrganizer itemOrganizer = getItemOrganizer(position);
        int size = 0;
        if (getItem(position)!= null){
            if(getItem(position).getBoolean(SECTION)){
                return SECTION_TYPE;
            }
            if(getItem(position).getBoolean(CURRENT_LOCATION)){
                return CURRENT_TYPE;
            }
            if(getItem(position).getBoolean(ALL)){
                return ALL_TYPE;
            }
        }

        // Nested offsets shift each organizer's types past those checked before it, in the order
        // loading, error, more, empty, then data. With one type each, loading 0 stays 0, error
        // becomes 1, more 2, empty 3, and data type 0 becomes 4.
        if (!itemOrganizer.equals(mLoadingOrganizer)) {
            size += mLoadingOrganizer.getCellTypeCount();
            if (!itemOrganizer.equals(mErrorOrganizer)) {
                size += mErrorOrganizer.getCellTypeCount();
                if (!itemOrganizer.equals(mMoreOrganizer)) {
                    size += mMoreOrganizer.getCellTypeCount();
                    if (!itemOrganizer.equals(mEmptyOrganizer)) {
                        size += mEmptyOrganizer.getCellTypeCount();
                    }
                }
            }
        }

        return size + itemOrganizer.getCellType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // Relies on getItemViewType having just run for the position being created; the viewType
        // argument itself is not read.
        DataGridCellOrganizer itemOrganizer = getItemOrganizer(mPosition);

        return new DataViewHolder(itemOrganizer.getCellView(mPosition));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final View cellView = holder.itemView;
        // A new listener is set on every bind so it captures this bind's position.
        cellView.setOnClickListener(new DataSectionGridAdapter.ItemClickListener(position));
        // The cell view's tag must hold its DataGridCell. updateCellData runs before bindView and
        // bindData so both see the current position.
        final DataGridCell cell = (DataGridCell) cellView.getTag();
        final View cellItemView = cell.getCellView();

        // The selector is applied only when the cell has no background, so a background the cell
        // sets itself is kept.
        if(cellItemView.getBackground() == null) {

            cellItemView.setBackgroundResource(mSelectorDrawableId);
        }

        cell.updateCellData(position);
        cell.bindView();
        cell.bindData();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public void setDataLoader(DataGridLoader dataLoader) {

        // Ignored while a load is in progress. Otherwise it clears the list, resets the page
        // counter and swaps in the loader.
        if (!isStatus(LOADING)) {

            mRecyclerData.clear();
            mDataLoader = dataLoader;
            mCurrentPage = 0;
            // The start is posted to the current thread's looper, so it runs after this method
            // returns and after the notifyDataSetChanged below.
            new Handler().post(new Runnable() {
                @Override
                public void run() {

                    startLoadingData();
                }
            });
            notifyDataSetChanged();
        }
    }

    private boolean isLoading() {

        // Counts as busy if the task is still running or the status has the LOADING bit.
        return (mDataLoaderTask != null && mDataLoaderTask.getStatus() == AsyncTask.Status.RUNNING) || isStatus(LOADING);
    }

    public void refreshData() {

        // Same reset as setDataLoader but keeps the current loader, starts loading immediately,
        // and does nothing while busy.
        if (isLoading()) {

            return;
        }

        mRecyclerData.clear();
        mCurrentPage = 0;
        startLoadingData();
        notifyDataSetChanged();
    }

    private synchronized void startLoadingData() {

        if (mDataLoader == null) {

            return;
        }

        // Prevents a second task from starting while one is still running.
        if (mDataLoaderTask != null && isLoading()) {

            return;
        }

        mDataLoaderTask = new SilentTask() {

            @Override
            protected void onPreExecute() {

                super.onPreExecute();
                mDataLoader.onPreFetch();
            }


            @Override
            protected DataItemResult doInBackground(String... params) {

                // The page number is advanced before fetching, so the first fetch asks for page 1.
                mCurrentPage += 1;
                return mDataLoader.fetchData(DataSectionGridAdapter.this, mCurrentPage, mPageSize);
            }

            @Override
            protected void onTaskFinished(DataItemResult data) {

                // A failed page is rolled back so a retry asks for it again. For example, if page
                // 3 fails, the counter returns to 2 and the next fetch asks for 3.
                if (data != null && data.hasError) {
                    mCurrentPage -= 1;
                }
                // appendData runs before onFetchDone, so the loader sees the adapter already
                // updated.
                appendData(data);
                mDataLoader.onFetchDone(data);
            }
        };

        // Switching to LOADING before the task runs shows the loading trailer row and makes
        // isLoading true.
        toLoadStatus(LOADING);
        mDataLoaderTask.executeOnPool();
    }

    /**
     * These setters swap the cell class, with optional cell data, for each trailer organizer.
     */
    void setEmptyCellClass(Class<? extends DataGridCell> cellClass) {

        mEmptyOrganizer.setCellClass(cellClass, null);
    }

    void setEmptyCellClass(Class<? extends DataGridCell> cellClass, Object cellData) {

        mEmptyOrganizer.setCellClass(cellClass, cellData);
    }

    void setErrorCellClass(Class<? extends DataGridCell> cellClass) {

        mErrorOrganizer.setCellClass(cellClass, null);
    }

    void setErrorCellClass(Class<? extends DataGridCell> cellClass, Object cellData) {

        mErrorOrganizer.setCellClass(cellClass, cellData);
    }

    void setLoadingCellClass(Class<? extends DataGridCell> cellClass) {

        mLoadingOrganizer.setCellClass(cellClass, null);
    }

    void setLoadingCellClass(Class<? extends DataGridCell> cellClass, Object cellData) {

        mLoadingOrganizer.setCellClass(cellClass, cellData);
    }

    void setMoreCellClass(Class<? extends DataGridCell> cellClass) {

        mMoreOrganizer.setCellClass(cellClass, null);
    }

    void setMoreCellClass(Class<? extends DataGridCell> cellClass, Object cellData) {

        mMoreOrganizer.setCellClass(cellClass, cellData);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    void setOnItemEmptyClickListener(OnItemEmptyClickListener listener) {
        mEmptyClickListener = listener;
    }

    protected DataGridCellOrganizer getItemOrganizer(int position) {

        // Positions before the data count are data rows. The single position after them is the
        // trailer, whose organizer follows mLoadStatus. IDLE falls to the default branch, but
        // getItemCount adds no trailer row in that state.
        if (position < getDataCount()) {

            return mDataOrganizer;
        }

        switch (mLoadStatus) {

            case LOADING:
                return mLoadingOrganizer;
            case EMPTY:
                return mEmptyOrganizer;
            case ERROR:
                return mErrorOrganizer;
            default:
                return mMoreOrganizer;
        }
    }

    @Override
    public int getItemCount() {

        int count = mRecyclerData.getDataCount();

        // Any status except IDLE adds one trailer row; for example, 20 items with status MORE
        // gives a count of 21.
        if (!isStatus(IDLE)) {

            count += 1;
        }

        return count;
    }

    public final void setDataRecyclerCell(Class<?> cellClass) {

        mDataOrganizer.setCellClass(cellClass, null);
    }

    public final void setDataRecyclerCell(Class<?> cellClass, Object cellData) {

        mDataOrganizer.setCellClass(cellClass, cellData);
    }

    public final void setDataCellSelector(DataGridCellSelector selector, Object data) {

        mDataOrganizer.setCellSelector(selector, data);
    }

    public final void setDataCellSelector(DataGridCellSelector selector) {

        setDataCellSelector(selector, null);
    }

    public synchronized void replaceData(DataItemResult recyclerData) {

        // Clears first, so an error result leaves the list empty with status ERROR.
        mRecyclerData.clear();
        appendData(recyclerData);
    }

    public synchronized void appendData(DataItemResult recyclerData) {

        if (recyclerData == null) {

            return;
        }

        // An error keeps the items already loaded; it only stores the message for the error cell
        // and switches to ERROR.
        if (recyclerData.hasError) {

            mRecyclerData.message = recyclerData.message;
            mRecyclerData.hasError = true;
            toLoadStatus(ERROR);

            return;
        }

        // Items are appended only when isValidListData holds. An empty or invalid page still
        // re-evaluates the status below.
        if (recyclerData.isValidListData()) {

            mRecyclerData.appendItems(recyclerData);
        }

        if (mRecyclerData.getDataCount() == 0) {
            toLoadStatus(EMPTY);
        } else {
            // The status is MORE while maxCount exceeds the loaded count, otherwise IDLE. Because
            // toLoadStatus skips an unchanged status, this explicit notify is what shows new rows.
            // For example, after page 2 with 40 of 100 items loaded, the status stays MORE and
            // only this call refreshes the list.
            int status = hasMore() ? MORE : IDLE;
            if (mLoadStatus == status) {
                notifyDataSetChanged();
            }
            toLoadStatus(status);
        }
    }

    public DataItemDetail getItem(int position) {

        return mRecyclerData.getItem(position);
    }

    public RecyclerView getRecyclerView() {

        return mRecyclerView;
    }

    public DataItemResult getRecyclerData() {

        return mRecyclerData;
    }

    public int getDataCount() {

        return mRecyclerData.getDataCount();
    }

    private void toLoadStatus(int status) {

        // An unchanged status returns without notifying. A change logs the status name and hex
        // value, then refreshes the whole list.
        if (mLoadStatus == status) {

            return;
        }

        mLoadStatus = status;

        AppUtil.print("to status : " + statusText(status) + "(0x" + Integer.toHexString(status) + ")");
        notifyDataSetChanged();
    }

    private boolean isStatus(int status) {

        return (mLoadStatus & status) != 0;
    }

    private boolean hasMore() {

        // For example, maxCount 45 with 40 loaded gives true; once 45 are loaded it gives false
        // and the status becomes IDLE.
        return mRecyclerData.maxCount > mRecyclerData.getDataCount();
    }

    /*
      根据section的value值，获取其在RecyclerView中的位置，未找到返回-1
     */
    public int getPositionForSection(String section) {
        int position = -1;
        // An empty section returns -1 at once. Otherwise the first row whose "value" string equals
        // the section wins.
        if (!"".equals(section)) {
            for (int i = 0; i < getDataCount(); i++) {
                if (section.equals(getItem(i).getString("value"))) {
                    return i;
                }
            }
        }
        return position;
    }

    private static class DataViewHolder extends RecyclerView.ViewHolder {

        public DataViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Click listener bound to one position. onClick routes the click through
     * AvoidFastClickAspectJ, which decides whether handleClick runs via ItemClickClosure.
     */
    class ItemClickListener implements View.OnClickListener {

        private int position = 0;

        ItemClickListener(int position) {

            this.position = position;
        }

        /**
         * A tap at or beyond the data count is on the trailer row. In EMPTY, the empty listener
         * may consume the tap by returning true; otherwise the tap starts a load, which acts as
         * retry or load-more. Taps on data rows go to the item listener with the RecyclerView, the
         * view and the position.
         */
        static final void handleClick(ItemClickListener itemClickListener, View view, JoinPoint jp) {

            if (itemClickListener.position >= itemClickListener.getOuter().mRecyclerData.getDataCount()) {

                if (itemClickListener.getOuter().isStatus(DataSectionGridAdapter.EMPTY)
                        && itemClickListener.getOuter().mEmptyClickListener != null
                        && itemClickListener.getOuter().mEmptyClickListener.onItemEmptyClickListener(view)) {

                    return;
                }

                itemClickListener.getOuter().startLoadingData();

                return;
            }

            if (itemClickListener.getOuter().mItemClickListener != null) {

                itemClickListener.getOuter().mItemClickListener.onItemClickListener(itemClickListener.getOuter().getRecyclerView(), view, itemClickListener.position);
            }
        }

        /**
         * Static description of onClick, built once by the static initializer and used for every
         * click's JoinPoint.
         */
        private static JoinPoint.StaticPart clickJoinPoint = null;


        private static void initJoinPoints() {

            Factory factory = new Factory("DataSectionGridAdapter.java", ItemClickListener.class);
            clickJoinPoint = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "onClick", "com.belretor.android.view.recyclerview.DataSectionGridAdapter$ItemClickListener", "android.view.View", "v", "", "void"), 291);
        }


        @Override
        public void onClick(View view) {

            // The listener, view and join point are packed into the closure state in the order
            // ItemClickClosure.run unpacks them.
            JoinPoint makeJP = Factory.makeJP(clickJoinPoint, this, this, view);
            AvoidFastClickAspectJ avoidFastClickAspectJ = AvoidFastClickAspectJ.aspectOf();
            avoidFastClickAspectJ.avoidViewFastClick(new ItemClickClosure(new Object[]{this, view, makeJP}).linkClosureAndJoinPoint(69648));
        }

        static {

            initJoinPoints();
        }

        private DataSectionGridAdapter getOuter() {

            return DataSectionGridAdapter.this;
        }
    }

    /**
     * Starts the next page when the end of the data comes close, the status is MORE or IDLE, and
     * more rows exist.
     */
    class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int childCount = recyclerView.getChildCount();
            int lastPosition = manager.findLastVisibleItemPosition();

            // True when fewer rows remain past the last visible one than there are children on
            // screen. For example, with 40 items, last visible 35 and 8 children, 5 < 8, so a load
            // starts.
            final boolean shouldScrollLoadMore = mRecyclerData.getDataCount() - lastPosition < childCount;
            if (isStatus(MORE + IDLE) && shouldScrollLoadMore && hasMore()) {

                startLoadingData();
                toLoadStatus(LOADING);
            }
        }
    }

    /**
     * Gives the name used in the status log line; an unknown value returns an empty string.
     */
    private String statusText(int status) {

        switch (status) {

            case EMPTY:
                return "EMPTY";
            case LOADING:
                return "LOADING";
            case IDLE:
                return "IDLE";
            case ERROR:
                return "ERROR";
            case MORE:
                return "MORE";
            default:
                return "";
        }
    }
}

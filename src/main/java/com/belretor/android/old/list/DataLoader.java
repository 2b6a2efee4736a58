package com.belretor.android.old.list;

import jobs.android.dataitem.DataItemResult;

/**
 * Stand-in for the missing page loader of the old list view, written from its callers: it fetches
 * one page (numbered from 1) of pageSize rows. It runs on a worker thread; maxCount of the result
 * is the total number of rows, so the list knows whether more pages follow.
 */
public abstract class DataLoader {
    public abstract DataItemResult fetchData(DataListAdapter adapter, int page, int pageSize);
}

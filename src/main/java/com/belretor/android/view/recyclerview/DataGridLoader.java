/*
 * Hooks around one page fetch: onPreFetch runs before the task, fetchData runs in the background
 * with the page number, and onFetchDone runs after the adapter has appended the result.
 */
package com.belretor.android.view.recyclerview;

import jobs.android.dataitem.DataItemResult;

public abstract class DataGridLoader  {

    public void onPreFetch() {    }
    public abstract DataItemResult fetchData(DataSectionGridAdapter adapter, int currentPage, final int pageSize);
    public void onFetchDone(DataItemResult result){
    };
}

package com.belretor.module.modulebase.task;

import android.os.AsyncTask;

import jobs.android.dataitem.DataItemResult;

/**
 * Base of the library's background tasks that load a DataItemResult (AsyncTaskManager tracks
 * them).
 */
public abstract class BasicTask extends AsyncTask<String, Integer, DataItemResult> {
}

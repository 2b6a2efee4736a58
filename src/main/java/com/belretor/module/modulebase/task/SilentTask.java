package com.belretor.module.modulebase.task;

import android.os.AsyncTask;

import com.belretor.module.modulebase.misc.BasicActivity;

import jobs.android.dataitem.DataItemResult;

/**
 * A background task that loads a DataItemResult without any waiting tips; onTaskFinished gets the
 * result on the UI thread (an empty result in place of null) unless the task was cancelled.
 */
public abstract class SilentTask extends BasicTask {

    /** 当前 UI 窗体 */
    protected BasicActivity curActivity = null;

    public SilentTask() {
    }

    public SilentTask(BasicActivity activity) {
        this.curActivity = activity;
    }

    @Override
    protected abstract DataItemResult doInBackground(String... params);

    protected abstract void onTaskFinished(DataItemResult result);

    @Override
    protected void onPostExecute(DataItemResult result) {
        super.onPostExecute(result);
        if (isCancelled()) {
            return;
        }
        onTaskFinished(result != null ? result : new DataItemResult());
    }

    /**
     * 在线程池中并行执行任务
     */
    public void executeOnPool() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }
}

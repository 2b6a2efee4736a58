/*
 * AsyncTask base that yields a DataJsonResult. onPreExecute registers the task with AppTasks,
 * subclasses compute the result in doInBackground, and onPostExecute hands it to onTaskFinished
 * and then unregisters the task. A cancelled task is unregistered in onCancelled instead.
 */
package com.belretor.module.modulebase.task;

import android.os.AsyncTask;

import com.belretor.module.modulebase.app.AppTasks;
import com.belretor.module.modulebase.misc.BasicActivity;

import jobs.android.dataitem.DataJsonResult;

/**
 *<p>Description:任务基类</p>
 */
public abstract class JsonBasicTask extends AsyncTask<String, Integer, DataJsonResult>  {

	/** 当前 UI 窗体的相关参数 */
	protected BasicActivity curActivity = null;
	
	public JsonBasicTask(){

	}
	
	public JsonBasicTask(BasicActivity activity){
		this.curActivity = activity;
	}

	@Override
	protected abstract DataJsonResult doInBackground(String... params);

	
	protected abstract void onTaskFinished(DataJsonResult dataResult);

	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Unregisters here, because the cancelled path returns from onPostExecute before its own
		// removeJsonTask call.
		AppTasks.removeJsonTask(this);
	}

	@Override
	protected void onPostExecute(DataJsonResult result) {
		super.onPostExecute(result);

		if(isCancelled()){
			return;//异步任务被用户取消后不再回调任务执行结束的后续处理
		}
		
		// Subclasses always receive a non-null result, because an empty DataJsonResult stands in
		// for null.
		onTaskFinished(result!=null?result:new DataJsonResult());
		
		AppTasks.removeJsonTask(this);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Registers on the UI thread before doInBackground starts; curActivity is null when the
		// no-argument constructor was used.
		AppTasks.AddJsonTask(curActivity, this);
		
	}

	/**
	 * 在线程池中并行执行任务
	 */
    public void executeOnPool() {
        // Runs on the shared thread pool, so several tasks can run at once, and doInBackground
        // gets an empty params array.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

}

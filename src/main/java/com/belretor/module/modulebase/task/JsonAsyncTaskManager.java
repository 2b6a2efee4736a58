/*
 * Registry of JsonBasicTask instances, the same pattern as AsyncTaskManager. Null and
 * already-listed tasks are not added, removeTask drops one task, and clear cancels the unfinished
 * ones before emptying the list.
 */
package com.belretor.module.modulebase.task;

import android.os.AsyncTask;

import com.belretor.module.modulebase.app.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *<p>Description:异步操作管理</p>
 */
public class JsonAsyncTaskManager {

	//任务集合
	private  List<JsonBasicTask> taskList = new ArrayList<JsonBasicTask>();
	
	public JsonAsyncTaskManager() {
	}

	/**
	 * 添加任务
	 * @param task
	 */
	public  void addTask(JsonBasicTask task){
		if(task == null){
			return;
		}
		if(taskList.contains(task)){
			return;
		}
		taskList.add(task);
	}
	
	/**
	 * 移除任务
	 * @param task
	 */
	synchronized public void removeTask(JsonBasicTask task){
		if(task == null){
			return;
		}
		if(taskList.contains(task)){
			taskList.remove(task);
		}
	}

	/**
	 * 清除任务
	 */
	synchronized public  void clear(){
		for (int i = taskList.size(); i > 0; i--) {
			JsonBasicTask task = taskList.get(i - 1);
			// Finished or already-cancelled tasks are skipped, and a Throwable from cancel is
			// printed so the remaining tasks are still cancelled.
			if (!task.isCancelled() && task.getStatus() != AsyncTask.Status.FINISHED) {
				try {
					task.cancel(true);
				} catch (Throwable e) {
					AppUtil.print(e);
				}
			}
		}
		// The list is emptied whether or not each cancel succeeded.
		taskList.clear();
	}
}

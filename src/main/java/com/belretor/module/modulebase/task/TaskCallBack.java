/*
 * Callback that passes a finished task's DataItemResult on for UI display.
 */
package com.belretor.module.modulebase.task;

import jobs.android.dataitem.DataItemResult;

public interface TaskCallBack {
            /**  任务结束的后续处理，用于将任务执行返回的值发送给 UI 显示   */
                void onTaskFinished(DataItemResult dataResult);
            }

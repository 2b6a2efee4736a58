/*
 * Callback contract for connection lifecycle events: start, finish, error with message, and
 * success.
 */
package com.belretor.module.modulebase.net.common;

/**
 * 连接回调的回调接口。
 */
public interface ConnectionCallback {

    /**
     * 当开始连接时回调的方法。
     */
    void onStart();

    /**
     * 当完成任务时回调的方法。
     */
    void onFinished();

    /**
     * 出错回调的方法。
     */
    void onError(String errorMessage);

    void onSuccess();

}

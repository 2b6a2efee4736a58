package com.belretor.android.util.update;

/**
 * Stand-in for the missing download callback, written from its caller (UpgradeTool); every call
 * arrives on the main thread.
 */
public interface DownloadListener {
    void onStartDownload();

    void onProgress(int progress);

    void onFinishDownload();

    void onFail(String errMsg);
}

/*
 * Downloads a file with OkHttp on a new thread and reports to a DownloadListener. Every callback
 * is posted to the main looper through one Handler, so the listener sees onStartDownload, then any
 * onProgress calls, then exactly one of onFinishDownload or onFail. isUpgradeing is a static flag
 * shared by all instances. It is set on the caller's thread when a download starts and cleared on
 * the main thread just before the final callback. The MD5 check runs only after the whole body is
 * written to disk.
 */
package com.belretor.android.util.update;

import android.os.Handler;
import android.os.Looper;

import com.cysanix.android.commonutils.Md5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the missing apk downloader, written from its callers: download(url, dir, name,
 * md5, listener) fetches the file into dir + name on a worker thread, reports start, progress in
 * percent and the end; a file whose MD5 differs from a given non-empty md5 is deleted and fails.
 * isUpgradeing is true while a download runs.
 */
public class DownloadApkUtil {
    /**
     * volatile because it is written on the caller's thread and on the main thread. Overlapping
     * downloads share it, so the first one to finish clears it.
     */
    public static volatile boolean isUpgradeing = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String filePath, final String fileName, final String valid,
                         final DownloadListener listener) {
        isUpgradeing = true;
        // This is posted before the worker thread starts, and the Handler runs posts in order, so
        // the start callback precedes every progress post.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStartDownload();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath, fileName);
                String error = null;
                try {
                    // execute() blocks until the response arrives, which is why this runs on its
                    // own thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    // A non-success status or a missing body becomes an IOException such as "HTTP
                    // 404", which the catch below turns into onFail.
                    if (!response.isSuccessful() || body == null) {
                        if (body != null) {
                            body.close();
                        }
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the size is unknown. In that case no progress is
                    // reported.
                    long total = body.contentLength();
                    long done = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // For example, 2,500,000 of 10,000,000 bytes gives 25. The long
                                // multiplication comes before the division so the percentage is
                                // not truncated to 0. A post is made for every chunk of up to 8
                                // KB, so the same percentage can repeat.
                                final int progress = (int) (done * 100 / total);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    }
                    // A null or empty valid skips the check. The comparison ignores case.
                    if (valid != null && valid.length() > 0 && !valid.equalsIgnoreCase(Md5.md5_file(file.getPath()))) {
                        file.delete();
                        error = "MD5 mismatch";
                    }
                } catch (Exception e) {
                    // Any exception ends in onFail with its message, or with its toString when the
                    // message is null.
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final String errMsg = error;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is cleared before the listener runs, so the listener already
                        // sees it as false.
                        isUpgradeing = false;
                        if (errMsg == null) {
                            listener.onFinishDownload();
                        } else {
                            listener.onFail(errMsg);
                        }
                    }
                });
            }
        }).start();
    }
}

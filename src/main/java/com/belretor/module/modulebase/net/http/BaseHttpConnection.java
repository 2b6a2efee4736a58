/*
 * Validates the URL and network state, builds the full URI from the chosen URL type, and hands the
 * actual transfer to subclasses through getBytes or writeFile. Both request and downloadToFile go
 * through checkValid first, which notifies start before anything else. On failure it stores the
 * error message and stack in the shared connectionInfo, notifies error and then finished, and the
 * caller returns null or false. Each callOn helper notifies the registered listener and catches
 * and prints any Throwable the listener throws.
 */
package com.belretor.module.modulebase.net.http;

import android.net.Uri;
import android.text.TextUtils;

import com.belretor.module.modulebase.app.AppException;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.net.NetworkManager;
import com.belretor.module.modulebase.net.common.Connection;
import com.belretor.module.modulebase.net.common.ConnectionInfo;
import com.belretor.module.modulebase.net.common.DownLoader;

/**
 * HTTP 连接的基类。
 */
public abstract class BaseHttpConnection implements Connection<ConnectionInfo, DataHttpConnectionListener>, DownLoader {

    /**
     * 连接的信息对象。
     */
    protected ConnectionInfo connectionInfo;
    /**
     * 调用者的监听。
     */
    protected DataHttpConnectionListener listener;
    /**
     * 选择的 URL 类型。
     */
    int appUrlType;

    /**
     * 默认使用 URL 类型 1。
     */
    public BaseHttpConnection() {
        // Delegates with URL type 1, which buildFullUri later passes to DataHttpUri.
        this(1);
    }

    /**
     * 构造方法。
     * @param appUrlType 标识选择的 URL 类型。
     */
    public BaseHttpConnection(int appUrlType) {
        this.appUrlType = appUrlType;

        // One ConnectionInfo is shared by every call on this instance; checkValid writes its error
        // fields here.
        this.connectionInfo = new ConnectionInfo();
    }

    @Override
    public void registerCallback(DataHttpConnectionListener listener) {
        // Only one listener is kept: a later registration replaces the earlier one, and null turns
        // notifications off.
        this.listener = listener;
    }

    @Override
    public byte[] request(String url, byte[] data, String mimeType) {
        // If validation fails, checkValid has already sent start, error and finished before null
        // is returned.
        if (checkValid(url)) {
            return getBytes(buildFullUri(url), data, mimeType);
        }
        // The failure reason is read from getConnInfo().
        return null;
    }

    @Override
    public ConnectionInfo getConnInfo() {
        return connectionInfo;
    }

    @Override
    public boolean downloadToFile(String url, String filePath) {
        if (checkValid(url)) {
            // Follows the same validation path as request, but reports failure as false.
            return writeFile(filePath, buildFullUri(url));
        }
        return false;
    }

    /**
     * 连接的方法。
     * @param fullUri 完整连接对象。
     * @param data 数据的内容。
     * @param mimeType 数据 MIME 的类型。
     * @return 返回得到的数据字节。
     */
    protected abstract byte[] getBytes(Uri fullUri, byte[] data, String mimeType);

    /**
     * 将数据连接内容写入文件缓存。
     * @param filePath 文件的缓存路径。
     * @param fullUri  完整连接对象。
     * @return 返回是否写入成功。
     */
    protected abstract boolean writeFile(String filePath, Uri fullUri);

    /**
     * 检测连接是否可用。
     * @return 返回是否可用。
     */
    protected boolean checkValid(String url) {
        // Start is notified before any check, so an empty URL still yields start, error, finished
        // in that order.
        callOnStart();
        // 检测 URL
        if (TextUtils.isEmpty(url)) {
            // TextUtils.isEmpty treats both null and an empty string as invalid.
            connectionInfo.setErrorMessage("请求的 URL 不合法！");
            // A new Throwable is created only to capture the current call stack for diagnostics.
            connectionInfo.setErrorStack(AppException.getExceptionStackInfo(new Throwable()));
            // Error is sent before finished, and it reads the message just stored above.
            callOnError();
            callOnFinished();
            return false;
        }
        // 检测网络
        if (!NetworkManager.networkIsConnected()) {
            // The network is checked only for a non-empty URL, so an empty URL while offline
            // reports the URL error.
            connectionInfo.setErrorMessage("似乎已断开与互联网的连接。");
            connectionInfo.setErrorStack(AppException.getExceptionStackInfo(new Throwable()));
            callOnError();
            callOnFinished();
            return false;
        }
        // On success only start has been notified here.
        return true;
    }

    protected Uri buildFullUri(String url) {
        // appUrlType, fixed at construction, goes with the url to DataHttpUri.
        return DataHttpUri.buildFullURI(url, appUrlType);
    }

    protected void callOnStart() {
        // The local copy keeps a concurrent registerCallback from nulling the listener between the
        // check and the call.
        DataHttpConnectionListener listener = this.listener;
        if (listener != null) {
            // Catching Throwable means even an Error thrown by the listener is printed rather than
            // propagated.
            try {
                listener.onConnectionStart();
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

    protected void callOnError() {
        DataHttpConnectionListener listener = this.listener;
        if (listener != null) {
            try {
                // Sends the message last stored in connectionInfo, so it must be set before this
                // is called.
                listener.onError(connectionInfo.getErrorMessage());
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

    protected void callOnSuccess() {
        DataHttpConnectionListener listener = this.listener;
        if (listener != null) {
            try {
                listener.onSuccess();
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

    protected void callOnFinished() {
        DataHttpConnectionListener listener = this.listener;
        if (listener != null) {
            try {
                listener.onFinished();
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

    protected void callOnProgress(long receivedNumber) {
        DataHttpConnectionListener listener = this.listener;
        if (listener != null) {
            try {
                // The received count is passed through exactly as the caller supplies it.
                listener.updateReceiveProgress(receivedNumber);
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

}

/*
 * Performs HTTP GET and POST requests and file downloads through OkHttp, recording response codes
 * and error text in connectionInfo and reporting progress and outcome through the base class's
 * callOnError, callOnSuccess, callOnProgress and callOnFinished hooks. getBytes builds a request,
 * executes it, reads the whole body and passes it through decodeBytes. writeFile opens the local
 * file first, then streams the response into it with download and lets handlerWriteResult finish
 * up. Every request uses the client cached by OkHttpClientFactory.
 */
package com.cysanix.lib_v1.net.http.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.cysanix.lib_v1.app.AppException;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.encrypt.CQEncrypt;
import com.cysanix.lib_v1.fs.FSManager;
import com.cysanix.lib_v1.misc.StrUtil;
import com.cysanix.lib_v1.misc.Tips;
import com.cysanix.lib_v1.net.http.BaseHttpConnection;
import com.cysanix.lib_v1.net.http.HttpExceptionHandler;
import com.cysanix.lib_v1.settings.LocalSettings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKhttpConn extends BaseHttpConnection {

    public OKhttpConn() {
        super();
    }

    public OKhttpConn(int httpConntType) {
        super(httpConntType);
    }

    /**
     * A null params array selects GET, and any non-null array, even an empty one, is sent as a
     * POST body. The result is the decoded body, or null when connecting, reading or decrypting
     * fails. callOnFinished runs once on every path, while callOnSuccess runs only when decoded
     * bytes exist.
     */
    @Override
    protected byte[] getBytes(Uri uri, byte[] params, String mimeType) {
        boolean isGet = params == null;
        byte[] ret = null;
        if (AppUtil.allowDebug()) {
            AppUtil.error(isGet ? "GET" : "POST", uri.toString());
        }
        OkHttpClient client = OkHttpClientFactory.get().createClient();
        Request request = getRequest(params, uri, isGet, mimeType);
        Response response = getResponse(client, request);
        byte[] body = getBodyBytes(response);
        // The response code and Content-Length are recorded only when a body was read, so a failed
        // read leaves ret null and skips callOnSuccess.
        if (response != null && body != null) {
            connectionInfo.setResponseCode(response.code());
            if (listener != null) {
                listener.setReceiveTotalLength(StrUtil.toLong(response
                        .header("Content-Length")));
            }
            // response.request() is the final request after any redirects OkHttp followed, so its
            // host is the one that actually answered.
            HeaderUtils.setThirdApiFlag(response.request().url()
                    .host(), response.header("jobs-api-name"));
            // decode
            byte[] decodedBytes = decodeBytes(body);
            // Decrypted or unchanged bytes become the result; a failed decryption yields null here
            // and has already called callOnError.
            ret = decodedBytes;
            // overall success
            if (decodedBytes != null) {
                callOnSuccess();
            }
        }
        // Also reached after a connection failure, where response is null.
        callOnFinished();
        return ret;
    }

    /**
     * The local file is opened before any network work, so an unwritable path fails fast: it
     * reports the error, finishes, shows a tip and returns false without sending a request.
     */
    @Override
    protected boolean writeFile(String localFilePath, Uri uri) {
        if (AppUtil.allowDebug()) {
            AppUtil.error("GET", uri.toString());
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(localFilePath);
        } catch (Throwable e) {
            connectionInfo.setErrorMessage(AppException.getErrorString(e, "写入文件失败！"));
            connectionInfo.setErrorStack(AppException
                    .getExceptionStackInfo(e));
            callOnError();
            callOnFinished();
            Tips.showTips("文件管理器繁忙，请先关闭文件管理器进程后再试");
            return false;
        }
        OkHttpClient client = OkHttpClientFactory.get().createClient();
        Request.Builder requestBuilder = new Request.Builder().get().url(uri.toString());
        Request build = requestBuilder.build();
        boolean success = download(outputStream, client, build);
        // Closes the stream, deletes the partial file on failure and fires the success and
        // finished callbacks.
        handlerWriteResult(localFilePath, outputStream, success);
        return success;
    }

    // ======================================================================
    // private
    // ======================================================================
    private Request getRequest(byte[] params, Uri uri, boolean isGet, String mimeType) {
        Request.Builder requestBuilder;
        if (isGet) {
            requestBuilder = new Request.Builder().get().url(uri.toString());
        } else {
            // A null or empty mimeType falls back to form-urlencoded UTF-8; otherwise the caller's
            // string is parsed as given.
            MediaType mediaType = MediaType
                    .parse(TextUtils.isEmpty(mimeType) ? "application/x-www-form-urlencoded;charset=UTF-8" : mimeType);
            RequestBody requestBody = RequestBody.create(mediaType, params);
            requestBuilder = new Request.Builder().post(requestBody).url(uri.toString());
        }
        // Every request carries a User-Agent made of the product name followed by -android-client.
        requestBuilder
                .addHeader("User-Agent", LocalSettings.APP_PRODUCT_NAME + "-android-client");
        Request build = requestBuilder.build();
        return build;
    }

    /**
     * The call runs synchronously on the calling thread. On any exception it records the error,
     * writes it to the exception file through HttpExceptionHandler, calls callOnError and returns
     * null, which getBytes treats as no result.
     */
    private Response getResponse(OkHttpClient client, Request request) {
        Response response = null;
        try {
            Call call = client.newCall(request);
            response = call.execute();
        } catch (Exception e) {
            AppUtil.print(e);
            connectionInfo.setErrorMessage(AppException.getErrorString(e, "连接服务器失败！"));
            connectionInfo.setErrorStack(AppException.getExceptionStackInfo(e));
            HttpExceptionHandler.saveExecptionToFile(connectionInfo.getErrorMessage(),
                    connectionInfo.getErrorStack(), false);
            callOnError();
        }
        return response;
    }

    /**
     * Reads the whole body into memory. A read failure is reported the same way as a connection
     * failure and yields null.
     */
    private byte[] getBodyBytes(Response response) {
        byte[] body = null;
        if (response != null) {
            try {
                if (response.body() != null) {
                    body = response.body().bytes();
                }
            } catch (Exception e) {
                AppUtil.print(e);
                // show err
                connectionInfo.setErrorMessage(AppException
                        .getErrorString(e, "网络不太给力噢，请检查网络！"));
                connectionInfo
                        .setErrorStack(AppException.getExceptionStackInfo(e));
                HttpExceptionHandler.saveExecptionToFile(
                        connectionInfo.getErrorMessage(),
                        connectionInfo.getErrorStack(), false);
                // error
                callOnError();
            }
        }
        return body;
    }

    private byte[] decodeBytes(byte[] bytes) {
        // Only bodies longer than 12 bytes and shorter than 2,048,000 bytes (1024 * 2000) are
        // checked for encryption; a 10-byte or 3 MB body is returned unchanged without any check.
        if (bytes != null && bytes.length > 12 && bytes.length < 1024 * 2000) {
            if (CQEncrypt.isCQEncryptedData(bytes)) {
                byte[] decryptedBytes = CQEncrypt.decrypt(bytes);
                if (decryptedBytes != null) {
                    bytes = decryptedBytes;
                } else {
                    AppUtil.error(this, "Decrypt data failed, data length: " + bytes.length + "!");
                    // Dropping the bytes makes getBytes return null and skip callOnSuccess.
                    bytes = null;
                    connectionInfo.setErrorMessage("网络不太给力噢，请检查网络！");
                    callOnError();
                }
            }
        }
        return bytes;
    }

    /**
     * @return true if success else false
     */
    private boolean download(FileOutputStream outputStream, OkHttpClient client, Request mRequest) {
        boolean ret = false;

        try {
            Call call = client.newCall(mRequest);
            Response execute = call.execute();
            // A status outside 200–299 records the code and message, closes the response and
            // returns false before anything is written to the file.
            if (!execute.isSuccessful()) {
                connectionInfo.setResponseCode(execute.code());
                connectionInfo.setErrorMessage("下载失败，HTTP " + execute.code());
                execute.close();
                callOnError();
                return false;
            }
            if (listener != null) {
                listener.setReceiveTotalLength(StrUtil.toLong(execute
                        .header("Content-Length")));
            }
            // Copies in 8 KB chunks and reports each chunk's length to callOnProgress; a
            // 20,000-byte body gives 8192, 8192 and 3616, or more, smaller reads if the stream
            // returns less.
            byte[] buf = new byte[1024 * 8];
            int len = 0;
            InputStream is = null;
            try {
                is = execute.body().byteStream();
                while ((len = is.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                    this.callOnProgress(len);
                }
                outputStream.flush();
                // ret becomes true only after every byte is written and flushed; an exception
                // mid-copy leaves it false, so the partial file is removed later.
                ret = true;
            } catch (Exception e) {
                AppUtil.print(e);
                // show err
                connectionInfo.setErrorMessage(AppException
                        .getErrorString(e, "网络不太给力噢，请检查网络！"));
                connectionInfo
                        .setErrorStack(AppException.getExceptionStackInfo(e));
                // error
                callOnError();
            } finally {
                // Both streams are closed whether or not the copy succeeded; a close failure calls
                // callOnError but leaves ret as it was.
                try {
                    if (is != null)
                        is.close();
                    if (outputStream != null)
                        outputStream.close();
                } catch (IOException e) {
                    callOnError();
                }
            }
        } catch (IOException e) {
            // Catches IOException from execute itself, such as a timeout or an unreachable host,
            // leaving ret false.
            AppUtil.print(e);
            // show err
            connectionInfo.setErrorMessage(AppException
                    .getErrorString(e, "网络不太给力噢，请检查网络！"));
            connectionInfo
                    .setErrorStack(AppException.getExceptionStackInfo(e));
            // error
            callOnError();
        }

        return ret;
    }

    private void handlerWriteResult(String localFilePath,
                                    FileOutputStream outputStream, boolean success) {
        // Closes the stream before the failed file is removed.
        FSManager.closeFileOutPutStream(outputStream);
        if (!success) {
            // remove the failed file
            FSManager.removeFile(localFilePath);
        }
        // success
        if (success) {
            callOnSuccess();
        }
        // Runs after callOnSuccess, so listeners see success before the end of the call.
        callOnFinished();
    }

}

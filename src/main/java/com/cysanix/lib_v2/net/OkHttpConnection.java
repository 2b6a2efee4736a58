/*
 * Runs HTTP requests through OkHttp in three forms: a blocking call that returns the body bytes, a
 * queued call that hands the bytes to an OkHttpResultCallBack, and a blocking download written to
 * a file. Each form builds the full URL with DataHttpUri and mAppUrlType, gets a fresh client and
 * request from OkHttpDeploy, and adds headers through OkHttpHeader. It forwards start, progress,
 * error, success and finish events to the optional listener. Status code, headers, error text,
 * stack and timing live in instance fields that each call resets or overwrites, and the getters
 * read them afterwards; for queued calls the OkHttp callback writes them later.
 */
package com.cysanix.lib_v2.net;

import android.text.TextUtils;

import com.cysanix.lib_v1.app.AppException;
import com.cysanix.lib_v1.app.AppUtil;
import com.cysanix.lib_v1.data.encrypt.CQEncrypt;
import com.cysanix.lib_v1.fs.FSManager;
import com.cysanix.lib_v1.misc.StrUtil;
import com.cysanix.lib_v1.misc.Tips;
import com.cysanix.lib_v1.net.NetworkManager;
import com.cysanix.lib_v1.net.http.DataHttpUri;
import com.cysanix.lib_v1.net.http.HttpExceptionHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpConnection {
    /**
     * Optional; each callOn helper skips the call when this is null. It is also handed to
     * OkHttpDeploy so the wrapped request and response bodies can report to it.
     */
    DataHttpConnectionListener mListener = null;

    /**
     * Both are set to the same time when a request starts, so getCostTime is 0 after an early
     * return and only grows once endTime is set at the end of Request or DownloadToFile.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Stays 0 until a response arrives; the queued path sets -1 on failure through codeBack.
     */
    private int responseCode = 0;
    private String errorMessage = "";
    public String errorStack = "";
    public boolean responseIsXML = false;

    /**
     * Not cleared when a request starts, so after a failure before any response it still holds the
     * previous response's headers.
     */
    private Headers headers = null;

    /**
     * Passed to DataHttpUri.buildFullURL every time a URL is built; defaults to 1.
     */
    private int mAppUrlType = 1;

    public void setListener(DataHttpConnectionListener listener) {
        this.mListener = listener;
    }

    public long getCostTime() {
        return endTime - startTime;
    }

    public void setmAppUrlType(int type) {
        this.mAppUrlType = type;
    }

    public int getStatusCode() {
        return this.responseCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Headers getAllHeaders() {
        return this.headers;
    }


    /**
     * Returns a value only when a response header name equals key, ignoring case. Returns
     * null before any response or when key is empty.
     */
    public String getHeader(String key) {
        if (headers == null || TextUtils.isEmpty(key)) return null;
        Set<String> set = headers.names();
        for (String item : set) {
            if (item.equalsIgnoreCase(key))
                return headers.get(key);
        }
        return null;
    }

    /**
     * The value, possibly null, is passed with the request host to OkHttpHeader.setThirdApiFlag
     * after each blocking response.
     */
    public String getThirdApiFlag() {
        return getHeader("jobs-api-name");
    }

    /**
     * Sends a GET with no extra header type.
     */
    public byte[] Request(String url) {
        return Request(url, null, null);
    }


    /**
     * A null postData still means GET; a non-null array sends a form-encoded POST.
     */
    public byte[] Request(String url, byte[] postData) {
        return Request(url, postData, null);
    }

    /**
     * Returns the body bytes, or null when the URL is empty or connecting, reading or decrypting
     * fails. Listener order: start, then any error, then success only if the body was fully read,
     * then finished always. Unlike the other entry points, there is no connectivity check here.
     */
    public byte[] Request(final String url, final byte[] postData, final String headertype) {
        // This reset matters because the instance is reused: without it, a failed call could
        // report the previous call's code or message.
        startTime = endTime = System.currentTimeMillis();
        responseCode = 0;
        errorMessage = "";
        callOnStart();

        if (TextUtils.isEmpty(url)) {
            errorMessage = "请求的 URL 不合法！";
            errorStack = AppException.getExceptionStackInfo(new Throwable());
            callOnError();
            callOnFinished();
            return null;
        }

        final String f_url = DataHttpUri.buildFullURL(url, mAppUrlType);

        boolean result_bool = false;
        byte[] output = null;

        try {

            // A new client is built per call so that its network interceptor reports progress to
            // the current listener.
            OkHttpClient client = OkHttpDeploy.initOkHttpClient(mListener);

            URI objURL = new URI(f_url);

            if (AppUtil.allowDebug()) {
                AppUtil.error(postData == null ? "GET" : "POST", objURL.toString());
            }

            // A null postData selects GET in initRequest; otherwise the bytes go out as a
            // form-encoded POST body wrapped for upload progress.
            Request okRequest = postData == null ?
                    OkHttpDeploy.initRequest(objURL, null, mListener)
                    :
                    OkHttpDeploy.initRequest(objURL, postData, mListener);

            okRequest = OkHttpHeader.initRequestHeader(okRequest, headertype);

            Call call = client.newCall(okRequest);

            // Blocks the calling thread until the response headers arrive; failures to connect
            // land in the outer catch.
            Response response = call.execute();

            // A non-2xx status is not an error here: its body is read and returned like any other,
            // unlike in DownloadToFile.
            responseCode = response.code();
            headers = response.headers();

            if (mListener != null) {
                // Gives the listener the announced body size before any progress is reported.
                mListener.setReceiveTotalLength(StrUtil.toLong(getHeader("Content-Length")));
            }

            OkHttpHeader.setThirdApiFlag(objURL.getHost(), getThirdApiFlag());

            InputStream inputStream = null;
            try {
                ResponseBody body = response.body();
                inputStream = body.byteStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                String gzip_encoding = getHeader("Content-Encoding");
                // The header value is matched by substring, so a value such as "x-gzip" also
                // triggers decompression.
                if (gzip_encoding != null && StrUtil.toLower(gzip_encoding).indexOf("gzip") > -1) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                byte[] buffer = new byte[8192];
                int readed = 0;
                while ((readed = inputStream.read(buffer)) != -1) {
                    // Progress counts bytes after decompression, in chunks of at most 8192.
                    callOnProgress(readed);
                    baos.write(buffer, 0, readed);
                }

                output = baos.toByteArray();

                // Set only after the stream reached its end; a failure mid-read leaves output null
                // and result_bool false.
                result_bool = true;
            } catch (IOException e) {
                // Read failures are saved with the true flag. Failures before the body (URI
                // parsing, connecting, building the request) take the outer catch with false. The
                // finally still closes the stream and the response.
                AppUtil.print(e);
                //判断异常
                errorMessage = AppException.getErrorString(e, "网络不太给力噢，请检查网络！");
                errorStack = AppException.getExceptionStackInfo(e);
                HttpExceptionHandler.saveExecptionToFile(errorMessage, errorStack, true);
                callOnError();
            } finally {
                closeQuietly(inputStream);
                response.close();
            }
        } catch (Throwable e) {
            // Catches Throwable, so runtime errors from the builders or header helpers become an
            // error event instead of propagating.
            AppUtil.print(e);
            errorMessage = AppException.getErrorString(e, "连接服务器失败！");
            errorStack = AppException.getExceptionStackInfo(e);
            HttpExceptionHandler.saveExecptionToFile(errorMessage, errorStack, false);
            callOnError();
        }

        // 响应数据可能经过 CQ 加密，解密失败时返回 null 并报告错误
        if (output != null && output.length > 12 && output.length < 2048000) {
            // Reached only for bodies longer than 12 and shorter than 2,048,000 bytes; a 12-byte
            // body, or one of 2,048,000 bytes or more, is returned without the encryption check.
            boolean iscq = com.cysanix.lib_v1.data.encrypt.CQEncrypt.isCQEncryptedData(output);
            if (iscq) {
                byte[] de_output = de_output = com.cysanix.lib_v1.data.encrypt.CQEncrypt.decrypt(output);
                if (de_output == null) {
                    AppUtil.error(this, "Decrypt data failed, data length: " + output.length + "!");
                    output = null;
                    result_bool = false;
                    errorMessage = "网络不太给力噢，请检查网络！";
                    callOnError();
                } else
                    output = de_output;
            }
        }

        // Success fires after decryption, and not when decryption failed.
        endTime = System.currentTimeMillis();
        if (result_bool) {
            callOnSuccess();
        }
        callOnFinished();

        return output;
    }

    /**
     * Returns right after queuing, with the URL and connectivity checks done first. Results arrive
     * later on an OkHttp thread through the anonymous OkCallBack, which writes responseCode,
     * headers and errorMessage and fires onError or onSuccess.
     */
    public void enqueueRequest(final String url, byte[] postData, final OkHttpResultCallBack okHttpResultCallBack) {
        startTime = endTime = System.currentTimeMillis();
        responseCode = 0;
        errorMessage = "";
        callOnStart();

        if (TextUtils.isEmpty(url)) {
            errorMessage = "请求的 URL 不合法！";
            errorStack = AppException.getExceptionStackInfo(new Throwable());
            callOnError();
            callOnFinished();
            return;
        }

        // Unlike Request, this rejects a disconnected device before any client is built.
        if (!NetworkManager.networkIsConnected()) {
            errorMessage = "似乎已断开与互联网的连接。";
            errorStack = AppException.getExceptionStackInfo(new Throwable());
            callOnError();
            callOnFinished();
            return;
        }

        final String f_url = DataHttpUri.buildFullURL(url, mAppUrlType);

        // Built outside the try, so an exception from client setup reaches the caller instead of
        // onError.
        OkHttpClient client = OkHttpDeploy.initOkHttpClient(mListener);

        try {

            URI objURL = new URI(f_url);

            if (AppUtil.allowDebug()) {
                AppUtil.error(postData == null ? "GET" : "POST", objURL.toString());
            }

            Request okRequest = postData == null ?
                    OkHttpDeploy.initRequest(objURL, null, mListener)
                    :
                    OkHttpDeploy.initRequest(objURL, postData, mListener);

            // No header type is passed on the queued path.
            okRequest = OkHttpHeader.initRequestHeader(okRequest, null);

            client.newCall(okRequest)
                    .enqueue(new OkCallBack(okHttpResultCallBack) {
                        @Override
                        void errorBack(IOException e) {
                            // OkCallBack passes null after a response, so only real failures reach
                            // onError.
                            if (e != null) {
                                AppUtil.print(e);
                                errorMessage = AppException.getErrorString(e, "网络不太给力噢，请检查网络！");
                                errorStack = AppException.getExceptionStackInfo(e);
                                HttpExceptionHandler.saveExecptionToFile(errorMessage, errorStack, true);
                                callOnError();
                            }
                        }

                        @Override
                        void codeBack(int code) {
                            responseCode = code;
                        }

                        @Override
                        void headersBack(Headers headersBody) {
                            headers = headersBody;
                        }

                        @Override
                        void okRequest() {
                            callOnSuccess();
                        }
                    });

        } catch (Throwable e) {
            // Covers only URI parsing and request building; network failures arrive later through
            // errorBack.
            AppUtil.print(e);
            errorMessage = AppException.getErrorString(e, "连接服务器失败！");
            errorStack = AppException.getExceptionStackInfo(e);
            HttpExceptionHandler.saveExecptionToFile(errorMessage, errorStack, false);
            callOnError();
        }

    }


    /**
     * Downloads with a GET and default headers.
     */
    public boolean DownloadToFile(String url, String fileName) {
        return DownloadToFile(url, fileName, null, null);
    }

    /**
     * Streams the body straight into fileName instead of buffering it, and skips the decryption
     * that Request applies. Returns true only when the status was 2xx and the whole body was
     * written; any failure deletes the file.
     */
    public boolean DownloadToFile(final String url, final String fileName, final byte[] postData, final String headertype) {
        startTime = endTime = System.currentTimeMillis();
        responseCode = 0;
        errorMessage = "";
        callOnStart();

        if (TextUtils.isEmpty(url)) {
            errorMessage = "请求的 URL 不合法！";
            errorStack = AppException.getExceptionStackInfo(new Throwable());
            callOnError();
            callOnFinished();
            return false;
        }

        if (!NetworkManager.networkIsConnected()) {
            errorMessage = "似乎已断开与互联网的连接。";
            errorStack = AppException.getExceptionStackInfo(new Throwable());
            callOnError();
            callOnFinished();
            return false;
        }

        FileOutputStream fout = null;
        try {
            // Opening the file truncates any existing file at that path before the network call,
            // and a failed download then removes it, so the earlier file is lost.
            fout = new FileOutputStream(fileName);
        } catch (Throwable e) {
            errorMessage = "写入文件失败！";
            errorStack = AppException.getExceptionStackInfo(e);
            callOnError();
            callOnFinished();
            Tips.showTips("文件管理器繁忙，请先关闭文件管理器进程后再试");
            return false;
        }

        final String f_url = DataHttpUri.buildFullURL(url, mAppUrlType);

        boolean result_bool = false;

        try {


            OkHttpClient client = OkHttpDeploy.initOkHttpClient(mListener);

            URI objURL = new URI(f_url);

            if (AppUtil.allowDebug()) {
                AppUtil.error(postData == null ? "GET" : "POST", objURL.toString());
            }

            Request okRequest = postData == null ?
                    OkHttpDeploy.initRequest(objURL, null, mListener)
                    :
                    OkHttpDeploy.initRequest(objURL, postData, mListener);

            okRequest = OkHttpHeader.initRequestHeader(okRequest, headertype);

            Call call = client.newCall(okRequest);

            Response response = call.execute();

            responseCode = response.code();
            headers = response.headers();

            if (mListener != null) {
                mListener.setReceiveTotalLength(StrUtil.toLong(getHeader("Content-Length")));
            }

            OkHttpHeader.setThirdApiFlag(objURL.getHost(), getThirdApiFlag());

            InputStream inputStream = null;
            try {
                // Turning a non-2xx status into an IOException sends it down the same error path
                // as a read failure, with the code in the message, e.g. "HTTP 404".
                if (!response.isSuccessful()) {
                    throw new IOException("下载失败，HTTP " + responseCode);
                }
                ResponseBody body = response.body();
                inputStream = body.byteStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                String gzip_encoding = getHeader("Content-Encoding");
                if (gzip_encoding != null && StrUtil.toLower(gzip_encoding).indexOf("gzip") > -1) {
                    inputStream = new GZIPInputStream(inputStream);
                }
                byte[] buffer = new byte[8192];
                int readed = 0;
                while ((readed = inputStream.read(buffer)) != -1) {
                    callOnProgress(readed);
                    fout.write(buffer, 0, readed);
                }

                result_bool = true;
            } catch (IOException e) {
                // Unlike in Request, download failures are not saved through HttpExceptionHandler.
                AppUtil.print(e);
                //判断异常
                errorMessage = AppException.getErrorString(e, "网络不太给力噢，请检查网络！");
                errorStack = AppException.getExceptionStackInfo(e);
                callOnError();
            } finally {
                closeQuietly(inputStream);
                response.close();
            }
        } catch (Throwable e) {
            AppUtil.print(e);
            errorMessage = AppException.getErrorString(e, "连接服务器失败！");
            errorStack = AppException.getExceptionStackInfo(e);
            callOnError();
        }

        // Closed before removal so that a partial file can be deleted, and before onSuccess so
        // that listeners see a complete file.
        FSManager.closeFileOutPutStream(fout);

        if (!result_bool) {
            FSManager.removeFile(fileName);
        }

        endTime = System.currentTimeMillis();
        if (result_bool) {
            callOnSuccess();
        }
        callOnFinished();
        return result_bool;
    }

    /**
     * Each callOn helper catches listener exceptions, so a listener that throws cannot break the
     * request flow or skip onFinished.
     */
    private void callOnStart() {
        if (mListener != null) {
            try {
                mListener.onConnectionStart();
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

    /**
     * Sends the current errorMessage, so that field must be set before this is called.
     */
    private void callOnError() {
        if (mListener != null) {
            try {
                mListener.onError(errorMessage);
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

    private void callOnSuccess() {
        if (mListener != null) {
            try {
                mListener.onSuccess();
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

    private void callOnFinished() {
        if (mListener != null) {
            try {
                mListener.onFinished();
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

    /**
     * Forwards the byte count of one read chunk, not a running total.
     */
    private void callOnProgress(long step) {
        if (mListener != null) {
            try {
                mListener.updateReceiveProgress(step);
            } catch (Throwable e) {
                AppUtil.print(e);
            }
        }
    }

    /**
     * Close errors are logged rather than thrown, so they cannot mask the request's result inside
     * a finally block.
     */
    private static void closeQuietly(InputStream in) {
        if (in == null) return;
        try {
            in.close();
        } catch (IOException e) {
            AppUtil.print(e);
        }
    }
}

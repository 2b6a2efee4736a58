/*
 * Performs HTTP requests with OkHttp for the base connection class: getBytes sends a GET when the
 * body is null and a POST otherwise, reads the whole response body, records the status code and
 * expected length, and passes the bytes through decodeBytes before returning them. writeFile opens
 * the target file, then streams a GET response into it through download and settles the outcome in
 * handlerWriteResult. Both paths share the client from OkHttpClientFactory, report through
 * connectionInfo and the inherited callOnError, callOnProgress and callOnSuccess hooks, and reach
 * callOnFinished once after the outcome is known.
 */
package com.belretor.module.modulebase.net.http.okhttp;

import android.net.Uri;
import android.text.TextUtils;

import com.cysanix.android.commonutils.FileUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.belretor.module.modulebase.app.AppException;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.data.encrypt.CQEncrypt;
import com.belretor.module.modulebase.misc.Tips;
import com.belretor.module.modulebase.net.http.BaseHttpConnection;
import com.belretor.module.modulebase.net.http.HttpExceptionHandler;
import com.belretor.module.modulebase.settings.LocalSettings;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKhttpConn extends BaseHttpConnection {

    public OKhttpConn() {
    }

    public OKhttpConn(int appUrlType) {
        super(appUrlType);
    }

    @Override
    protected byte[] getBytes(Uri uri, byte[] body, String mimeType) {
        // A null body selects GET; an empty but non-null array still produces a POST.
        final boolean isGet = body == null;
        if (AppUtil.allowDebug()) {
            final String method = isGet ? "GET" : "POST";
            AppUtil.error(method, uri.toString());
        }
        /*-----okhttp实现-----*/
        //获取OkHttpClient实例
        final OkHttpClient client = OkHttpClientFactory.get().createClient();
        //创建请求
        final Request request = getRequest(body, uri, isGet, mimeType);
        //执行请求
        Response response = getResponse(client, request);
        //获取HTTP Response字节数组
        byte[] responseBytes = getBodyBytes(response);

        //---set data----
        if (response == null || responseBytes == null) {
            // Reached when the call threw or no body was read; any exception was already recorded
            // by getResponse or getBodyBytes, and this path never calls callOnSuccess.
            callOnFinished();
            return null;
        }
        // The status code is stored but not checked here, so a 404 or 500 body is still decoded
        // and can reach callOnSuccess.
        connectionInfo.setResponseCode(response.code());
        if (listener != null) {
            // The expected length is the Content-Length header as parsed by StrUtil.toLong.
            listener.setReceiveTotalLength(StrUtil.toLong(response.header("Content-Length")));
        }
        // The host comes from the request that actually produced the response, paired with its
        // jobs-api-name header.
        HeaderUtils.setThirdApiFlag(response.request().url().host(), response.header("jobs-api-name"));
        //decode response data
        byte[] buff = decodeBytes(responseBytes);
        // Success is signalled only when decoding yielded data; a failed decryption has already
        // called callOnError, but callOnFinished still follows.
        if (buff != null) {
            callOnSuccess();
        }
        callOnFinished();
        return buff;
    }

    @Override
    protected boolean writeFile(String filePath, Uri uri) {
        if (AppUtil.allowDebug()) {
            AppUtil.error("GET", uri.toString());
        }
        FileOutputStream fop;
        try {
            // Opening the file before building the request means a path that cannot be written
            // fails without any network traffic.
            fop = new FileOutputStream(filePath);
        } catch (Throwable throwable) {
            connectionInfo.setErrorMessage(AppException.getErrorString(throwable, "写入文件失败！"));
            connectionInfo.setErrorStack(AppException.getExceptionStackInfo(throwable));
            callOnError();
            callOnFinished();
            Tips.showTips("文件管理器繁忙，请先关闭文件管理器进程后再试");
            return false;
        }
        //获取OkHttpClient实例
        final OkHttpClient client = OkHttpClientFactory.get().createClient();
        //创建请求
        final Request request = new Request.Builder()
                .get()
                .url(uri.toString())
                .build();
        // download closes fop itself. handlerWriteResult then deletes the file when result is
        // false, so a failed download leaves nothing at filePath.
        final boolean result = download(fop, client, request);
        handlerWriteResult(filePath, fop, result);
        return result;
    }

    /**
     * isGet is passed in from getBytes, so body is only read when isGet is false.
     */
    private Request getRequest(byte[] body, Uri uri, boolean isGet, String mimeType) {
        Request.Builder builder;
        if (isGet) {
            builder = new Request.Builder()
                    .get()
                    .url(uri.toString());
        } else {
            // A POST body is labelled with the caller's mimeType; a null or empty one labels it
            // as UTF-8 form data.
            final RequestBody requestBody = RequestBody.create(MediaType.parse(TextUtils.isEmpty(mimeType)
                    ? "application/x-www-form-urlencoded;charset=UTF-8" : mimeType), body);
            builder = new Request.Builder().post(requestBody)
                    .url(uri.toString());
        }
        //添加默认浏览器类型
        builder.addHeader("User-Agent", LocalSettings.APP_PRODUCT_NAME + "-android-client");
        return builder.build();
    }

    /**
     * Executes the call synchronously on the caller's thread; an exception is turned into a
     * message, a stack text and a saved exception record, and null tells getBytes the call failed.
     */
    private Response getResponse(OkHttpClient client, Request request) {
        Response response;
        try {
            response = client.newCall(request).execute();
        } catch (Exception e) {
            AppUtil.print(e);
            connectionInfo.setErrorMessage(AppException.getErrorString(e, "连接服务器失败！"));
            connectionInfo.setErrorStack(AppException.getExceptionStackInfo(e));
            HttpExceptionHandler.saveExecptionToFile(connectionInfo.getErrorMessage(), connectionInfo.getErrorStack(), false);
            callOnError();
            return null;
        }
        return response;
    }


    /**
     * bytes() reads the whole body into memory and closes it; a missing response or body yields
     * null without reporting an error.
     */
    private byte[] getBodyBytes(Response response) {
        byte[] buff = null;
        try {
            if (null != response && null != response.body()) {
                buff = response.body().bytes();
            }
        } catch (Exception e) {
            AppUtil.print(e);
            connectionInfo.setErrorMessage(AppException.getErrorString(e, "网络不太给力噢，请检查网络！"));
            connectionInfo.setErrorStack(AppException.getExceptionStackInfo(e));
            HttpExceptionHandler.saveExecptionToFile(connectionInfo.getErrorMessage(), connectionInfo.getErrorStack(), false);
            callOnError();
        }
        return buff;
    }

    private byte[] decodeBytes(byte[] buff) {
        // Only bodies longer than 12 bytes and shorter than 2048000 bytes are checked for the
        // CQEncrypt format; a 10-byte body, for example, is returned as it is.
        if (buff != null && buff.length > 12 && buff.length < 2048000) {
            boolean isCQEncyptData = CQEncrypt.isCQEncryptedData(buff);
            // Bytes that CQEncrypt does not recognise pass through unchanged.
            if (isCQEncyptData) {
                byte[] unEncryptBuff = CQEncrypt.decrypt(buff);
                if (unEncryptBuff != null) {
                    buff = unEncryptBuff;
                } else {
                    // If decryption fails, null is returned and the error is reported.
                    AppUtil.error(this, "Decrypt data failed, data length: " + buff.length + "!");
                    buff = null;
                    connectionInfo.setErrorMessage("网络不太给力噢，请检查网络！");
                    callOnError();
                }
            }
        }
        return buff;
    }

    /**
     * Copies the body into fop in 8192-byte chunks, calling callOnProgress with each chunk's
     * length; result becomes true only after the whole stream is written and flushed.
     */
    private boolean download(FileOutputStream fop, OkHttpClient client, Request request) {
        boolean result = false;
        try {
            final Response response = client.newCall(request).execute();
            // A non-2xx status counts as failure: code and message are stored, the body and file
            // stream are closed, and false lets handlerWriteResult delete the file.
            if (!response.isSuccessful()) {
                connectionInfo.setResponseCode(response.code());
                connectionInfo.setErrorMessage("下载失败，HTTP " + response.code());
                response.body().close();
                fop.close();
                callOnError();
                return false;
            }
            if (listener != null) {
                listener.setReceiveTotalLength(StrUtil.toLong(response.header("Content-Length")));
            }
            InputStream inputStream = null;
            byte[] buf = new byte[8192];
            try {
                inputStream = response.body().byteStream();
                int len;
                // read returns -1 only at end of stream; a 20000-byte body read in full chunks is
                // written as 8192, 8192 and 3616 bytes.
                while ((len = inputStream.read(buf)) != -1) {
                    fop.write(buf, 0, len);
                    callOnProgress(len);
                }
                fop.flush();
                result = true;
            } catch (Exception e) {
                AppUtil.print(e);
                connectionInfo.setErrorMessage(AppException.getErrorString(e, "网络不太给力噢，请检查网络！"));
                connectionInfo.setErrorStack(AppException.getExceptionStackInfo(e));
                callOnError();
            } finally {
                // Both streams are closed whether or not the copy succeeded; a close error calls
                // callOnError but leaves result unchanged.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fop != null) {
                        fop.close();
                    }
                } catch (IOException e) {
                    callOnError();
                }
            }
        } catch (IOException e) {
            // Reached when execute itself throws, before any bytes are written, so result stays
            // false.
            AppUtil.print(e);
            connectionInfo.setErrorMessage(AppException.getErrorString(e, "网络不太给力噢，请检查网络！"));
            connectionInfo.setErrorStack(AppException.getExceptionStackInfo(e));
            callOnError();
        }
        return result;
    }

    /**
     * Removes the file when result is false, and fires callOnSuccess only on success, always
     * before callOnFinished.
     */
    private void handlerWriteResult(String filePath, FileOutputStream fop, boolean result) {
        FileUtil.closeFileOutPutStream(fop);
        if (!result) {
            FileUtil.removeFile(filePath);
        }
        if (result) {
            callOnSuccess();
        }
        callOnFinished();
    }
}

/*
 * Adapts OkHttp's asynchronous Callback into ordered steps for a subclass and an optional
 * OkHttpResultCallBack. On failure it reports the exception, code -1 and null headers, then calls
 * error(). On a response it reports no error, then the status code and headers, reads the whole
 * body into memory (gunzipping it when Content-Encoding contains "gzip"), calls okRequest(), and
 * hands the bytes to call().
 */
package com.cysanix.lib_v2.net;

import com.cysanix.lib_v1.misc.StrUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Okhttp请求回调
 *
 */
public abstract class OkCallBack implements Callback {
    private OkHttpResultCallBack mCallBack; //回调结果

    public OkCallBack(OkHttpResultCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onFailure(final Call call, final IOException e) {
        errorBack(e);
        codeBack(-1);
        headersBack(null);
        // The result callback is optional; when it is null, only the subclass hooks run.
        if (mCallBack != null) {
            mCallBack.error();
        }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        errorBack(null);
        codeBack(response.code());
        Headers headers = response.headers();
        headersBack(headers);

        ResponseBody body = response.body();
        InputStream inputStream = body.byteStream();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // If a read fails in the loop, the IOException escapes after the finally closes both
            // streams, so okRequest() and call() are skipped.
            String gzip_encoding = headers.get("Content-Encoding");
            if (gzip_encoding != null && StrUtil.toLower(gzip_encoding).indexOf("gzip") > -1) {
                inputStream = new GZIPInputStream(inputStream);
            }
            byte[] buffer = new byte[8192];
            int readed = 0;
            while ((readed = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, readed);
            }
        } finally {
            inputStream.close();
            body.close();
        }

        byte[] output = baos.toByteArray();

        if (output == null) return;

        okRequest();

        if (mCallBack != null)
            mCallBack.call(output);
    }

    abstract void errorBack(IOException e);

    abstract void codeBack(int code);

    abstract void headersBack(Headers headers);

    abstract void okRequest();
}

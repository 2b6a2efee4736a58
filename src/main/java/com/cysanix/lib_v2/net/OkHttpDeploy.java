/*
 * Builds a fresh OkHttpClient and Request for each connection and wires the optional listener into
 * both, so upload and download progress reach it through the OkHttpRequestBody and OkResponseBody
 * wrappers. The client takes its connect timeout from one LocalSettings value and both read and
 * write timeouts from another. It passes every request to OkHttpHeader.bindDebugInfo before
 * sending it.
 */
package com.cysanix.lib_v2.net;

import com.cysanix.lib_v1.settings.LocalSettings;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Okhttp客户端
 *
 */
public class OkHttpDeploy {

    /**
     * 构建OkHttpClient
     */
    public static OkHttpClient initOkHttpClient(final DataHttpConnectionListener listener) {

        OkHttpClient.Builder builder= new OkHttpClient.Builder();
        builder.connectTimeout(LocalSettings.REQUEST_CONN_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(LocalSettings.REQUEST_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(LocalSettings.REQUEST_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request  request = chain.request();
                        OkHttpHeader.bindDebugInfo(request);
                        return chain.proceed(request);
                    }
                })
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // A network interceptor sees the response as it comes off the wire, before
                        // OkHttp's transparent gzip handling, so the wrapper counts the bytes
                        // actually received.
                        Response response= chain.proceed(chain.request());
                        return response.newBuilder().body(
                                new OkResponseBody(response.body(),listener)
                        ).build();
                    }
                });
        return builder.build();
    }

    public static Request initRequest(URI objUrl, byte[] postData,final DataHttpConnectionListener listener) {


        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(HttpUrl.get(objUrl));
        // A GET carries no body; any non-null array, even an empty one, becomes a form-encoded
        // POST.
        if (postData == null) {
            requestBuilder.method("GET",null);
        } else {
            RequestBody body =  RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),postData);
            OkHttpRequestBody requestBody=new OkHttpRequestBody(body,listener);
            requestBuilder.method("POST",requestBody);
        }
        return requestBuilder.build();
    }

}

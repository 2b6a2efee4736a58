/*
 * Hands out one shared factory, which the JVM creates on first use of the nested Holder class. The
 * factory builds one OkHttpClient on the first createClient call and returns that same client on
 * every later call.
 */
package com.cysanix.lib_v1.net.http.okhttp;

import com.cysanix.lib_v1.settings.LocalSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    private static final String TAG = "OkHttpClientFactory";
    private OkHttpClient client;

    private OkHttpClientFactory() {

    }

    private static class Holder {
        private final static OkHttpClientFactory INSTANCE = new OkHttpClientFactory();
    }

    public static OkHttpClientFactory get() {
        return Holder.INSTANCE;
    }

    public OkHttpClient createClient() {
        if (client == null) {
            // The client carries the common header interceptor, the configured connect timeout,
            // the read timeout applied to both reads and writes, and the SSL socket factory, trust
            // manager and hostname verifier from HttpsUtils.
            client = new OkHttpClient().newBuilder()
                    .addInterceptor(HeaderUtils.getCommonInterceptor())
                    .connectTimeout(LocalSettings.REQUEST_CONN_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(LocalSettings.REQUEST_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(LocalSettings.REQUEST_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .sslSocketFactory(HttpsUtils.getSSLSocketFactory(), HttpsUtils.getTrustManager())
                    .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                    .build();
        }
        return client;
    }

}

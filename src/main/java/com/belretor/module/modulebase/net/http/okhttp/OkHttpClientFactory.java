/*
 * Holds one lazily built OkHttpClient behind a holder-class singleton, so callers of
 * get().createClient() share a single client and its settings. The first call builds it with the
 * common header interceptor, an MddServerInterceptor, timeouts from LocalSettings and the SSL and
 * hostname settings from HttpsUtils; later calls return that same instance.
 */
package com.belretor.module.modulebase.net.http.okhttp;

import com.belretor.module.modulebase.settings.LocalSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    private final static String TAG = OkHttpClientFactory.class.getSimpleName();
    private OkHttpClient client;


    private OkHttpClientFactory() {
    }

    public OkHttpClient createClient() {
        // The null check has no locking.
        if (client == null) {
            client = new OkHttpClient().newBuilder()
                    .addInterceptor(HeaderUtils.getCommonInterceptor())
                    .addInterceptor(new jobs.android.retrofitnetwork.MddServerInterceptor())
                    .connectTimeout(LocalSettings.REQUEST_CONN_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(LocalSettings.REQUEST_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .writeTimeout(LocalSettings.REQUEST_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .sslSocketFactory(HttpsUtils.getSSLSocketFactory(), HttpsUtils.getTrustManager())
                    .hostnameVerifier(HttpsUtils.getHostnameVerifier())
                    .build();
        }
        return client;
    }

    public static OkHttpClientFactory get() {
        return Holder.INSTANCE;
    }

    /**
     * The holder class is loaded on the first get() call, which is when the single factory is
     * created.
     */
    private static class Holder {
        private static final OkHttpClientFactory INSTANCE = new OkHttpClientFactory();
    }

}

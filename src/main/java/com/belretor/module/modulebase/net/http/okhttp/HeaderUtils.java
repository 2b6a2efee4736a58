package com.belretor.module.modulebase.net.http.okhttp;

import com.belretor.module.modulebase.settings.LocalSettings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;

/**
 * Headers of the library's own OkHttp client, and which hosts answered as a third-party API (the
 * "jobs-api-name" response header).
 */
public class HeaderUtils {
    private static final Map<String, String> mThirdApiHosts = new ConcurrentHashMap<>();

    /** Gives a request without a User-Agent the app's own. */
    public static Interceptor getCommonInterceptor() {
        return chain -> chain.request().header("User-Agent") != null ? chain.proceed(chain.request())
                : chain.proceed(chain.request().newBuilder()
                .header("User-Agent", LocalSettings.APP_PRODUCT_NAME + "-android-client").build());
    }

    public static void setThirdApiFlag(String host, String apiName) {
        if (host == null) {
            return;
        }
        if (apiName == null || apiName.length() == 0) {
            mThirdApiHosts.remove(host);
        } else {
            mThirdApiHosts.put(host, apiName);
        }
    }
}

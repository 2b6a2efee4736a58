package com.belretor.module.modulebase.net.http;

import android.net.Uri;

import com.belretor.module.modulebase.settings.LocalSettings;

/**
 * Builds request addresses: a relative path goes to the app's API host (type 1: REQUEST_DOMAIN,
 * any other: SHARED_REQUEST_DOMAIN) under REQUEST_URL_PREFIX; a full URL stays as it is.
 */
public class DataHttpUri {

    public static Uri buildFullURI(String url, int appUrlType) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return Uri.parse(url);
        }
        String domain = appUrlType == 1 ? LocalSettings.REQUEST_DOMAIN : LocalSettings.SHARED_REQUEST_DOMAIN;
        return Uri.parse("https://" + domain + LocalSettings.REQUEST_URL_PREFIX + (url.startsWith("/") ? url.substring(1) : url));
    }

    /** buildFullURI as text. */
    public static String buildFullURL(String url, int appUrlType) {
        return buildFullURI(url, appUrlType).toString();
    }

    /** True for a page of the app's own sites (hosts under ".example"), also when reached through the stand-in
     *  server setting (mdd.server), which stands for them. */
    public static boolean isTrustedUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.endsWith(".example") || jobs.android.retrofitnetwork.MddServerInterceptor.isServerUrl(url);
    }
}

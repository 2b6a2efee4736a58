package com.cysanix.cloudlive.pages.web.util;

import android.text.TextUtils;

import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.CloudLiveManager;

/**
 * Links of the host app inside the live room (its own scheme, e.g. "miduoduo://..."), which the
 * host app opens itself.
 */
public class AppUrlScheme {
    public static boolean isAppNativeURI(String link) {
        return !TextUtils.isEmpty(link) && !TextUtils.isEmpty(CloudLive.appScheme)
                && link.startsWith(CloudLive.appScheme + ":");
    }

    public static void parserAppURI(String link) {
        CloudLiveManager.AppOperation appOperation = CloudLiveManager.getInstance().getAppOperation();
        if (appOperation != null && isAppNativeURI(link)) {
            appOperation.appResolveScheme(link);
        }
    }
}

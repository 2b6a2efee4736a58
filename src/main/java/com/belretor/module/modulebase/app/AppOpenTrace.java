package com.belretor.module.modulebase.app;

import android.os.Build;

/**
 * What the app reports about its client when it is opened.
 */
public class AppOpenTrace {

    /** The client name sent in the debug headers: product, version and Android release. */
    public static String getClientName() {
        return com.belretor.module.modulebase.settings.LocalSettings.APP_PRODUCT_NAME + "-" + AppUtil.appVersionName()
                + "-android" + Build.VERSION.RELEASE;
    }
}

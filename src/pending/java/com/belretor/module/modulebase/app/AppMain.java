package com.belretor.module.modulebase.app;

import android.app.Application;

import com.cysanix.android.databaseutils.AppCoreInfo;

/**
 * The Application base: keeps the instance for the static helpers, opens the app's core, cache and
 * dictionary stores, and ends the app.
 */
public class AppMain extends Application {
    private static AppMain mApp;
    private static String mPartner = "";

    public static AppMain getApp() {
        return mApp;
    }

    /** The distribution channel, from the manifest meta-data "partner" (empty if none). */
    public static String getPartner() {
        return mPartner;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        try {
            Object partner = getPackageManager().getApplicationInfo(getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData.get("partner");
            mPartner = partner == null ? "" : partner.toString();
        } catch (Throwable e) {
            mPartner = "";
        }
        AppCoreInfo.init(this);
    }

    /** Closes every screen; the process stays. */
    public static void appFinish() {
        AppActivities.finishAllActivities();
    }

    /** Closes every screen, the stores, and the process. */
    public static void appExit() {
        appFinish();
        AppCoreInfo.Destroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

package com.belretor.module.modulebase.app;

import android.app.Application;

import com.cysanix.android.databaseutils.AppCoreInfo;

/**
 * The Application base: keeps the instance for the static helpers, opens the app's core, cache and
 * dictionary stores, keeps AppActivities up to date with the open screens, and ends the app.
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
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(android.app.Activity activity, android.os.Bundle savedInstanceState) {
                AppActivities.pushActivity(activity);
                AppActivities.setCurrentActivity(activity);
            }

            @Override
            public void onActivityResumed(android.app.Activity activity) {
                AppActivities.setCurrentActivity(activity);
            }

            @Override
            public void onActivityDestroyed(android.app.Activity activity) {
                AppActivities.removeActivity(activity);
            }

            @Override
            public void onActivityStarted(android.app.Activity activity) {
            }

            @Override
            public void onActivityPaused(android.app.Activity activity) {
            }

            @Override
            public void onActivityStopped(android.app.Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(android.app.Activity activity, android.os.Bundle outState) {
            }
        });
    }

    /**
     * Reads the device's anonymous advertising id for the server's statistics. No provider of
     * that id (a vendor SDK) is part of this build, so there is nothing to read.
     */
    public void getOAIDIfNeeded() {
    }

    /**
     * Starts intent from activity, or from the application in a new task when there is no
     * activity; a start that fails is only logged.
     */
    public void startActivitySafely(android.app.Activity activity, android.content.Intent intent) {
        try {
            if (activity != null && !activity.isFinishing()) {
                activity.startActivity(intent);
            } else {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Throwable e) {
            AppUtil.print(e);
        }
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

package com.belretor.android.util;

/**
 * Stand-in for the app's missing log helper, written from its callers: the same d/e calls as
 * jobs.android.logutils.LogUtils, to which it hands them on.
 */
public class LogUtils {

    public static void d(Object msg) {
        jobs.android.logutils.LogUtils.d(msg);
    }

    public static void d(String tag, Object msg) {
        jobs.android.logutils.LogUtils.d(tag, msg);
    }

    public static void e(Object msg) {
        jobs.android.logutils.LogUtils.e(msg);
    }

    public static void e(String tag, Object msg) {
        jobs.android.logutils.LogUtils.e(tag, msg);
    }
}

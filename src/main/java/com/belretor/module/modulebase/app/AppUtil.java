package com.belretor.module.modulebase.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.cysanix.android.commonutils.FileUtil;

/**
 * Facts about the installed app (version, package, signature, process) and the app's debug log.
 */
public class AppUtil {
    private static final String TAG = "AppUtil";

    private static Context context() {
        return AppMain.getApp();
    }

    private static PackageInfo packageInfo(int flags) {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), flags);
        } catch (Throwable e) {
            return null;
        }
    }

    /** True for a debuggable build: then requests carry debug headers and are logged. */
    public static boolean allowDebug() {
        Context context = context();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String packageName() {
        return context().getPackageName();
    }

    public static int appVersionCode() {
        PackageInfo info = packageInfo(0);
        return info == null ? 0 : info.versionCode;
    }

    public static String appVersionName() {
        PackageInfo info = packageInfo(0);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** The first signing certificate as text, or null when there is none. */
    public static String appSignatures() {
        PackageInfo info = packageInfo(PackageManager.GET_SIGNATURES);
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        return info.signatures[0].toCharsString();
    }

    /** Path of the installed package file. */
    public static String getPackagePath() {
        return context().getApplicationInfo().sourceDir;
    }

    public static String getFileModifyTime(String path) {
        return FileUtil.getFileModifyTime(path);
    }

    public static String getFileSize(String path) {
        return FileUtil.getFileSize(path);
    }

    /** True in the app's ":share" process, which only hosts sharing. */
    public static boolean currentProcessIsShareProcess() {
        ActivityManager manager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == android.os.Process.myPid()) {
                return process.processName != null && process.processName.endsWith(":share");
            }
        }
        return false;
    }

    /** The full class name of a class, or of an object's class. */
    public static String getClassName(Object object) {
        if (object == null) {
            return "";
        }
        return object instanceof Class ? ((Class<?>) object).getName() : object.getClass().getName();
    }

    public static void print(Object message) {
        if (message instanceof Throwable) {
            Log.w(TAG, (Throwable) message);
        } else {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void error(Object source, String message) {
        Log.e(source instanceof String ? (String) source : getClassName(source), String.valueOf(message));
    }
}

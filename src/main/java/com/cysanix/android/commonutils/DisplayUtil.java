/*
 * Converts between density-independent units and pixels using the context's DisplayMetrics, and
 * reports screen density, size and status bar height. The rounding variants add 0.5 before the int
 * cast, which rounds non-negative values to the nearest whole pixel. The real size asks the window
 * manager's default display and falls back to the resource metrics when no window manager is
 * returned.
 */
package com.cysanix.android.commonutils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes and dp/sp/px conversion.
 */
public class DisplayUtil {

    /** dip in pixels, unrounded. */
    public static float dip2px(Context context, float dip) {
        return dip * getScreenDensity(context);
    }

    /** dip in whole pixels. */
    public static int dip2px(float dip, Context context) {
        // Adding 0.5f before truncating rounds to nearest: at density 2.75, 10 dip is 27.5, plus
        // 0.5 gives 28.0, so 28.
        return (int) (dip2px(context, dip) + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // This is the inverse of dip2px: 28 px at density 2.75 is 10.18, and adding 0.5 then
        // truncating gives 10.
        return (int) (px / getScreenDensity(context) + 0.5f);
    }

    public static int sp2px(float sp, Context context) {
        // scaledDensity also includes the user's font scale, so sp sizes follow the system text
        // size setting while dip sizes don't.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static int getScreenWidth(Context context) {
        // These are the resource metrics for the app's area, which can be smaller than
        // getRealScreenWidth when system bars take space.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The whole screen's width, system bars included. */
    public static int getRealScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getRealScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // When no WindowManager is returned, the resource metrics stand in, so the result is the
        // app-area size rather than the full display.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) {
            return context.getResources().getDisplayMetrics();
        }
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform's status_bar_height dimen is looked up by name, and identifier 0 means it
        // wasn't found, so 24 dip rounded to pixels is used instead.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dip2px(24, context);
    }
}

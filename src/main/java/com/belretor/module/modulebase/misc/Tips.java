/*
 * Posts each non-empty message to the main looper, where the toast is built with the application
 * context and shown for the short duration.
 */
package com.belretor.module.modulebase.misc;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belretor.module.modulebase.app.AppMain;

/**
 * Short toast messages, from any thread.
 */
public class Tips {

    public static void showTips(final String message) {
        if (message == null || message.length() == 0 || AppMain.getApp() == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(AppMain.getApp(), message, Toast.LENGTH_SHORT).show());
    }
}

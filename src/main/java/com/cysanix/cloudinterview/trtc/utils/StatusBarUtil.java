/*
 * Makes the status bar transparent while letting the activity's content be laid out under it.
 */
package com.cysanix.cloudinterview.trtc.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the room's video show under a transparent status bar.
 */
public class StatusBarUtil {
    public static void setTranslucentStatus(Activity activity) {
        Window window = activity.getWindow();
        // With the translucent flag set, the system keeps drawing its own scrim and ignores
        // setStatusBarColor, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lays content out behind the status bar; LAYOUT_STABLE keeps the reported insets from
        // changing as bars show or hide.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds
        // itself.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}

// Stand-in for NetEase IM SDK StatusBarNotificationConfig.
package com.netease.nimlib.sdk;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public boolean notificationFolded = true;
    public int notificationColor, ledARGB = -1, ledOnMs = -1, ledOffMs = -1;
    public String notificationSound;
}

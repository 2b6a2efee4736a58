// Stand-in for Xiaomi MiPush HWPushHelper (plain): Huawei-channel intents carry nothing to convert here.
package com.xiaomi.mipush.sdk;

import android.content.Intent;

public class HWPushHelper {
    public static void convertMessage(Intent intent) {
    }
}

// Stand-in for Xiaomi MiPush COSPushHelper (plain): OPPO-channel intents carry nothing to convert here.
package com.xiaomi.mipush.sdk;

import android.content.Intent;

public class COSPushHelper {
    public static void convertMessage(Intent intent) {
    }
}

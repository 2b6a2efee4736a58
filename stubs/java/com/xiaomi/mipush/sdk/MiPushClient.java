// Stand-in for Xiaomi MiPush MiPushClient (plain: no push service here). Records the registration state.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    /** The app id of the last registerPush call; null after unregisterPush. */
    public static String registeredAppId;
    public static PushConfiguration configuration;

    public static void registerPush(Context context, String appId, String appKey) {
        registerPush(context, appId, appKey, null);
    }

    public static void registerPush(Context context, String appId, String appKey, PushConfiguration config) {
        registeredAppId = appId;
        configuration = config;
    }

    public static void unregisterPush(Context context) {
        registeredAppId = null;
        configuration = null;
    }
}

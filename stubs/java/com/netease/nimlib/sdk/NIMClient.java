// Stand-in for NetEase IM SDK NIMClient: entry of the in-process IM (options, login state, services).
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    public static Context context;
    public static SDKOptions options;
    public static String account;
    public static StatusCode status = StatusCode.UNLOGIN;
    public static boolean notificationEnabled;
    private static final Map<Class<?>, Object> services = new HashMap<>();

    static {
        services.put(AuthService.class, new AuthService());
        services.put(MsgService.class, new MsgService());
        services.put(MsgServiceObserve.class, new MsgServiceObserve());
    }

    /**
     * Login info is ignored here, unlike the NIM SDK, where config with login info logs in
     * automatically; in this stub only init does.
     */
    public static void config(Context c, LoginInfo info, SDKOptions o) {
        context = c;
        options = o;
    }

    /** With login info, logs in at once (auto login). */
    public static void init(Context c, LoginInfo info, SDKOptions o) {
        config(c, info, o);
        if (info != null) getService(AuthService.class).login(info);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) services.get(clazz);
    }

    public static StatusCode getStatus() {
        return status;
    }

    public static void toggleNotification(boolean on) {
        notificationEnabled = on;
    }
}

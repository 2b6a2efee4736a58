/*
 * Each query reads the active network from the system's ConnectivityManager anew. It answers false
 * when the app object, the manager or an active network is missing. The Wi-Fi and mobile checks
 * also need the network to be connected.
 */
package com.belretor.module.modulebase.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belretor.module.modulebase.app.AppMain;

/**
 * The device's current network, as the system reports it.
 */
public class NetworkManager {

    private static NetworkInfo activeNetwork() {
        if (AppMain.getApp() == null) {
            return null;
        }
        ConnectivityManager manager = (ConnectivityManager) AppMain.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager gives null, so every caller reads it as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean networkIsConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWIFI() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** True on a mobile connection through a WAP gateway (its APN names "wap"). */
    public static boolean isWapNetwork() {
        NetworkInfo info = activeNetwork();
        // Unlike the other checks, this one does not require isConnected. The APN text is
        // lower-cased before the match, so "WAP" also counts.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.getExtraInfo() != null
                && info.getExtraInfo().toLowerCase().contains("wap");
    }
}

package com.belretor.module.modulebase.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationManagerCompat;

import com.belretor.module.modulebase.app.AppMain;
import com.cysanix.android.databaseutils.AppCoreInfo;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Facts about the device, and the app's own install id.
 */
public class DeviceUtil {
    private static String mUUID;

    /** The app's install id: made once, then kept in the core store. */
    public static synchronized String getUUID() {
        if (mUUID == null) {
            mUUID = AppCoreInfo.getCoreDB().getStrValue("CORE_DEVICE_INFO", "UUID");
            if (mUUID.length() == 0) {
                mUUID = UUID.randomUUID().toString();
                AppCoreInfo.getCoreDB().setStrValue("CORE_DEVICE_INFO", "UUID", mUUID);
            }
        }
        return mUUID;
    }

    /** The system's id of this device for the app (ANDROID_ID), or "". */
    public static String getUDID() {
        String id = Settings.Secure.getString(AppMain.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The id the app's account system gave this install, or null before it has one. */
    public static String getAppGuid() {
        String guid = AppCoreInfo.getCoreDB().getStrValue("CORE_DEVICE_INFO", "GUID");
        return guid.length() == 0 ? null : guid;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getOSMainVersion() {
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    public static String getSimOperatorName() {
        TelephonyManager manager = (TelephonyManager) AppMain.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** The kind of mobile network in use ("LTE", "HSPA", ...), or "" when not on one. */
    public static String getMobileNetworkTypeName() {
        ConnectivityManager manager = (ConnectivityManager) AppMain.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE || info.getSubtypeName() == null) {
            return "";
        }
        return info.getSubtypeName();
    }

    /** The Wi-Fi interface's hardware address, or "" when the system hides it. */
    public static String getMacAddr() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || nif.getHardwareAddress() == null) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : nif.getHardwareAddress()) {
                    mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return mac.toString();
            }
        } catch (Throwable e) {
            // no access to the interfaces
        }
        return "";
    }

    /** "1" when the user lets the app show notifications, else "0". */
    public static String isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? "1" : "0";
    }

    /** Opens the system's network settings. */
    public static void goToSetting(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /** Opens the system's page for this app (permissions etc.). */
    public static void goToAppDetailSettingIntent(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}

package jobs.android.speedtest;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Device facts the speed-test page reports, read through the app's modulebase DeviceUtil.
 */
public class DeviceUtil {
    private final Context mContext;

    public DeviceUtil(Context context) {
        mContext = context;
    }

    public String getSimOperatorName() {
        return com.belretor.module.modulebase.device.DeviceUtil.getSimOperatorName();
    }

    public String getDeviceModel() {
        return com.belretor.module.modulebase.device.DeviceUtil.getDeviceModel();
    }

    public String getOSMainVersion() {
        return com.belretor.module.modulebase.device.DeviceUtil.getOSMainVersion();
    }

    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "none" : info.getTypeName().toLowerCase();
    }

    public String getWifiName() {
        android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
    }

    public String getLocalIpAddress() {
        try {
            for (java.net.NetworkInterface ni : java.util.Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
                for (java.net.InetAddress address : java.util.Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof java.net.Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // no address to report
        }
        return "";
    }

    /** Share of the device memory in use, as a percentage. */
    public String getAvailMemory() {
        android.app.ActivityManager am = (android.app.ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(info);
        }
        return info.totalMem <= 0 ? "0" : String.valueOf((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    public static void goToSetting(Activity activity) {
        com.belretor.module.modulebase.device.DeviceUtil.goToSetting(activity);
    }
}

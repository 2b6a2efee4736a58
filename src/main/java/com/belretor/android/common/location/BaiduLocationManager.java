/*
 * Keeps one static Baidu LocationClient and turns its fixes into AppLocation values for the rest
 * of the app. startLocation builds the client lazily and registers a one-shot listener. Each start
 * resets the current location to null, so callers such as LocationUtil poll getCurrentLocation
 * until a fresh fix appears. The listener stops the client and hands the fix to afterLocation.
 * afterLocation keeps only GPS or network fixes with nonzero coordinates, and may start a
 * background server lookup in LocationUtil.
 */
package com.belretor.android.common.location;

import android.os.Build;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belretor.android.util.LogUtils;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.net.NetworkManager;
import com.belretor.module.modulebase.theadpool.CommonThreadPool;

import jobs.android.dataitem.DataItemDetail;

public class BaiduLocationManager {

    /**
     * Prefix for the keys in locationDetail, giving "baiduloc_longitude" and "baiduloc_latitude".
     */
    private static String prefix = "baiduloc_";
    private static LocationClient mLocClient = null;
    /**
     * Stops the listener from being registered and the client started twice while one request is
     * pending; stopLocation clears it so the next start runs again.
     */
    private static boolean mUpdating = false;
    private static MapLocationListener mLocationListener = null;

    private static AppLocation mLastLocation = null;
    /**
     * Volatile because afterLocation writes it on the callback thread while polling loops in
     * LocationUtil read it without a lock.
     */
    private static volatile AppLocation mCurrentLocation = null;
    public static String mAddress = "";

    private static DataItemDetail locationDetail = null;

    public static AppLocation getCurrentLocation() {
        return mCurrentLocation;
    }

    public static AppLocation getLastLocation() {
        // Asks the client only while nothing is cached, so once a fix is stored it is kept. A zero
        // latitude or longitude counts as no fix. If the call throws, the cached value, possibly
        // null, is returned.
        try {
            if (mLocClient != null && mLastLocation == null) {
                BDLocation location = mLocClient.getLastKnownLocation();
                if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
                    mLastLocation = new AppLocation();
                    mLastLocation.lat = location.getLatitude();
                    mLastLocation.lng = location.getLongitude();
                }
            }
        } catch (Throwable t) {
            AppUtil.print(t);
        }
        return mLastLocation;
    }

    public static void startLocation() {
        String abi = android.os.Build.CPU_ABI;
        // ABIs such as "arm64-v8a" or "x86_64" pass this substring test; any other ABI returns
        // without starting, and the current location is then not reset.
        if (!abi.contains("arm") && !abi.contains("x86")) return;
        AppUtil.print("support arm/x86");
        if (NetworkManager.isWapNetwork()) {
            //null location
            return;
        }
        try {
            initLocationClient();
        } catch (Throwable t) {
            AppUtil.print(t);
        }
    }

    /**
     * Synchronized with initLocationClient so a stop cannot interleave with a start. mUpdating is
     * cleared first, so a later start re-registers even if stop throws.
     */
    public static synchronized void stopLocation() {
        if (mLocClient != null) {
            try {
                mUpdating = false;
                mLocClient.stop();
                mLocClient.unRegisterLocationListener(mLocationListener);
            } catch (Throwable t) {
                AppUtil.print(t);
            }
        }
    }


    private static synchronized void initLocationClient() {
        // Cleared before starting so pollers wait for a new fix instead of returning a stale one.
        mCurrentLocation = null;
        mAddress = "";
        if (mLocClient == null) {
            mLocClient = new LocationClient(AppMain.getApp());
            LocationClientOption option = new LocationClientOption();
            option.setCoorType("bd09ll");
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
        }
        if (mLocationListener == null) mLocationListener = new MapLocationListener();
        if (!mUpdating) {
            mUpdating = true;
            mLocClient.registerLocationListener(mLocationListener);
            mLocClient.start();
        }
    }

    //进行位置信息的读取
    private static synchronized void afterLocation(BDLocation location) {
        // A null or rejected fix leaves the current location null, so pollers run until their 15 s
        // limit.
        if (location == null) return;
        // Only GPS and network fix types are accepted; every other type is logged and dropped.
        if (location.getLocType() != BDLocation.TypeGpsLocation && location.getLocType() != BDLocation.TypeNetWorkLocation) {

            LogUtils.d("baidu_location: " + "{lng:" + location.getLongitude() + ", lat:" + location.getLatitude() + "}" + "locType = " + location.getLocType());
            return;
        }
        // A coordinate of exactly zero is treated as no fix.
        if (location.getLongitude() == 0 || location.getLatitude() == 0) return;
        final AppLocation appLocation = new AppLocation();
        appLocation.lat = location.getLatitude();
        appLocation.lng = location.getLongitude();
        mAddress = location.getAddrStr();
        // Set after mAddress; because this field is volatile, a thread that reads the new location
        // also sees that address.
        mCurrentLocation = appLocation;
        mLastLocation = appLocation;
        locationDetail = new DataItemDetail();
        locationDetail.setStringValue(prefix + "longitude", "" + appLocation.lng);
        locationDetail.setStringValue(prefix + "latitude", "" + appLocation.lat);
        if (AppUtil.allowDebug()) {
            LogUtils.d("debug-location(baidu): " + "{lng:" + appLocation.lng + ", lat:" + appLocation.lat + "}");
        }

        // Starts a server lookup only when LocationUtil has no fetch in progress and no cached
        // results. It runs on the pool because the lookup is synchronized and uses the network.
        if (!LocationUtil.isFetchingServerLocationInfo() && !LocationUtil.hasServerLocationInfo()) {
            CommonThreadPool.run(new Runnable() {
                @Override
                public void run() {
                    LocationUtil.fetchLocationListFromServer(appLocation);
                }
            });
        }
    }




    /**
     * One-shot: stopLocation runs before processing, so each start yields at most one handled fix.
     */
    private static class MapLocationListener extends BDAbstractLocationListener {

        public MapLocationListener() {
            super();
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            stopLocation();
            afterLocation(location);
        }
    }

}

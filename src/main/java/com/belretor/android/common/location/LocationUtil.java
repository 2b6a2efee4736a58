package com.belretor.android.common.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.R;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.module.modulebase.app.AppActivities;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.net.NetworkManager;
import com.belretor.module.modulebase.theadpool.CommonThreadPool;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * Keeps the server's list of locations in memory and in the core DB cache. Each item in the list
 * carries a "type". fetchLocationListFromServer sends a latitude and longitude to the server and
 * stores a valid reply. The fetch helpers first poll BaiduLocationManager every 500 ms for up to
 * 15 s. Activities are told of new data through the "onLocationChanged" notice;
 * mFetchingServerLocationInfo and mRecentLocationResults together decide whether a notice is sent.
 * Locations the user picks are saved separately for each type, together with an int flag.
 */
public class LocationUtil {

    public static final String LOCATION_TYPE_JOB = "job";

    /**
     * Null until a valid result arrives; hasServerLocationInfo only tests this field.
     */
    private static DataItemResult mRecentLocationResults = null;
    /**
     * Time of the last stored result in epoch ms. It starts at 0, so the ten-minute check is false
     * until something is stored.
     */
    public static long mRecentLocationTime = 0;
    private static boolean mFetchingServerLocationInfo = false;
    private final static String LOCATION_RESULT_STORE_KEY = "LOCATION_RESULT_STORE_KEY";

    public static String getErrorMessage() {
        if (!NetworkManager.networkIsConnected()) {
            return AppMain.getApp().getString(R.string.util_location_error_msg_no_newwork);
        } else {
            return AppMain.getApp().getString(R.string.util_location_error_msg);
        }
    }


    //判断是否在10分钟的时间内
    public static boolean ifInInternalTime() {
        // 600000 ms is 10 minutes; Math.abs keeps a small gap small even if the clock moved
        // backwards.
        return Math.abs(System.currentTimeMillis() - mRecentLocationTime) < 600000;
    }

    public static void fetchAndNoticeLocationInfo() {
        // Results under ten minutes old are reported at once, without a new fetch.
        if (mRecentLocationResults != null && Math.abs(System.currentTimeMillis() - mRecentLocationTime) < 600000) {
            AppActivities.noticeActivity("onLocationChanged", false);
            return;
        }
        // A second call while a fetch is pending returns without a notice; the pending fetch sends
        // one when it finishes.
        if (mFetchingServerLocationInfo) return;
        mFetchingServerLocationInfo = true;
        CommonThreadPool.run(new Runnable() {
            @Override
            public void run() {
                // The null type makes the lookup return null; the call is made for the caching it
                // does inside fetchLocationListFromServer.
                fetchLocationInfoFromServer(null);
                // Cleared before the notice, so listeners that query the state see the fetch as
                // finished.
                mFetchingServerLocationInfo = false;
                AppActivities.noticeActivity("onLocationChanged", false);
            }
        });

    }

    public static DataItemDetail fetchRecentLocationInfo(String type) {
        return getLocationResultByType(mRecentLocationResults, type);
    }

    public static boolean setRecentLocationInfo(DataItemResult results) {
        if (isValidLocationResult(results)) {
            // Computed before storing: a notice is sent only when nothing was cached and no fetch
            // is running; a running fetch sends its own notice.
            boolean notice = !mFetchingServerLocationInfo && !hasServerLocationInfo();
            mRecentLocationResults = results;
            mRecentLocationTime = System.currentTimeMillis();
            // Persisted so getDefaultLocationInfo and getmRecentLocationResults can still read it
            // after a restart.
            AppCoreInfo.getCoreDB().saveItemsCache("CORE_LOCATION_UTIL", LOCATION_RESULT_STORE_KEY, results);
            if (notice) AppActivities.noticeActivity("onLocationChanged", false);
            return true;
        }
        return false;
    }


    public static DataItemResult getmRecentLocationResults() {
        // Reads the persisted copy from the core DB, not the in-memory field. The two can differ,
        // because a fetch with updateCache false updates only the DB copy.
        return AppCoreInfo.getCoreDB().getItemsCache("CORE_LOCATION_UTIL", LOCATION_RESULT_STORE_KEY);
    }

    public static DataItemDetail getDefaultLocationInfo(String type) {
        // Lookup order: first the item the user saved for this type, then the persisted server
        // list. After that, a "job" default is built from string resources; any other type gets
        // null.
        DataItemDetail itemSaved = AppCoreInfo.getCoreDB().getItemCache("CORE_LOCATION_UTIL", type);
        if (itemSaved != null) return itemSaved;
        DataItemResult results = AppCoreInfo.getCoreDB().getItemsCache("CORE_LOCATION_UTIL", LOCATION_RESULT_STORE_KEY);
        DataItemDetail item = getLocationResultByType(results, type);
        if (item != null) return item;

        DataItemDetail itemDefault = new DataItemDetail();
        if (type.equals(LOCATION_TYPE_JOB)) {
            itemDefault.setStringValue("code", AppMain.getApp().getString(R.string.util_location_default_area_code));
            itemDefault.setStringValue("value", AppMain.getApp().getString(R.string.util_location_default_area_name));
            return itemDefault;
        }
        return null;
    }

    public static boolean hasSavedLocation(String type) {
        // Reads the flag that saveLocation sets to 1.
        return AppCoreInfo.getCoreDB().getIntValue("CORE_LOCATION_UTIL", type) == 1;
    }

    public static DataItemDetail getSavedLocation(String type) {
        return AppCoreInfo.getCoreDB().getItemCache("CORE_LOCATION_UTIL", type);
    }

    public static boolean saveLocation(DataItemDetail currentLocation, String type) {
        if (currentLocation == null) return false;
        // The trimmed strings are used only for the check; the stored item keeps its original
        // values. For example, a code of "  " trims to "" and the method returns false.
        String code = currentLocation.getString("code").trim();
        String name = currentLocation.getString("value").trim();
        if (code.length() < 1 || name.length() < 1) return false;
        // The item is marked and the flag set before the save, so the flag is 1 even if the save
        // fails; the result of the save is returned.
        currentLocation.setIntValue("locationtype", 1);
        AppCoreInfo.getCoreDB().setIntValue("CORE_LOCATION_UTIL", type, 1);
        return AppCoreInfo.getCoreDB().saveItemCache("CORE_LOCATION_UTIL", type, currentLocation);
    }


    public static DataItemDetail getLocationResultByType(DataItemResult allResults, String type) {
        // Returns the first item whose trimmed "type" equals the type asked for. Null inputs, an
        // error result or an invalid list give null.
        if (allResults == null) return null;
        if (type == null) return null;
        if (allResults.hasError || !allResults.isValidListData()) return null;
        int count = allResults.getDataCount();
        for (int i = 0; i < count; i++) {
            DataItemDetail result = allResults.getItem(i);
            String resultType = result.getString("type").trim();
            if (type.equals(resultType)) {
                return result;
            }
        }
        return null;
    }

    private static boolean isValidLocationResult(DataItemResult result) {
        if (result == null || result.hasError || !result.isValidListData()) {
            return false;
        }
        return true;
    }

    /**
     * 百度定位，并用定位结果向服务器获取位置信息
     */
    public static boolean locationSuccess() {
        // Blocks the caller for up to 15000 ms, polling every 500 ms. True only if a fresh fix
        // came and the server call returned a non-null result; a timeout or an interrupt gives
        // false.
        long time = System.currentTimeMillis();
        BaiduLocationManager.startLocation();
        while (true) {
            AppLocation location = BaiduLocationManager.getCurrentLocation();
            if (location != null) return fetchLocationListFromServer(location) != null;
            if (System.currentTimeMillis() - time > 1000 * 15) break;
            try {
                Thread.sleep(500);
            } catch (Throwable t) {
                break;
            }
        }
        return false;
    }

    /**
     * 等待百度定位（最多15秒），再向服务器获取指定类型的位置信息
     */
    private static DataItemDetail fetchLocationInfoFromServer(String type) {
        // With no network, the in-memory results are also cleared, so hasServerLocationInfo
        // becomes false.
        if (!NetworkManager.networkIsConnected()) {
            mRecentLocationResults = null;
            return null;
        }
        long time = System.currentTimeMillis();

        BaiduLocationManager.startLocation();
        while (true) {
            AppLocation location = BaiduLocationManager.getCurrentLocation();
            if (location == null) {
                if (System.currentTimeMillis() - time > 1000 * 15) {
                    // After 15 s without a fresh fix, falls back to the last known fix. That may
                    // be null, and then 0,0 is sent to the server.
                    location = BaiduLocationManager.getLastLocation();
                    DataItemResult results = fetchLocationListFromServer(location);
                    return getLocationResultByType(results, type);

                } else {
                    try {
                        Thread.sleep(500);
                    } catch (Throwable t) {
                        // An interrupted sleep takes the same fallback at once.
                        location = BaiduLocationManager.getLastLocation();
                        DataItemResult results = fetchLocationListFromServer(location);
                        return getLocationResultByType(results, type);
                    }
                }
            } else {
                DataItemResult results = fetchLocationListFromServer(location);
                return getLocationResultByType(results, type);
            }
        }
    }

    public static boolean hasServerLocationInfo() {
        return mRecentLocationResults != null;
    }

    public static boolean isFetchingServerLocationInfo() {
        return mFetchingServerLocationInfo;
    }


    /**
     * 这儿是与服务器交互的地方
     */
    public synchronized static DataItemResult fetchLocationListFromServer(AppLocation location) {
        // Default form: a valid reply also replaces the in-memory results.
        return fetchLocationListFromServer(location, true);
    }


    /**
     * Synchronized, so server requests from different threads run one at a time. The returned
     * value is whatever onSuc stored before subscribe returned; if the callback has not run by
     * then, null is returned.
     */
    public synchronized static DataItemResult fetchLocationListFromServer(AppLocation location, boolean updateCache) {
        if (!NetworkManager.networkIsConnected()) {
            return null;
        }
        // One-element array so the anonymous observer can write the result back; a captured local
        // must be effectively final.
        final DataItemResult[] itemResults = new DataItemResult[1];
        // A null location sends latitude and longitude 0.
        double longitude = 0;
        double latitude = 0;
        if (location != null) {
            longitude = location.lng;
            latitude = location.lat;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        Observable<DataJsonResult> observable = MddRetrofit.getHttpRequest("https://appapi.api.example/api/")
                .get_location_appapi(params);
        observable.subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult data) {
                itemResults[0] = data.toDataItemResult();
                if (isValidLocationResult(itemResults[0])) {
                    // Same notice rule as setRecentLocationInfo: only the first stored result,
                    // with no fetch running, sends a notice.
                    boolean notice = !mFetchingServerLocationInfo && !hasServerLocationInfo();
                    // With updateCache false, the in-memory list is kept, but the timestamp and
                    // the DB copy are still refreshed.
                    mRecentLocationResults = updateCache ? data.toDataItemResult() : mRecentLocationResults;
                    mRecentLocationTime = System.currentTimeMillis();
                    AppCoreInfo.getCoreDB().saveItemsCache("CORE_LOCATION_UTIL", LOCATION_RESULT_STORE_KEY, data.toDataItemResult());
                    if (notice) AppActivities.noticeActivity("onLocationChanged", false);
                }
            }

            @Override
            public void onFail(String msg, boolean isShowMsg, DataJsonResult data) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

        return itemResults[0];
    }


    public static boolean hasAccessLocationPermission(Activity activity) {
        // Runtime permissions exist only from API 23; on older versions the method returns true.
        // Only fine location is checked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

}

/*
 * Measures the distance from an origin to a target coordinate with DistanceUtil. The origin is a
 * "lon,lat" string when it contains a comma, and otherwise the last location fix.
 * getCompanyDistance formats the result as kilometre text for display, while the other two return
 * raw meters and return 0 when no origin is available.
 */
package com.belretor.android.util;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.cysanix.android.commonutils.StrUtil;
import com.belretor.android.common.location.BaiduLocationManager;

import java.util.Locale;

public class LatLngDistanceUtil {
    //获取距离
    public static String getCompanyDistance(String lat, String lon){
        // Always measures from the last location fix.
        return getCompanyDistance(lat,lon,null);
    }
    //获取距离
    public static String getCompanyDistance(String lat, String lon, String defaultLatLon){
        String distance = "";
        LatLng sourceLatLng = null;
        if (defaultLatLon!=null&&defaultLatLon.contains(",")) {
            sourceLatLng = new LatLng(StrUtil.toDouble(defaultLatLon.split(",")[1]), StrUtil.toDouble(defaultLatLon.split(",")[0]));
        }else {
            if (BaiduLocationManager.getLastLocation() == null) {
                return "";
            }
            sourceLatLng = new LatLng(BaiduLocationManager.getLastLocation().lat, BaiduLocationManager.getLastLocation().lng);
        }
        LatLng endLatLng = new LatLng(StrUtil.toDouble(lat), StrUtil.toDouble(lon));
        double sourse = DistanceUtil.getDistance(sourceLatLng, endLatLng);
        if (sourse <= 100 && sourse > 0) {
            distance = "0.10km";
        } else if (sourse > 100 && sourse <= 9990) {
            double km = sourse / 1000;
            // Locale.CHINESE keeps the dot as the decimal separator whatever the device locale is.
            distance = String.format(Locale.CHINESE, "%.2f", km) + "km";
        } else if (sourse > 9990 && sourse < 10000) {
            distance = "9.99km";
        }
        return distance;
    }


    /**
     * Raw meters; 0 when there is no origin.
     */
    public static double getAddressDistance(String lat, String lon, String defaultLatLon){
        double sourse=0;
        LatLng sourceLatLng = null;
        if (defaultLatLon!=null&&defaultLatLon.contains(",")) {
            sourceLatLng = new LatLng(StrUtil.toDouble(defaultLatLon.split(",")[1]), StrUtil.toDouble(defaultLatLon.split(",")[0]));
        }else {
            if (BaiduLocationManager.getLastLocation() == null) {
                return sourse;
            }
            sourceLatLng = new LatLng(BaiduLocationManager.getLastLocation().lat, BaiduLocationManager.getLastLocation().lng);
        }
        LatLng endLatLng = new LatLng(StrUtil.toDouble(lat), StrUtil.toDouble(lon));
        sourse = DistanceUtil.getDistance(sourceLatLng, endLatLng);
        return sourse;
    }
    /**
     *  getAddressDistance by limits conditions
     * */
    public static double getAddressDistanceLatLon(String latlon, String defaultLatLon){
        double sourse=0;
        if(TextUtils.isEmpty(latlon)){
            return sourse;
        }
        LatLng sourceLatLng = null;
        if (defaultLatLon!=null&&defaultLatLon.contains(",")) {
            sourceLatLng = new LatLng(StrUtil.toDouble(defaultLatLon.split(",")[1]), StrUtil.toDouble(defaultLatLon.split(",")[0]));
        }else {
            if (BaiduLocationManager.getLastLocation() == null) {
                return sourse;
            }
            sourceLatLng = new LatLng(BaiduLocationManager.getLastLocation().lat, BaiduLocationManager.getLastLocation().lng);
        }
        // Index 1 is latitude and index 0 is longitude, the same order as the origin string.
        LatLng endLatLng = new LatLng(StrUtil.toDouble(latlon.split(",")[1]), StrUtil.toDouble(latlon.split(",")[0]));
        sourse = DistanceUtil.getDistance(sourceLatLng, endLatLng);
        return sourse;
    }
}

/*
 * Wraps utility endpoints as static calls: location lookup, push-notification settings, logging,
 * address geocoding and image checks. Each builds a URL, sometimes a request body, and passes them
 * to DataLoadAndParser. The location, push and log calls use the overloads without the trailing 0
 * argument, while get_lonlat and check_image add the session account id and key from UserCoreInfo.
 * set_log is the only method that turns its path into a full URL itself, through
 * DataHttpUri.buildFullURL.
 */
package com.belretor.android.api;

import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.cysanix.android.commonutils.Md5;
import com.belretor.module.modulebase.data.encoding.Base64;
import com.cysanix.android.commonutils.UrlEncode;
import com.belretor.module.modulebase.data.parser.DataLoadAndParser;
import com.belretor.module.modulebase.device.DeviceUtil;
import com.belretor.module.modulebase.net.http.DataHttpUri;
import com.belretor.android.common.api.URLBuilder;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;

public class ApiUtil {
    /**
     * 获取定位信息，经纬度都为0时不带经纬度参数
     */
    public static DataItemResult get_location(double longitude, double latitude, DataItemDetail itemDetail) {
        String strUrl = null;
        // Exact comparison with 0.0: the coordinates are dropped only when both are zero, so
        // longitude 0.0 with latitude 31.2 still sends both.
        if(0.0 == longitude && 0.0 == latitude)
            strUrl = "util/get_location.php";
        else
            strUrl = "util/get_location.php?longitude=" + longitude + "&latitude=" + latitude;
        // The detail's fields, serialized by toQueryParamString, become the request body, and a
        // null itemDetail throws here.
        byte[] bys = itemDetail.toQueryParamString().getBytes();
        return DataLoadAndParser.loadAndParseData(strUrl, bys);
    }

    /**
     * 获取母系统是否开启推送
     */
    public static DataItemResult get_pushnotify_info() {
        String token = DeviceUtil.getUUID();
        String strUrl = "util/get_pushnotify_info.php?token={token}&validkey={validkey}";
        strUrl = strUrl.replace("{token}", "");
        // validkey is the MD5 hex of "token" followed by the device UUID from DeviceUtil.
        strUrl = strUrl.replace("{validkey}", Md5.md5(("token" + token).getBytes()));
        return DataLoadAndParser.loadAndParseData(strUrl);
    }

    /**
     * set母系统是否开启推送
     */
    public static DataItemResult set_pushnotify_info(String status,String token, String strPushFrom) {
        // systemstatus carries whether notifications are enabled for the app on this device, and
        // bundleid carries the package name. token, status and strPushFrom are appended unencoded.
        String strUrl = "util/set_pushnotify_info.php?token=" + token + "&accountid=&status=" + status
                + "&key=&bundleid=" + AppUtil.packageName() + "&systemstatus="
                + DeviceUtil.isNotificationEnabled(AppMain.getApp()) + "&pushfrom=" + strPushFrom;
        return DataLoadAndParser.loadAndParseData(strUrl);
    }


    public static DataItemResult set_log(String logtype, String logdata) {
        // Both fields are URL-encoded into a form-style body, so arbitrary log text survives
        // transport.
        String msg = "logtype=" + UrlEncode.encode(logtype) + "&logdata=" + UrlEncode.encode(logdata);
        String strUrl = DataHttpUri.buildFullURL("util/set_log.php", 0);
        return DataLoadAndParser.loadAndParseData(strUrl, msg.getBytes());
    }
    /**
     * address
     */
    public static DataJsonResult get_lonlat(String address) {
        // The address is URL-encoded. The other parameters follow the absolute-URL calls in
        // ApiUser, with format=json, the language status and URLBuilder.appendUrl().
        String strUrl = "https://appapi.jobapp.example/miduoduo/util/get_lonlat.php?accountid=" + UserCoreInfo.getAccountid()
                + "&format=json"
                + "&language="
                + AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl()
                + "&key="
                + UserCoreInfo.getKey()
                + "&address=" + UrlEncode.encode(address);

        return DataLoadAndParser.loadAndParseJSON(strUrl, 0);
    }

    /**
     * imagedata  拍照照片 BASE64 编码
     *
     * @param data
     * @param check_type  检测类型
     */
    public static DataJsonResult check_image(byte[] data, String check_type) {
        // The image bytes are encoded with Base64.encodeUrl and sent as the body field imagedata,
        // while checktype and the credentials ride in the URL.
        String msg = "imagedata=" + Base64.encodeUrl(data);
        String strUrl = "util/check_image.php?checktype=" + check_type + "&accountid=" + UserCoreInfo.getAccountid()
                + "&key=" + UserCoreInfo.getKey();
        return DataLoadAndParser.loadAndParseJSON(strUrl, msg.getBytes(), 0);
    }


}

/*
 * Wraps the marketing requests: ads for a page position or for an area and job function, a
 * tracking call for an ad, and submitting feedback with image bytes. Requests tied to the
 * signed-in user add the account id and key from UserCoreInfo to the query. DataLoadAndParser
 * returns either an item result or a JSON result.
 */
package com.belretor.android.api;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.data.encoding.Base64;
import com.cysanix.android.commonutils.DisplayUtil;
import com.cysanix.android.commonutils.UrlEncode;
import com.belretor.module.modulebase.data.parser.DataLoadAndParser;
import com.belretor.android.common.api.URLBuilder;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.AppLanguageUtil;

/**
 * 市场类接口数据存储
 *
 */
public class ApiMarket {

    /**
     * 获取广告
     *
     * @param position 页面位置
     */
    public static DataJsonResult get_advertise(String position) {
        // Besides the session account id and key, screen height, width and density from DisplayUtil
        // are sent with every request.
        return DataLoadAndParser.loadAndParseJSON("https://api.recruit.example/app/market/get_advertise.php?format=json&accountid=" + UserCoreInfo.getAccountid() + "&key="
                + UserCoreInfo.getKey() + "&position=" + position + "&screen-height=" + DisplayUtil.getScreenHeight(AppMain.getApp())
                + "&screen-width=" + DisplayUtil.getScreenWidth(AppMain.getApp()) + "&screen-scale=" + DisplayUtil.getScreenDensity(AppMain.getApp()) + URLBuilder.appendUrl(), 0);
    }

    // 应聘品牌公司 logo 广告
    public static DataJsonResult get_brand_advertise(String city_name, String funtypes_name) {
        // Both names go through UrlEncode. No account id, key or appendUrl() parameters are sent
        // here.
        return DataLoadAndParser.loadAndParseJSON("market/get_brand_advertise.php" + "?jobarea=" + UrlEncode.encode(city_name) + "&keyword="
                + UrlEncode.encode(funtypes_name), 0);
    }

    // 意见反馈
    public static DataItemResult add_feedback(String feedback, String contact, byte[] imgdata, String type) {
        // The image bytes are encoded with Base64.encodeUrl and the text fields with UrlEncode,
        // producing a form-style body. postbody.getBytes() uses the platform default charset,
        // which is UTF-8 on Android. The account id and key travel in the query string, not in the
        // body.
        String postbody = "type=" + UrlEncode.encode(type) + "&contact=" + UrlEncode.encode(contact) + "&img="
                + Base64.encodeUrl(imgdata) + "&feedback=" + UrlEncode.encode(feedback);

        return DataLoadAndParser.loadAndParseData(
                "market/add_feedback.php" + "?accountid=" + UserCoreInfo.getAccountid() + "&key=" + UserCoreInfo.getKey(),
                postbody.getBytes(), 0);
    }

    // 广告追踪
    public static DataItemResult adtrace(String adid, String adtag) {
        // adid and adtag are inserted as given, and no account data is attached.
        return DataLoadAndParser.loadAndParseData("market/adtrace.php" + "?adid=" + adid + "&adtag=" + adtag + "&format=json", 0);
    }

    /**
     * 获取广告
     * @param position 地区
     * @param jobDir 职能
     */
    public static DataJsonResult get_ads(String position, String jobDir) {
        // position is sent as jobarea and jobDir as funtype. Both are appended after the
        // appendUrl() output rather than before it.
        return DataLoadAndParser.loadAndParseJSON("https://api.recruit.example/app/market/get_ads.php?accountid=" + UserCoreInfo.getAccountid() + "&key="
                + UserCoreInfo.getKey() + "&format=json&language=" + AppLanguageUtil.getLanguageStatus()  + URLBuilder.appendUrl() + "&jobarea=" + position + "&funtype=" + jobDir, 0);
    }
    
}

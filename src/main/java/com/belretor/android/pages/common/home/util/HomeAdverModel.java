/*
 * Opens an ad's link from an ad data item and reports the click. The public entry copies the
 * item's url, jump type, id, tag and title into static fields. The private overload then reads
 * them to send a trace request and to open either the system browser or an in-app web page.
 */
package com.belretor.android.pages.common.home.util;

import android.app.Activity;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;

/**
 * 广告页面跳转类
 */
public class HomeAdverModel {

    /**
     * These are static and overwritten by each call to the public openAdsUrl; the private overload
     * reads them right after.
     */
    private static String mUrl, mJumptype, mAdid, mAdtag, mTitle;

    public static void openAdsUrl(DataItemDetail dataItemDetail, Activity activity){
        if (dataItemDetail != null){
            mUrl = dataItemDetail.getString("url").trim();
            mJumptype = dataItemDetail.getString("jumptype").trim();
            mAdid = dataItemDetail.getString("adid");
            mAdtag = dataItemDetail.getString("adtag");
            mTitle = dataItemDetail.getString("title");
            openAdsUrl(activity);
        }

    }

    private static void openAdsUrl(Activity activity){
        // An ad with no url is neither traced nor opened.
        if (mUrl == null || "".equals(mUrl)) return;

        //获取adtrace进行在线数据统计
        if (mAdid != null && !"".equals(mAdid)) {
            //获取adtrace
            getAdtrace(mAdid, mAdtag);

        } else {
            // Both branches send the same trace, so one is sent when either adid or adtag is
            // non-empty; with both empty, nothing is reported.
            if (mAdtag != null && !"".equals(mAdtag)) {
                getAdtrace(mAdid, mAdtag);
            }
        }

        // Jump type "outurl" uses the system browser and "inurl" the in-app page with the ad
        // title. Any other value opens nothing, although the trace has already gone out.
        if ("outurl".equals(mJumptype)) {
            ShowWebPageActivity.systemShowWebPage(activity, mUrl);

        } else if ("inurl".equals(mJumptype)) {
            ShowWebPageActivity.showWebPage(activity, mTitle, ShowWebPageActivity.TYPE_URL, mUrl);

        }

    }

    /**
     * 广告点击统计
     */
    public static void getAdtrace(String adid, String adtag) {

        //处理Params
        Map<String, Object> paramHashMap = new HashMap<>();

        paramHashMap.put("accountid", UserCoreInfo.getAccountid());
        paramHashMap.put("key", UserCoreInfo.getKey());
        paramHashMap.put("adid", adid);
        paramHashMap.put("adtag", adtag);

        // The request is fire-and-forget: it subscribes and observes on IO, and every callback is
        // empty, so the result and any error are dropped.
        MddRetrofit.getHttpRequest("https://appapi.example/api/").get_market_adtrace(paramHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(new MddBaseObserver<DataJsonResult>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onFail(String error, boolean isNetError, DataJsonResult dataJsonResult) {

            }

            @Override
            public void onSuc(DataJsonResult data) {

            }

        });
    }
}

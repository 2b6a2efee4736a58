/*
 * Builds the Retrofit service for the video API and the shared request fields, and uploads viewing
 * progress stored in SharedPreferences. reportVideoViewData sends a snapshot of the stored
 * progress strings. Only after the server accepts them does it remove that snapshot and record the
 * report time. Interval-checked reports made within two minutes of that time are skipped.
 */
package com.cysanix.livechannel.net;

import android.app.Activity;

import com.cysanix.livechannel.LiveChannelManager;
import com.cysanix.livechannel.util.SharedPreferenceUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;

import retrofit2.Retrofit;

public class LiveChannelRetrofit {

    /**
     * The Retrofit instance comes from the provider keyed by the base URL, and a new service proxy
     * is created on each call.
     */
    public static LiveChannelRequestApi getHttpRequest() {
        Retrofit retrofit = RetrofitProvider.getInstance().getRetrofit(LiveChannelRequestApi.LIVE_CHANNEL_API_URL);
        return retrofit.create(LiveChannelRequestApi.class);
    }

    /**
     * 公共请求参数
     */
    public static void addCommonRequestField(Map<String, Object> requestParam) {
        String accountId = LiveChannelManager.getInstance().getAccountId();
        if (accountId == null) {
            accountId = "";
        }
        requestParam.put("accountid", accountId);

        String key = LiveChannelManager.getInstance().getKey();
        if (key == null) {
            key = "";
        }
        requestParam.put("key", key);

        requestParam.put("productname", LiveChannelManager.getInstance().getProductName());
        requestParam.put("partner", LiveChannelManager.getInstance().getPartner());
        requestParam.put("uuid", LiveChannelManager.getInstance().getUuid());
        requestParam.put("version", LiveChannelManager.getInstance().getVersion());
    }

    public static void reportVideoViewData(final Activity activity, boolean checkInterval) {
        // With checkInterval false, as on destroy, the throttle is skipped. Example: last success
        // at 10:00:00 and a call at 10:01:30 gives 90,000 ms, which is within 120,000, so nothing
        // is sent; at 10:02:01 it is 121,000 and the report goes ahead.
        if (checkInterval) {
            long viewTime = SharedPreferenceUtil
                    .getInstance(activity, "live_channel_module_video_viewed_data")
                    .getLong("live_channel_module_video_viewed_data_report_time");
            if (System.currentTimeMillis() - viewTime <= 2 * 60 * 1000) {
                return;
            }
        }
        HashMap<String, Object> param = new HashMap<>();
        addCommonRequestField(param);

        HashMap<String, Object> postParam = new HashMap<>();
        Set<String> progressData = SharedPreferenceUtil
                .getInstance(activity, "live_channel_module_video_viewed_data")
                .getStringSet("live_channel_module_video_viewed_data_progress_data");
        // A missing or empty set means there is nothing to send.
        if (progressData == null || progressData.size() < 1) {
            return;
        }

        // Copying the set means entries stored later are not removed on success. The copy's
        // toString gives a bracketed, comma-separated list, which is sent as the progress field.
        Set<String> removeData = new LinkedHashSet<>(progressData);
        String progressValueString = removeData.toString();
        postParam.put("progress", progressValueString);
        // Both subscription and callbacks run on io threads; the callbacks touch no views.
        getHttpRequest().setVideoProcess(param, postParam)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult jsonResult) {
                        // Removes only the snapshot that was sent, so entries added during the
                        // request remain, then stamps the time that the interval check reads.
                        LiveChannelManager.getInstance().removeVideoViewedData(activity, removeData);
                        SharedPreferenceUtil.getInstance(activity, "live_channel_module_video_viewed_data")
                                .put("live_channel_module_video_viewed_data_report_time",
                                        System.currentTimeMillis());
                    }

                    // A failure leaves the data and the timestamp untouched, so the next report
                    // resends everything.
                    @Override
                    public void onFail(String errMsg, boolean isNetError, DataJsonResult jsonError) {

                    }
                });
    }
}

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

import org.json.JSONObject;

import retrofit2.Retrofit;

public class RetrofitUtils {
    /**
     * Builds a proxy on every call. The Retrofit instance comes from RetrofitProvider for this
     * base URL.
     */
    public static HttpRequestApi getHttpRequest() {
        Retrofit retrofit = RetrofitProvider.getInstance().getRetrofit(HttpRequestApi.LIVE_CHANNEL_API_URL);
        return retrofit.create(HttpRequestApi.class);
    }

    /**
     * accountid and key become "" when null. The other four values are put exactly as the manager
     * returns them.
     */
    public static void addCommonRequestField(Map<String, Object> data) {
        String accountId = LiveChannelManager.getInstance().getAccountId();
        data.put("accountid", accountId == null ? "" : accountId);
        String key = LiveChannelManager.getInstance().getKey();
        data.put("key", key == null ? "" : key);
        data.put("productname", LiveChannelManager.getInstance().getProductName());
        data.put("partner", LiveChannelManager.getInstance().getPartner());
        data.put("uuid", LiveChannelManager.getInstance().getUuid());
        data.put("version", LiveChannelManager.getInstance().getVersion());
    }

    /**
     * Sends the stored view progress. When justReportOutTime is true, it sends only if the last
     * successful report was more than two minutes ago.
     */
    public static void reportVideoViewData(final Activity activity, boolean justReportOutTime) {
        if (justReportOutTime) {
            //间隔时间大于两分钟才能进行上报
            long lastReportTime = SharedPreferenceUtil.getInstance(activity, "live_channel_module_video_viewed_data")
                    .getLong("live_channel_module_video_viewed_data_report_time");
            long currentTime = System.currentTimeMillis();
            // 120000 ms is 2 minutes. The stored time is written only on success, so after a
            // failure the next call is not throttled.
            if (currentTime - lastReportTime <= 120000L) {
                return;
            }
        }

        Map<String, Object> data = new HashMap<>();
        RetrofitUtils.addCommonRequestField(data);

        Map<String, Object> fields = new HashMap<>();
        Set<String> set = SharedPreferenceUtil.getInstance(activity, "live_channel_module_video_viewed_data")
                .getStringSet("live_channel_module_video_viewed_data_progress_data");
        // With nothing stored, no request is made and the report time stays unchanged.
        if (set == null || set.size() < 1) {
            return;
        }

        // This snapshot is what gets sent and later removed. Entries stored while the request is
        // in flight are not in it, so they are not removed on success.
        final Set<String> removeData = new LinkedHashSet<>(set);

        // This uses AbstractCollection.toString, so two entries "a" and "b" are sent as "[a, b]".
        fields.put("progress", removeData.toString());
        getHttpRequest().setVideoProcess(data, fields)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<JSONObject>() {
                    // Nothing is removed here, so the stored data is sent again on a later call.
                    @Override
                    public void onFail(String errorCode, boolean isNetError, JSONObject jsonResult) {
                    }

                    @Override
                    public void onSuc(JSONObject jsonResult) {
                        LiveChannelManager.getInstance().removeVideoViewedData(activity, removeData);

                        SharedPreferenceUtil.getInstance(activity, "live_channel_module_video_viewed_data")
                                .put("live_channel_module_video_viewed_data_report_time", System.currentTimeMillis());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }
}

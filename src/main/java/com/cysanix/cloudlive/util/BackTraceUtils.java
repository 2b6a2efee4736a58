/*
 * Sends one click event of the live room to the trace endpoint, together with the common request
 * fields and the live id. Success and failure are both ignored.
 */
package com.cysanix.cloudlive.util;

import com.cysanix.cloudlive.CloudLive;
import com.cysanix.cloudlive.CloudLiveManager;
import com.cysanix.cloudlive.net.HttpRequestApi;

import java.util.HashMap;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;
import jobs.android.retrofitnetwork.RetrofitProvider;

/**
 * Reports the live room's click events (callback/trace.php); the answer is not used.
 */
public class BackTraceUtils {
    /**
     * The event name passed to reportTraceEvent for button clicks.
     */
    public static final String LIVE_BUTTON_CLICK = "live_button_click";

    public static void reportTraceEvent(String event, String id, String extra) {
        HashMap<String, Object> params = new HashMap<>();
        // The common fields are added first. The four keys below overwrite any common field with
        // the same name.
        CloudLive.addCommonRequestField(params);
        params.put("liveid", CloudLiveManager.getInstance().getLiveId());
        params.put("event", event);
        params.put("id", id);
        params.put("extra", extra);
        RetrofitProvider.getInstance().getRetrofit(HttpRequestApi.APP_API_URL).create(HttpRequestApi.class)
                .callbackTrace(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                    }

                    @Override
                    public void onFail(String msg, boolean isNetError, DataJsonResult result) {
                    }
                });
    }
}

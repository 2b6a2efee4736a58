/*
 * Reports a named click event to the server and ignores the reply. record puts the user's account
 * id and key in the header map, and the fixed type "click" plus the event name in the body. It
 * then fires setEventRecord off the calling thread.
 */
package com.belretor.android.pages.resume.util;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class RecordEventUtil {
    public static final String SKIP_GUIDE_WORKEXP = "skip_guide_workexp";
    public static final String SKIP_GUIDE_EDUEXP = "skip_guide_eduexp";

    /***
     * 上报点击事件，结果不做处理
     */
    public void record(String event) {
        Map<String, Object> head = new HashMap<>();
        head.put("accountid", UserCoreInfo.getAccountid());
        head.put("key", UserCoreInfo.getKey());
        Map<String, Object> params = new HashMap<>();
        params.put("type", "click");
        params.put("event", event);
        // Both subscribing and observing use Schedulers.io(), so record can be called from the
        // main thread and none of the callbacks run on it.
        MddRetrofit.getHttpRequest("https://appapi.example/app/").setEventRecord(head, params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuc(DataJsonResult result) {

                    }

                    @Override
                    public void onFail(String failMsg, boolean isFail, DataJsonResult result) {

                    }
                });

    }
}

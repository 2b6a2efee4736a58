/*
 * Builds the paged request for the user's video interview records and returns it as an observable
 * that runs on an IO thread and delivers on the Android main thread.
 */
package com.belretor.android.pages.videointerview.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.videointerview.VideoInterviewContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class VideoInterviewModel implements VideoInterviewContract.Model {

    @Override
    public Observable<DataJsonResult> initData(int pageno, int pagesize) {
        // Each page request carries the account id and key from the current user session, together
        // with the 1-based page number and the page size.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("accountid", UserCoreInfo.getAccountid());
        hashMap.put("key", UserCoreInfo.getKey());
        hashMap.put("pageno", pageno);
        hashMap.put("pagesize", pagesize);
        return MddRetrofit.getHttpRequest("https://appapi.jobsite.example/api/").get_video_interview(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Model for step two of resume creation. Each method returns an Observable for one request made
 * through MddRetrofit, subscribed on a new thread and observed on the Android main thread, so
 * subscribers receive results on the UI thread. geDdMymark and getRecommendJobs build their own
 * parameters from UserCoreInfo. saveResumeGuideTwo passes the caller's header and body maps
 * straight to the request.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.CreateResume2Contract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class CreateResume2Model implements CreateResume2Contract.Model {
    @Override
    public Observable<DataJsonResult> saveResumeGuideTwo(Map<String, Object> header, Map<String, Object> body) {
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .save_resume_guidetwo(header, body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<DataJsonResult> geDdMymark() {
        // accountid and key are read from UserCoreInfo at call time, so each call uses the values
        // current at that moment.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("accountid", UserCoreInfo.getAccountid());
        hashMap.put("key", UserCoreInfo.getKey());
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .get_dd_mymark(hashMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getRecommendJobs() {
        Map<String, Object> jobListResultMap = new HashMap<>();
        jobListResultMap.put("accountid", UserCoreInfo.getAccountid());
        jobListResultMap.put("key", UserCoreInfo.getKey());
        // type 1 and pagesize 5 are put in as Integer values, not strings, alongside a fixed
        // tracecode string.
        jobListResultMap.put("type", 1);
        jobListResultMap.put("pagesize", 5);
        jobListResultMap.put("tracecode", "other|other|famcocollectionlist");
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .getRecommendJobs(jobListResultMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Work-experience model. getTrade, setExpDetail and getExpDetail forward caller-built maps, and
 * getDdWorkdescribe builds its own accountid and key map from UserCoreInfo. Every method returns
 * an Observable that subscribes on a new thread and observes on the Android main thread, so
 * callbacks run on the UI thread. All four methods use the same base address.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.ResumeExperienceContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

/**
 * 工作经历Model
 */
public class ResumeExperienceModel implements ResumeExperienceContract.Model {

    @Override
    public Observable<DataJsonResult> getTrade(Map<String, Object> dictionaryMap) {
        // dictionaryMap is passed as given, and this method adds nothing to it.
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .get_dd_trade(dictionaryMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> setExpDetail(Map<String, Object> header, Map<String, Object> experienceInfoMap) {
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .set_workexp_info(header, experienceInfoMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getExpDetail(Map<String, Object> infoMap) {
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .get_workexp_info(infoMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getDdWorkdescribe() {
        // A fresh map is built on each call, so accountid and key match UserCoreInfo at that
        // moment.
        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("accountid", UserCoreInfo.getAccountid());
        resultMap.put("key", UserCoreInfo.getKey());
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .get_dd_workdescribe(resultMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

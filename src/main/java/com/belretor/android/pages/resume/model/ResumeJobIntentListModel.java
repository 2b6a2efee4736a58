/*
 * Job-intention list model that requests the intention list with accountid and key from
 * UserCoreInfo. It subscribes on the io scheduler and observes on the Android main thread.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.ResumeJobIntentListContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ResumeJobIntentListModel implements ResumeJobIntentListContract.Model {

    @Override
    public Observable<DataJsonResult> initData(int showType,int jobCount) {
        // showType and jobCount are never put into the request map, so they do not change what is
        // sent.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("accountid", UserCoreInfo.getAccountid());
        hashMap.put("key", UserCoreInfo.getKey());
        return MddRetrofit.getHttpRequest("https://sapi.example/")
                .get_newintention_list(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

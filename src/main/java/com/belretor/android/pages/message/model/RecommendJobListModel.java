/*
 * Builds the request parameters from the stored account id and key and sends one of two requests
 * through MddRetrofit: the recommended-job list or the best resume. Each is returned as an
 * Observable that runs on a new thread and delivers its result on the Android main thread. The job
 * request also carries the default job location code and the trace code passed in by the caller.
 */
package com.belretor.android.pages.message.model;

import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.message.contract.RecommendJobListContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;

public class RecommendJobListModel implements RecommendJobListContract.Model {
    @Override
    public Observable<DataJsonResult> getRecommendJob(String commentCode) {
        Map<String, Object> hashParams = new HashMap<>();
        hashParams.put("accountid", UserCoreInfo.getAccountid());
        hashParams.put("key", UserCoreInfo.getKey());
        hashParams.put("type", 3);
        hashParams.put("pagesize", 30);
        DataItemDetail item = LocationUtil.getDefaultLocationInfo("job");
        // When no default location exists, jobarea is sent as an empty string rather than left out
        // of the map.
        hashParams.put("jobarea", item == null ? "" : item.getString("code"));
        hashParams.put("tracecode", commentCode);
        // Each subscription starts the call on a fresh thread, and callbacks come back on the main
        // thread so callers can update views directly.
        return MddRetrofit.getHttpRequest("https://api.recruit.example/app/").getRecommendJobs(hashParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getUseResumeId() {
        Map<String, Object> hashParams = new HashMap<>();
        hashParams.put("accountid", UserCoreInfo.getAccountid());
        hashParams.put("key", UserCoreInfo.getKey());
        // Sends only the account id and key, with no paging, area or trace code.
        return MddRetrofit.getHttpRequest("https://api.recruit.example/app/").getBestResume(hashParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Supplies the latest-job model by sending the account id, key and a fixed trace code to the
 * newest-job-list endpoint.
 */
package com.belretor.android.pages.latestjob.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.latestjob.contract.LatestJobContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class LatestJobModel implements LatestJobContract.Model {

    protected String TAG = this.getClass().getSimpleName();

    @Override
    public Observable<DataJsonResult> getBetterJobList() {
        Map<String,Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("tracecode", "other|other|latestjobrecomlist");
        // The request runs on the io scheduler and delivers results on the Android main thread, so
        // subscribers can update views directly. Account id and key are read at each call, so
        // every call uses the current user's values.
        return MddRetrofit.getHttpRequest("https://api.jobapp.example/app/").
                getNewestJoblist(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

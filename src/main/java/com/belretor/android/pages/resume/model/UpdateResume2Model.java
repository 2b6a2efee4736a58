/*
 * Requests the signed-in user's work-experience list, identified by account id, key and user id
 * from UserCoreInfo, and returns it as an Observable. Network work runs on a fresh thread and
 * results are delivered on the main thread, which lets the activity's callbacks update views
 * directly.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.pages.resume.UpdateResume2Contract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.RetrofitProvider;

public class UpdateResume2Model implements UpdateResume2Contract.Model {

    @Override
    public Observable<DataJsonResult> getExperienceList() {
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("userid", UserCoreInfo.getMyUserid());

        return RetrofitProvider.getInstance()
                .getRetrofit("https://appapi.jobapp.example/app/", true, null)
                .create(HttpRequestApi.class)
                .get_workexp_list(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

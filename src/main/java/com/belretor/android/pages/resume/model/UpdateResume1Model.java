/*
 * Builds the three server calls of the first resume-completion step: saving expect info from
 * caller-supplied maps, loading it for the signed-in user, and fetching the salary-type
 * dictionary. Each call creates an HttpRequestApi from the shared RetrofitProvider and returns an
 * Observable for the presenter to subscribe to, with network work on a new thread and delivery on
 * the main thread.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.pages.resume.UpdateResume1Contract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.RetrofitProvider;

public class UpdateResume1Model implements UpdateResume1Contract.Model {

    @Override
    public Observable<DataJsonResult> setIntent(Map<String, Object> urlParams, Map<String, Object> bodyParams) {
        // Sends the caller's query and form fields as given. Work runs on a new thread per call and
        // results arrive on the main thread, so presenters can touch views.
        return RetrofitProvider.getInstance()
                .getRetrofit("https://appapi.jobapp.example/app/", true, null)
                .create(HttpRequestApi.class)
                .set_expect_info(urlParams, bodyParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getIntent() {
        // The load call identifies the user by account id, key and user id, read from UserCoreInfo
        // at the moment of the call.
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("userid", UserCoreInfo.getMyUserid());
        return RetrofitProvider.getInstance()
                .getRetrofit("https://appapi.jobapp.example/app/", true, null)
                .create(HttpRequestApi.class)
                .get_expect_info(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getSalaryDict() {
        // Sends no parameters; the presenter caches what this returns, so repeat requests for a
        // cached type skip this call.
        return RetrofitProvider.getInstance()
                .getRetrofit("https://appapi.jobapp.example/app/", true, null)
                .create(HttpRequestApi.class)
                .get_dd_saltype()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

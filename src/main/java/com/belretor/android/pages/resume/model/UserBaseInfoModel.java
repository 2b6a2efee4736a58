/*
 * User base-info model with two write requests that forward the caller's header and data maps.
 * Each request is returned as an Observable subscribed on a new thread and observed on the Android
 * main thread.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.UserBaseInfoContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class UserBaseInfoModel implements UserBaseInfoContract.Model {
    @Override
    public Observable<DataJsonResult> saveUserBaseInfo(Map<String, Object> header, Map<String, Object> saueUserBaseInfoMap) {
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .save_resume_guideone(header, saueUserBaseInfoMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> UpdateUserPhoto(Map<String, Object> header,
                                                      Map<String, Object> map) {
        // UpdateUserPhoto uses a different base address from saveUserBaseInfo and sends a plain
        // map, not a multipart file part.
        return MddRetrofit.getHttpRequest("https://appapi.example/api/")
                .set_photo(header, map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

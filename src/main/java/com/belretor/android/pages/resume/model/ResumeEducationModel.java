/*
 * Education model with one read and one write request, each returned as an Observable that
 * subscribes on a new thread and delivers on the Android main thread. getEducation sends one
 * parameter map to a different base address than setEducation, which sends a header map and an
 * education map.
 */
package com.belretor.android.pages.resume.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.ResumeEducationContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ResumeEducationModel implements ResumeEducationContract.Model {
	/**
	 * Nothing in this class reads this field.
	 */
	protected String TAG = getClass().getSimpleName();

    @Override
    public Observable<DataJsonResult> getEducation(Map<String, Object> education) {
        return MddRetrofit.getHttpRequest("https://appapi.example/api/")
                .get_eduexp_info(education)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> setEducation(Map<String, Object> header, Map<String, Object> education) {
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .set_eduexp_info(header, education)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

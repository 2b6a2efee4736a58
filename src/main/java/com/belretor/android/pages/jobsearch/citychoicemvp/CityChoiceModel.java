/*
 * Builds the area request for the mobile API with a fixed query, hot cities included, and wraps it
 * in an Observable. The request runs on a new thread and delivers its result on the Android main
 * thread.
 */
package com.belretor.android.pages.jobsearch.citychoicemvp;

import com.belretor.android.common.api.URLBuilder;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.util.AppLanguageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class CityChoiceModel implements CityChoiceContract.Model {

    @Override
    public Observable<DataJsonResult> getAreaData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // An empty code with hot set to 1 asks for the full area list including hot cities.
        map.put("code", "");
        map.put("hot", 1);
        // The language value is the language status followed by URLBuilder.appendUrl's string.
        map.put("language", AppLanguageUtil.getLanguageStatus() + URLBuilder.appendUrl());
        return MddRetrofit
                .getHttpRequest("https://appapi.example/mobile/")
                .getArea(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

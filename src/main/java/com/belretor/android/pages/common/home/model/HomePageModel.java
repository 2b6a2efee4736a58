/*
 * Supplies the home page's network observables, running each request on the IO scheduler and
 * delivering results on the Android main thread.
 */
package com.belretor.android.pages.common.home.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.common.home.HomePageContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

/**
 * HomePageFragment 首页的数据处理类，需要对数据进行组装整理之类的操作
 */
public class HomePageModel implements HomePageContract.Model {


    @Override
    public Observable<DataJsonResult> getServerData(Observable<DataJsonResult> observable) {
        // Only threading is added; the caller's request passes through otherwise as given.
        return observable.subscribeOn(Schedulers.io())
                //指定的是观察者
                .observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    public Observable<DataJsonResult> getGetAdsData(String jobArea, String funType) {
        // Sends the signed-in account id and key along with the job area and function type. As
        // with any cold Retrofit observable, the request starts only when the result is
        // subscribed.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("accountid", UserCoreInfo.getAccountid());
        paramMap.put("key", UserCoreInfo.getKey());
        paramMap.put("jobarea", jobArea);
        paramMap.put("funtype", funType);

        return MddRetrofit.getHttpRequest("https://appapi.example/app/").getAds(paramMap)
                .subscribeOn(Schedulers.io())
                //指定的是观察者
                .observeOn(AndroidSchedulers.mainThread());
    }

}

/*
 * Builds the three network requests used by the home page: advertisements, interest labels and the
 * resume suggestion. Each method puts the account id and key from UserCoreInfo into a parameter
 * map, adds its own fields, calls the shared Retrofit service and returns an Observable. All three
 * Observables do their work on a new thread and deliver results on the Android main thread, so
 * subscribers may update views directly.
 */
package com.belretor.android.pages.common.model;

import com.cysanix.android.commonutils.DisplayUtil;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.common.HomeContract;
import com.belretor.android.pages.jobsearch.JobSearchHomeParam;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class HomeModel implements HomeContract.Model {

    @Override
    public Observable<DataJsonResult> requestHomeAdsInfo() {
        // Account, area code and screen metrics are read at the moment this method is called, not
        // when the returned Observable is subscribed.
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("accountid", UserCoreInfo.getAccountid());
        postMap.put("key", UserCoreInfo.getKey());
        postMap.put("position", "home");
        postMap.put("jobarea", JobSearchHomeParam.mHomeAreaCode);
        // Screen height, width, density and dpi all come from the application instance, so the
        // values describe the device display rather than any particular window.
        postMap.put("screen-height", DisplayUtil.getScreenHeight(AppMainForMdd.getInstance()));
        postMap.put("screen-width", DisplayUtil.getScreenWidth(AppMainForMdd.getInstance()));
        postMap.put("screen-scale", DisplayUtil.getScreenDensity(AppMainForMdd.getInstance()));
        postMap.put("ppi", DisplayUtil.getScreenDpi(AppMainForMdd.getInstance()));
        postMap.put("client", "android");
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .getAdvertise(postMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> startGetLabelData() {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("accountid", UserCoreInfo.getAccountid());
        postMap.put("key", UserCoreInfo.getKey());
        // statistic and upsalary are sent as the fixed value 1 on every call.
        postMap.put("statistic", 1);
        postMap.put("upsalary", 1);
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .getInterestData(postMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getBetterResume() {
        Map<String, Object> postMap = new HashMap<>();
        postMap.put("accountid", UserCoreInfo.getAccountid());
        postMap.put("key", UserCoreInfo.getKey());
        return MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .getBestResume(postMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

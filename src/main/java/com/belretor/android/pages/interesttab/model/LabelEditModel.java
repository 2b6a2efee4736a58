/*
 * Builds the request parameter maps for the interest-label screen and issues them through the HTTP
 * interface from MddRetrofit, all against the same base URL. Each call returns an observable
 * subscribed on a new thread and observed on the Android main thread. Requests tied to a user
 * carry the account id and key read from UserCoreInfo.
 */
package com.belretor.android.pages.interesttab.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.interesttab.contract.LabelEditContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.util.LabelUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class LabelEditModel implements LabelEditContract.Model {

    @Override
    public Observable<DataJsonResult> getInterestHotFunTypeAndSalary() {
        Map<String, Object> map = new HashMap<>();
        // One call fetches the hot job-function, salary and welfare data together, and sends no
        // account credentials.
        map.put("funtype", 1);
        map.put("saltype", 1);
        map.put("welfare", 1);
        return MddRetrofit.getHttpRequest("https://appapi.recruit.example/app/").getInterestHot(map)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> guessYouLike(DataItemResult hotJob) {
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        map.put("funtype", LabelUtil.getUrlStr(hotJob));
        return MddRetrofit.getHttpRequest("https://appapi.recruit.example/app/")
                .guessYouLike(map).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> setInterestData(boolean isCustom, DataItemResult hotWorkResult, DataItemResult selectedSalaryResult, DataItemResult welfareResult, DataItemResult selectedCityResult) {
        Map<String, Object> map = new HashMap<>();
        map.put("accountid", UserCoreInfo.getAccountid());
        map.put("key", UserCoreInfo.getKey());
        // Account credentials and the profile fields travel in two separate maps, both handed to
        // setInterestData; every selection is flattened to a string by LabelUtil.getUrlStr.
        Map<String, Object> detailMap = new HashMap<>();
        detailMap.put("area", LabelUtil.getUrlStr(selectedCityResult));
        detailMap.put("funtype", LabelUtil.getUrlStr(hotWorkResult));
        detailMap.put("welfare", LabelUtil.getUrlStr(welfareResult));
        if (isCustom) {// 当前的薪资是自定义的
            // A custom salary is read from the detailInfo of selectedSalaryResult, so that result
            // must not be null on this branch; salarytype is sent blank so that only one salary
            // form carries a value.
            detailMap.put("inputsalary", selectedSalaryResult.detailInfo.getString("inputsalary"));
            detailMap.put("salarytype", "");
        } else {//当前的薪资选择的是已有的范围
            String salaryUrl = LabelUtil.getUrlStr(selectedSalaryResult);
            detailMap.put("inputsalary", "");
            detailMap.put("salarytype", salaryUrl);
        }
        return MddRetrofit.getHttpRequest("https://appapi.recruit.example/app/")
                .setInterestData(map, detailMap)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getInterestHotCity() {
        Map<String ,Object> params = new HashMap<>();
        // Hot cities come from the general area endpoint, selected by the hot parameter alone.
        params.put("hot", 2);
        return MddRetrofit.getHttpRequest("https://appapi.recruit.example/app/").getArea(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

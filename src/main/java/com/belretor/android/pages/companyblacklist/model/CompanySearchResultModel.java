/*
 * Builds the keyword search request over the company blacklist. The account id and key from
 * UserCoreInfo plus the raw keyword go into a parameter map sent through the MddRetrofit service.
 */
package com.belretor.android.pages.companyblacklist.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.companyblacklist.CompanySearchResultContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class CompanySearchResultModel implements CompanySearchResultContract.Model {

    @Override
    public Observable<DataJsonResult> initData(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        // The keyword goes in as given, not URL-encoded, unlike cokey in CompanyBlackListModel.
        params.put("keyword", keyword);

        // subscribeOn moves the request to the IO scheduler and observeOn hands results to the
        // main thread, so the presenter can touch the view from its callbacks.
        return MddRetrofit
                .getHttpRequest("https://appapi.jobsite.example/api/")
                .getCompanyBlackResult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

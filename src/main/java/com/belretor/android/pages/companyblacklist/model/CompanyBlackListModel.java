/*
 * Builds the network requests for the blacklist list screen. Each method puts the current account
 * id and key from UserCoreInfo into a parameter map and calls the API service from MddRetrofit
 * with it. It returns an Observable that runs on the IO scheduler and delivers on the Android main
 * thread.
 */
package com.belretor.android.pages.companyblacklist.model;

import com.cysanix.android.commonutils.UrlEncode;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.companyblacklist.CompanyBlackListContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class CompanyBlackListModel implements CompanyBlackListContract.Model {

    @Override
    public Observable<DataJsonResult> initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());

        return MddRetrofit
                .getHttpRequest("https://appapi.jobsite.example/api/")
                .getCompanyBlackList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> deleteItem(int position, String coid, String cokey) {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        //参数一定要编码
        params.put("cokey", UrlEncode.encode(cokey));
        // Uses the same delCompanyBlack endpoint as CompanyShieldModel, which sends coid without
        // any cokey.
        params.put("coid", coid);

        // Nothing is sent until the returned Observable is subscribed, which the presenter does at
        // once.
        return MddRetrofit
                .getHttpRequest("https://appapi.jobsite.example/api/")
                .delCompanyBlack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

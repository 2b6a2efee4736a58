/*
 * Does the network and cache work for shielding one company. Each of the three network methods
 * builds a map of the current account id, key and company id, and sends it through the MddRetrofit
 * service. Each returns an Observable that runs on the IO scheduler and delivers on the main
 * thread. setCacheDB writes straight to the app's cache database instead.
 */
package com.belretor.android.pages.companyblacklist.model;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.companyblacklist.CompanyShieldContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class CompanyShieldModel implements CompanyShieldContract.Model {

    @Override
    public Observable<DataJsonResult> initData(String coId) {
        Map<String, Object> params = new HashMap<>();

        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        // coid is put in unencoded. The list screen's delete also sends an encoded cokey, and this
        // request does not.
        params.put("coid", coId);

        return MddRetrofit
                .getHttpRequest("https://appapi.jobsite.example/api/")
                .getCompanyShield(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> addCompanyBlack(String coId) {
        Map<String, Object> params = new HashMap<>();

        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("coid", coId);

        // setCompanyBlack adds the company. The call is lazy, so nothing is sent until the
        // presenter subscribes.
        return MddRetrofit
                .getHttpRequest("https://appapi.jobsite.example/api/")
                .setCompanyBlack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> delCompanyBlack(String coId) {
        Map<String, Object> params = new HashMap<>();

        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        params.put("coid", coId);

        return MddRetrofit
                .getHttpRequest("https://appapi.jobsite.example/api/")
                .delCompanyBlack(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void setCacheDB(String dbName, String tableName, long codeId) {
        // Writes codeId under tableName with a fixed first key. This runs synchronously on the
        // caller's thread, since no scheduler is involved.
        AppCoreInfo.getCacheDB().setIntValue("CACHE_COMPANY_DETAIL_SHILD", tableName, codeId);
    }
}

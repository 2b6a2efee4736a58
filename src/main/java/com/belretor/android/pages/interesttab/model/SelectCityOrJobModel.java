/*
 * Builds the requests behind a two-pane picker, where an integer tab code chooses the dictionary
 * endpoint for areas, job functions, hot job functions or industries. getLeftData loads the left
 * list with an empty code, and getRightData loads the right list for a chosen left entry by
 * passing that entry's id as code, plus flags that differ per tab. Search and guess-you-like each
 * use one fixed endpoint. Every observable subscribes on the io scheduler and delivers on the
 * Android main thread.
 */
package com.belretor.android.pages.interesttab.model;

import android.text.TextUtils;

import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.interesttab.contract.SelectCityOrJobContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class SelectCityOrJobModel implements SelectCityOrJobContract.Model {

    protected String TAG = getClass().getSimpleName();

    @Override
    public Observable<DataJsonResult> getLeftData(int tabCode) {
        Map<String, Object> paramMap = new HashMap<>();
        HttpRequestApi httpRequestApi = MddRetrofit.getHttpRequest("https://appapi.recruit.example/app/");
        // Stays null unless tabCode is one of 10001, 10002, 10004 or 10005; any other value, such
        // as 10003, makes the method return null, so callers must check before subscribing.
        Observable<DataJsonResult> getLeftData = null;
        if (tabCode == 10001) {// 地区
            paramMap.put("code", "");
            getLeftData = httpRequestApi.get_dd_mddarea(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else if (tabCode == 10002) {// 职能
            paramMap.put("code", "");
            // showall is 0 for the left list and 1 for the right list of the same tab; tab 10004
            // also sends showhot 1 on the left and 0 on the right.
            paramMap.put("showall", 0);
            getLeftData = httpRequestApi.get_dd_funtype(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else if (tabCode == 10004) {// 热门职能
            paramMap.put("code", "");
            paramMap.put("showall", 0);
            paramMap.put("showhot", 1);
            getLeftData = httpRequestApi.get_dd_betterfuntype(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else if (tabCode == 10005) {// 行业
            paramMap.put("code", "");
            getLeftData = httpRequestApi.get_dd_indtype(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return getLeftData;
    }

    @Override
    public Observable<DataJsonResult> getRightData(int tabCode, String leftDataId, String leftDataType) {
        Map<String, Object> paramMap = new HashMap<>();
        HttpRequestApi httpRequestApi = MddRetrofit.getHttpRequest("https://appapi.recruit.example/app/");
        // Gives the same null result as getLeftData for a tabCode outside the four handled values.
        Observable<DataJsonResult> getRightData = null;
        if (tabCode == 10001) {// 地区
            paramMap.put("code", leftDataId);
            getRightData = httpRequestApi.get_dd_mddarea(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else if (tabCode == 10002) {// 职能
            paramMap.put("code", leftDataId);
            paramMap.put("showall", 1);
            getRightData = httpRequestApi.get_dd_funtype(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else if (tabCode == 10004) {// 热门职能
            paramMap.put("code", leftDataId);
            paramMap.put("showall", 1);
            paramMap.put("showhot", 0);
            getRightData = httpRequestApi.get_dd_betterfuntype(paramMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else if (tabCode == 10005) {// 行业
            // For the industry tab, a left id of -999 switches to the get_dd_trade endpoint,
            // sending the account id and the left entry's type as code instead of its id; any
            // other id, including null since TextUtils.equals treats null as unequal, goes to
            // get_dd_indtype with the id as code.
            if (TextUtils.equals(leftDataId, "-999")) {
                paramMap.put("accountid", UserCoreInfo.getAccountid());
                paramMap.put("code", leftDataType);
                getRightData = httpRequestApi.get_dd_trade(paramMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            } else {
                paramMap.put("code", leftDataId);
                getRightData = httpRequestApi.get_dd_indtype(paramMap)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        }
        return getRightData;
    }


    @Override
    public Observable<DataJsonResult> getLeftSearchData(String keyword) {
        Map<String, Object> paramMap = new HashMap<>();
        // The keyword is passed unchanged, and search always queries the job-function dictionary
        // whichever tab is open, since no tab code is taken.
        paramMap.put("keyword", keyword);
        return MddRetrofit.getHttpRequest("https://appapi.recruit.example/app/")
                .get_dd_funtype_search(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getGuessYouLike(String leftDataId) {
        Map<String, Object> paramMap = new HashMap<>();
        // Has the same request shape as LabelEditModel.guessYouLike, except that funtype is passed
        // as given instead of being built from a DataItemResult, and the request runs on the io
        // scheduler rather than a new thread.
        paramMap.put("accountid", UserCoreInfo.getAccountid());
        paramMap.put("key", UserCoreInfo.getKey());
        paramMap.put("funtype", leftDataId);
        return MddRetrofit.getHttpRequest("https://appapi.recruit.example/app/")
                .guessYouLike(paramMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Requests the signed-in user's info through Retrofit and RxJava. The request runs on an IO thread
 * and results are observed on the main thread. On success the JSON result is converted once into a
 * DataItemResult, stored in UserCoreInfo with 0 as the second argument, and its detailInfo is
 * handed to the callback. On failure only the error message is handed on. A null callback still
 * lets the info be stored.
 */
package com.belretor.android.util;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * Stand-in for the missing "my info" request, written from its callers: it fetches the user's
 * info (my/get_my_info.php), stores it with UserCoreInfo.setMyInfo and reports the detail, or the
 * error message, to the optional MyInfoResult.
 */
public class GetMyInfoTask {

    public void getData(final MyInfoResult callBack) {
        Map<String, Object> params = new HashMap<>();
        // The account id and key read from UserCoreInfo identify the user. Nothing here checks
        // that they are set.
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        MddRetrofit.getHttpRequest("https://appapi.example/app/").get_my_info(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        DataItemResult itemResult = result.toDataItemResult();
                        // The info is stored before the callback runs, so a callback that reads
                        // UserCoreInfo already sees the new values.
                        UserCoreInfo.setMyInfo(itemResult, 0);
                        if (callBack != null) {
                            callBack.onSuccess(itemResult.detailInfo);
                        }
                    }

                    @Override
                    public void onFail(String errMsg, boolean isNetError, DataJsonResult result) {
                        if (callBack != null) {
                            callBack.onFail(errMsg);
                        }
                    }
                });
    }

    /**
     * Both methods are called on the main thread because of observeOn.
     */
    public interface MyInfoResult {
        void onSuccess(DataItemDetail detail);

        void onFail(String errorMsg);
    }
}

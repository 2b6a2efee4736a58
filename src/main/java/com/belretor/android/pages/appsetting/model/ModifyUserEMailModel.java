/*
 * Builds the two server requests for the email change screen. Each one fills a parameter map and
 * calls the MddRetrofit interface for one fixed base URL. Each returned Observable runs on a new
 * thread and delivers to the Android main thread, so the presenter can update the view straight
 * from its callbacks.
 */
package com.belretor.android.pages.appsetting.model;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.appsetting.contract.ModifyUserEMailContract;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ModifyUserEMailModel implements ModifyUserEMailContract.Model {
    @Override
    public Observable<DataJsonResult> setNewEmail(String email, String verifyCode) {
        // Account id and key travel in a separate header map, not next to the email and code
        // parameters.
        Map<String, Object> header = new HashMap<>();
        header.put("accountid", UserCoreInfo.getAccountid());
        header.put("key", UserCoreInfo.getKey());

        Map<String, Object> mParams = new HashMap<>();
        mParams.put("email", email);
        mParams.put("verify_code", verifyCode);

        // Nothing is sent when this returns; Retrofit's RxJava call starts only when a subscriber
        // subscribes, and each subscription starts a new thread.
        return MddRetrofit.getHttpRequest("https://appapi.mobile.example/api/").modify_user_email(header, mParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> getIdentifyPicture() {
        Map<String,Object> mParams = new HashMap<>();
        // The same type value is used by the mobile model's picture request.
        mParams.put("type", "1");
        return MddRetrofit.getHttpRequest("https://appapi.mobile.example/api/").getVerificationInfo(mParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

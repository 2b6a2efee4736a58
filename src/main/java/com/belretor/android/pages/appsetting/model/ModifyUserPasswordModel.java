/*
 * Sends a password change request. Both passwords are URL-encoded before they go into the
 * parameter map. The result comes back as an Observable that runs on a new thread and delivers on
 * the main thread.
 */
package com.belretor.android.pages.appsetting.model;

import com.cysanix.android.commonutils.UrlEncode;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.appsetting.contract.ModifyUserPasswordContract;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ModifyUserPasswordModel implements ModifyUserPasswordContract.Model {

    @Override
    public Observable<DataJsonResult> modifyPassword(String oldPWord, String newPWrod) {

        // Unlike the email model, no account id or key is added here, so the request carries only
        // the two passwords.
        Map<String, Object> mParams = new HashMap<>();

        // Each password is encoded on its own with UrlEncode.encode, so special characters in
        // either one reach the server intact.
        mParams.put("oldpwd", UrlEncode.encode(oldPWord));
        mParams.put("newpwd", UrlEncode.encode(newPWrod));

        return MddRetrofit.getHttpRequest("https://appapi.mobile.example/api/").modifyPassword(mParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

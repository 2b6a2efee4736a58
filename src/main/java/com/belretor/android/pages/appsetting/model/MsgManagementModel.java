/*
 * Reads and writes the push notification setting on the server. getPushSetting sends a token and a
 * device-bound validkey. setPushSetting sends the chosen status together with the package name and
 * the device notification state. Both return Observables that run on a new thread and deliver on
 * the main thread.
 */
package com.belretor.android.pages.appsetting.model;

import com.cysanix.android.commonutils.Md5;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.appsetting.contract.MsgManagementContract;
import com.belretor.module.modulebase.app.AppMain;
import com.belretor.module.modulebase.app.AppUtil;
import com.belretor.module.modulebase.device.DeviceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class MsgManagementModel implements MsgManagementContract.Model {

    @Override
    public Observable<DataJsonResult> getPushSetting() {
        Map<String, Object> mParams = new HashMap<>();
        String token = "";
        mParams.put("token", token);
        // Hashes the literal text "token" followed by the device UUID, not the token variable, so
        // the key depends only on the device.
        mParams.put("validkey", Md5.md5(("token" + DeviceUtil.getUUID()).getBytes()));
        return MddRetrofit.getHttpRequest("https://appapi.mobile.example/api/").getPushNotifyInfo(mParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DataJsonResult> setPushSetting(String pushStatus) {
        Map<String, Object> mParams = new HashMap<>();
        String token = "";
        mParams.put("token", token);
        mParams.put("accountid", "");
        // pushStatus is passed through as given; the caller turns its int state into this String.
        mParams.put("status", pushStatus);
        mParams.put("key", "");
        // Tells the server which app package the setting belongs to.
        mParams.put("bundleid", AppUtil.packageName());
        // Reports the system notification state that DeviceUtil.isNotificationEnabled gives for
        // the app context, next to the in-app status.
        mParams.put("systemstatus", DeviceUtil.isNotificationEnabled(AppMain.getApp()));
        mParams.put("pushfrom", "");
        return MddRetrofit.getHttpRequest("https://appapi.mobile.example/api/").setPushNotifyInfo(mParams)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}

/*
 * Re-logs in a logged-in user on the first check of each day and tears down local login state.
 * checkUserAutoLogin compares the stored last-login time, in seconds, with today's local midnight
 * and calls autoLogin, which posts the accountid and the URL-encoded key. A success stores the new
 * time and user info. An error status or a failed request runs logoutAndClearData. mIsLoginNow is
 * set in onSubscribe and cleared in both outcomes, so a check made while a request is in flight
 * starts no second one.
 */
package com.belretor.android.pages.usermanager;

import com.cysanix.android.commonutils.UrlEncode;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.common.message.LogoutHelper;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.LoginStatusChangeEvent;
import com.belretor.android.pages.resumeviewed.ResumeViewedTipsManager;
import com.belretor.android.util.GetMyInfoTask;
import com.netease.nim.uikit.common.badger.Badger;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class UserLoginUtil {

    /**
     * Set while an auto-login request is in flight and cleared on success or failure. Both
     * auto-login branches check it.
     */
    private static volatile boolean mIsLoginNow = false;

    /**
     * 已登录用户每天首次检查时自动登录
     */
    public static void checkUserAutoLogin() {
        if (!UserCoreInfo.hasLogined()) {
            return;
        }
        // The time is stored per account id in seconds, as produced by getTime. A value of 0 means
        // no time has been recorded yet.
        long lastLoginTime = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_LOGIN_TIME", UserCoreInfo.getAccountid());
        //上次登录时间早于当天零点时重新登录
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);// clear would not reset the hour of day
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Example: a time from yesterday evening is below today's midnight in seconds, so
        // auto-login runs, while a time from earlier today is not, so nothing happens. A missing
        // time (0) always triggers a login unless one is already running.
        if (lastLoginTime != 0 && getTime(cal.getTimeInMillis()) > lastLoginTime && !mIsLoginNow) {
            autoLogin();
        } else if (lastLoginTime == 0 && !mIsLoginNow) {
            autoLogin();
        }
    }

    /**
     * 自动登录，每次启动最小间隔1天，登录成功需要写入本地时间
     */
    private static void autoLogin() {
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UrlEncode.encode(UserCoreInfo.getKey()));

        MddRetrofit.getHttpRequest("https://appapi.example/api/")
                .autoLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mIsLoginNow = true;
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        mIsLoginNow = false;
                        if (result == null) {
                            return;
                        }
                        DataItemResult dataItemResult = result.toDataItemResult();
                        if (dataItemResult.isValidDetailData() && dataItemResult.statusCode == 1) {
                            //登录成功
                            String phoneNumber = dataItemResult.detailInfo.getString("mobilephone");
                            if (!phoneNumber.equals("") && phoneNumber.contains("-")) {
                                int index = phoneNumber.indexOf("-");
                                phoneNumber = phoneNumber.substring(index + 1);
                                dataItemResult.detailInfo.setStringValue("mobilephone", phoneNumber);
                            }
                            //写入登录成功的时间
                            AppCoreInfo.getCoreDB().setIntValue("CORE_USER_LOGIN_TIME", UserCoreInfo.getAccountid(), getTime(System.currentTimeMillis()));
                            UserCoreInfo.setUserLoginInfo(dataItemResult, false, 2);
                            PrivacyUtil.getPersonalRecommendStateFromServer(true, null);
                            new GetMyInfoTask().getData(null);
                        } else if(dataItemResult.hasError) {
                            //清除本地登录信息，退出登录状态
                            logoutAndClearData();
                        }

                    }

                    @Override
                    public void onFail(String errorMessage, boolean showEndTips, DataJsonResult response) {
                        // Any request failure logs the user out and clears local data.
                        mIsLoginNow = false;
                        //失败时清除保存的数据
                        logoutAndClearData();
                    }
                });
    }


    /**
     * Clears the local user, resume-view tips, cached job details and selected labels. The remote
     * logout runs only when privacy has been agreed, and any exception from it is ignored. The app
     * badge is reset to 0, and a LoginStatusChangeEvent(false) is posted last, so listeners see
     * the cleared state.
     */
    public static void logoutAndClearData() {
        UserCoreInfo.userLogout();
        ResumeViewedTipsManager.resetDataWhenUserLogout();
        AppCoreInfo.getCacheDB().clearItemsDataType("CACHE_JOB_DETAIL", null, 0);
        UserCoreInfo.clearSelectedLabel();
        if(UserCoreInfo.hasAgreePrivacy()) {
            try {
                LogoutHelper.logout();
            } catch (Exception ignored) {

            }
        }
        Badger.updateBadgerCount(0);
        RxBus.getInstance().post("LoginStatusChangeEvent", new LoginStatusChangeEvent(false));
    }

    // 毫秒转为秒，只保留低31位
    public static long getTime(long userTime) {
        // Division happens before the mask, so the result always falls in 0..2147483647. For
        // example, 1,700,000,000,123 ms becomes 1,700,000,000 s, which is left unchanged by the
        // mask.
        return userTime / 1000 & 0x7fffffffL;
    }

}

/*
 * Checks for a newer resume-view timestamp: startResumeViewNew fetches it with the account id and
 * key and keeps it in mLastResumeViewedTime. compareResumeViewedTime then compares it with the
 * value stored per account in the core database. When the fetched time is newer, the user is
 * flagged, a MyInfoChangeEvent is posted on RxBus, and the new time is stored. mIsCheckingNow
 * marks a request in flight and is read by the polling runnable, and resetDataWhenUserLogout
 * clears both static fields.
 */
package com.belretor.android.pages.resumeviewed;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.common.rxbus.event.MyInfoChangeEvent;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

/**
 * 简历被查看功能提示管理
 */

public class ResumeViewedTipsManager {
    /**
     * 最后一次查看简历的时间
     */
    private static long   mLastResumeViewedTime = 0;


    /**
     * 是否正在检查中
     */
    public static boolean mIsCheckingNow = false;

    /**
     * 设置最后一次查看简历的时间
     */
    public static boolean setLastViewedResumeViewTime(long timestamp) {
        // Key and value name are both the prefix plus the account id, so each account keeps its
        // own time; returns true only when setIntValue returns a positive number.
        return AppCoreInfo.getCoreDB().setIntValue("CORE_RESUME_VIEWED_TIME" + UserCoreInfo.getAccountid(), "CORE_RESUME_VIEWED_TIME" + UserCoreInfo
                .getAccountid(), timestamp) > 0;
    }

    /**
     * 获取最后一次查看简历的时间
     *
     */
    private static long getLastViewedResumeViewTime() {
        // Must use the same key pair as the setter, or the comparison reads a different entry.
        return AppCoreInfo.getCoreDB().getIntValue("CORE_RESUME_VIEWED_TIME" + UserCoreInfo
                .getAccountid(), "CORE_RESUME_VIEWED_TIME" + UserCoreInfo
                .getAccountid());
    }

    /**
     * 当用户登出时
     */
    public static void resetDataWhenUserLogout() {
        mLastResumeViewedTime = 0;
        mIsCheckingNow = false;
    }


    /**
     * 比较获取的简历查看时间和最后一次查看的时间
     */
    private static void compareResumeViewedTime() {
        // Only a strictly greater time counts: stored 100 and fetched 150 notifies and stores 150,
        // while fetching 150 again is equal and stays silent.
        if (mLastResumeViewedTime > getLastViewedResumeViewTime()) {
            UserCoreInfo.setNotifyResumeViewed(true);
            // 发出消息
            MyInfoChangeEvent event = new MyInfoChangeEvent("change");
            RxBus.getInstance().post("MyInfoChangeEvent", event);
            setLastViewedResumeViewTime(mLastResumeViewedTime);
        }
    }

    /**
     * 开始查看最新简历被查看时间
     */
    public static void startResumeViewNew() {
        Map<String, Object> objReqParam = new HashMap<>();
        objReqParam.put("accountid", UserCoreInfo.getAccountid());
        objReqParam.put("key", UserCoreInfo.getKey());

        MddRetrofit.getHttpRequest("https://appapi.example/api/").getResumeViewNew
                (objReqParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Set when the request is subscribed, so a poll that fires before the
                        // response skips a second request.
                        mIsCheckingNow = true;
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        mIsCheckingNow = false;
                        if (result != null && !result.toDataItemResult().hasError) {
                            String viewtimestamp = result.toDataItemResult()
                                    .detailInfo
                                    .getString("viewtimestamp")
                                    .trim();
                            // A blank value returns before parsing, keeping the previous fetched
                            // time and the stored one.
                            if (viewtimestamp.length() < 1) return;
                            mLastResumeViewedTime = Long.parseLong(viewtimestamp);

                            compareResumeViewedTime();
                        }
                    }

                    @Override
                    public void onFail(String err, boolean isCanceled, DataJsonResult result) {
                        // Clearing the flag on failure lets the next poll try again.
                        mIsCheckingNow = false;
                    }
                });
    }
}

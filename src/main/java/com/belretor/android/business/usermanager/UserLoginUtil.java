/*
 * Refreshes the signed-in account's login at most once per calendar day, doing the network work on
 * a background thread. checkUserAutoLogin reads the last login time stored for the current account
 * and compares it with the start of today, with both values passed through getTime. It calls
 * autoLogin when that time is earlier than today or was never stored. autoLogin sets the shared
 * mIsLoginNow flag and calls the auto-login API; on success it stores the new time and the user
 * info. On a server-reported error it empties the stored account, clears cached data through
 * clearDataWhenLogout and opens the login screen.
 */
package com.belretor.android.business.usermanager;

import android.os.Bundle;

import com.cysanix.lib_v1.app.AppCoreInfo;
import com.cysanix.lib_v1.data.DataItemDetail;
import com.cysanix.lib_v1.data.DataItemResult;
import com.belretor.android.ActivitysManager;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.api.ApiUser;
import com.belretor.android.message.LogoutHelper;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.util.GetMyInfoTask;
import com.netease.nim.uikit.common.badger.Badger;

import java.util.Calendar;

/**
 * <p>描述：用户自动登录</p>
 */
public class UserLoginUtil {
    /**
     * Set by autoLogin before its worker thread starts and cleared by that thread; checkUserAutoLogin
     * reads it so a new login is not started while one is still running.
     */
    private static volatile boolean mIsLoginNow = false;

    /**
     * check是否需要自动登录一天一次
     */
    public static synchronized void checkUserAutoLogin() {
        if(!UserCoreInfo.hasLogined()){
            //未登录，直接跳过
            return;
        }
        // A stored value of 0 is treated as no login time saved yet for this account, which
        // happens on first install.
        long lastLoginTime = AppCoreInfo.getCoreDB().getIntValue("CORE_USER_LOGIN_TIME", UserCoreInfo.getAccountid());

        // Truncates the current local time to 00:00:00.000 today, so any login stored before
        // midnight counts as stale.
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);

        // Both sides go through getTime, so they are compared in the same masked-seconds unit. The
        // first-run branch below also skips the login while mIsLoginNow is set.
        if (lastLoginTime != 0 && getTime(todayStart.getTimeInMillis()) > lastLoginTime && !mIsLoginNow) {
            //不等于0 表示之前保存过数据
            //时间大于今天的开始时间  表示 上次登录时间在今天之前 需要登录
            autoLogin();
        }else if (lastLoginTime != 0) {
            //上次登录时间在今天
            return;
        }else if (lastLoginTime == 0 && !mIsLoginNow) {
            //等于0 表示之前第一次安装，或者，没存储过数据
            autoLogin();
        }
    }


    /**
     * 自动登录
     */
    public static  void autoLogin(){
        // Set before start() rather than only inside the thread, so a second check made before the
        // thread runs already sees a login in progress.
        mIsLoginNow = true ;
        new Thread(){
            public void run() {
                mIsLoginNow = true ;
                DataItemResult itemResult = ApiUser.auto_login(UserCoreInfo.getAccountid(), UserCoreInfo.getKey()).toDataItemResult();
                // Success requires both valid detail data and statusCode 1; anything else falls to
                // the logout branch below.
                if (itemResult.isValidDetailData() && itemResult.statusCode == 1) {
                    String mobilephone = itemResult.detailInfo.getString("mobilephone");
                    // Keeps only the part after the first '-'; for example "86-13800000000" is
                    // stored as "13800000000".
                    if (!mobilephone.equals("") && mobilephone.contains("-")) {
                        int indexMobilephone2 = mobilephone.indexOf("-");
                        itemResult.detailInfo.setStringValue("mobilephone", mobilephone.substring(indexMobilephone2 + 1));
                    }
                    //记录当前的时间到CORE_USER_LOGIN_TIME
                    AppCoreInfo.getCoreDB().setIntValue("CORE_USER_LOGIN_TIME",  UserCoreInfo.getAccountid(), getTime(System.currentTimeMillis()));
                    //更新用户资料
                    UserCoreInfo.setUserLoginInfo(itemResult, false, 2);
                    //拉取一般个人资料信息
                    GetMyInfoTask mGetMyInfoTask = new GetMyInfoTask((DataItemDetail) null);
                    // Runs only after setUserLoginInfo has stored the new account info.
                    mGetMyInfoTask.getData();
                } else {
                    //登录失败，退出登录
                    DataItemDetail item = new DataItemDetail();
                    DataItemResult tempResult = new DataItemResult();
                    // Only an error reported by the server logs the user out. Local or parse
                    // failures leave the login untouched and do not store a new time, so the next
                    // check tries again.
                    if (itemResult.hasError && !itemResult.localError && !itemResult.parseError) {
                        //服务端返回错误，登录已失效
                        item.setStringValue("accountid", "");
                        item.setStringValue("key", "");
                        tempResult.addItem(item);
                        UserCoreInfo.setUserLoginInfo(tempResult, true, 2);
                        UserCoreInfo.userLogout();
                        clearDataWhenLogout();
                        //打开登录页重新登录，登录成功后返回主页
                        UserLoginActivity.showLoginActivity(AppMainForMdd.getInstance(), new UserLoginActivity.UserLoginCallBack() {
                            @Override
                            public void onLoginSuccess() {
                                Bundle bundle = new Bundle();
                                AppHomeActivity.showNewHomeActivity(ActivitysManager.currentActivity(), bundle);
                            }
                        });
                        ActivitysManager.finishAllActivityExcept(UserLoginActivity.class);
                    }
                }
                // Cleared at the end of either path so a later check can start another login.
                mIsLoginNow = false ;
            };
        }.start();
    }


    /**
     * 用户登出时，清除相关数据
     */
    public static void clearDataWhenLogout() {
        //清除缓存表CACHE_JOB_DETAIL
        AppCoreInfo.getCacheDB().clearItemsDataType("CACHE_JOB_DETAIL", null, 0);
        //清除简历添加 缓存选择的标签
        UserCoreInfo.clearSelectedLabel();
        LogoutHelper.logout();
        //清除角标
        Badger.updateBadgerCount(0);
    }


    /**
     * Converts milliseconds to whole seconds and keeps the low 31 bits so the value fits the
     * non-negative int stored with setIntValue. For example, 1,700,000,000,000 ms becomes
     * 1,700,000,000 s, which is below 0x7FFFFFFF (2,147,483,647) and so is unchanged by the mask.
     */
    public static long getTime(long curr_time) {
        long currentTime = curr_time;

        currentTime = currentTime / 1000;
        currentTime = currentTime & 0x7FFFFFFF;

        return currentTime;
    }

}

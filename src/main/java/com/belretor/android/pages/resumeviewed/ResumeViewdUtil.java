/*
 * Drives a repeating check on a static Handler: the runnable reposts itself every fifteen minutes.
 * It then calls ResumeViewedTipsManager.startResumeViewNew only when no check is running, the
 * network is up and a user is logged in.
 */
package com.belretor.android.pages.resumeviewed;

import android.os.Handler;

import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.util.LogUtils;
import com.belretor.module.modulebase.net.NetworkManager;

public class ResumeViewdUtil {
    private static Handler mHandler  = new Handler();
    private static Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 定时重复启动 15分钟
            mHandler.postDelayed(runnable, 15 * 60 * 1000);

            // Reposting comes first, so an early return still keeps the cycle going.
            if (ResumeViewedTipsManager.mIsCheckingNow) return;

            if (!NetworkManager.networkIsConnected()) return;

            UserLoginUtil.checkUserAutoLogin();

            if (!UserCoreInfo.hasLogined()) return;

            ResumeViewedTipsManager.startResumeViewNew();
        }
    };

    public static void startCheck() {
        LogUtils.e("ResumeViewd", "startCheck");
        // Removing first stops repeated calls from stacking extra cycles.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, 0);
    }

    public static void stopcheck() {
        mHandler.removeCallbacks(runnable);
    }
}

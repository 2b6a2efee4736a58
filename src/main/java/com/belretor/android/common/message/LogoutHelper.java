/*
 * Logs the account out of the IM SDK, then clears local session state. The UI kit logout is posted
 * to the main thread through a one-item Observable. The three clear calls after it run right away
 * on the calling thread. So the UI kit logout may finish after the caches, stored preferences and
 * drop manager are already cleared.
 */
package com.belretor.android.common.message;

import android.annotation.SuppressLint;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 注销帮助类
 */
public class LogoutHelper {
    // 注销
    @SuppressLint("CheckResult")
    public static void logout() {
         /*
        清理缓存&注销监听&清除状态
         */
        NIMClient.getService(AuthService.class).logout();

        // The emitted 1 only serves as a trigger; its value is never read.
        Observable.fromArray(1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) {
                        // Runs on the main thread whatever thread logout was called from.
                        NimUIKit.logout();
                    }
                });
        NimCache.clear();
        Preferences.clear();
        DropManager.getInstance().destroy();
    }

}

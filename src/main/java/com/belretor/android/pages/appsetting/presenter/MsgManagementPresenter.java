/*
 * Manages the push-notification switch on the message settings page. The first resume loads the
 * server value into both mInitPushIsOpen and mPushIsOpen, falling back to the UserCoreInfo cache
 * if that request fails. The view then edits mPushIsOpen through setPushIsOpen. On leaving,
 * backToParent compares the two fields and sends a save request only when they differ, closing the
 * page after a successful save.
 */
package com.belretor.android.pages.appsetting.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.appsetting.contract.MsgManagementContract;
import com.belretor.android.pages.appsetting.model.MsgManagementModel;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.view.dialog.TipDialog;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;

public class MsgManagementPresenter extends MsgManagementContract.Presenter {

    /**
     * Held per page, so a new visit starts from 1 until the server or the cache supplies a value.
     */
    private int mInitPushIsOpen = 1;
    /**
     * Current switch value as edited by the view; it is compared against mInitPushIsOpen to decide
     * whether leaving needs a save.
     */
    private int mPushIsOpen = 1;

    /**
     * Makes resume load the setting only on its first call, so later resumes keep the user's
     * unsaved edit.
     */
    private boolean mIsFirst = true;


    @Override
    protected MsgManagementContract.Model createModel() {
        return new MsgManagementModel();
    }

    @Override
    public void setPushIsOpen(int pushIsOpen) {
        mPushIsOpen = pushIsOpen;
    }

    @Override
    public void setPushSetting() {
        setPushSetting(String.valueOf(mPushIsOpen));
    }

    @Override
    public void backToParent() {
        // For example, a loaded 1 switched to 0 counts as a change, so "0" is sent and the page
        // closes only once the server accepts it; switching back to 1 before leaving sends
        // nothing.
        if(settingHasChanged()){
            setPushSetting();
        } else {
            mWeakReference.get().finishActivity();
        }
    }

    @Override
    public void resume() {
        if(mIsFirst){
            mIsFirst = false;
            getPushSetting();
        }
    }

    private boolean settingHasChanged() {
        return (mInitPushIsOpen != mPushIsOpen);
    }

    /**
     * 获取推送设置
     */
    private void getPushSetting() {
        mModel.getPushSetting().subscribe(new MddBaseObserver<DataJsonResult>() {

            @Override
            public void onSuc(DataJsonResult jsonResultData) {
                mInitPushIsOpen = jsonResultData.getInt("pushnotify");
                UserCoreInfo.setPushNotify(mInitPushIsOpen);  // 重新设置缓存中的值
                mPushIsOpen = mInitPushIsOpen;
                mWeakReference.get().setPushBtnStatus(mPushIsOpen);
            }

            @Override
            public void onFail(String message, boolean isFromNet, DataJsonResult jsonResultData) {
                // On failure the cached value stands in, so the switch still shows a value and the
                // change check has a baseline.
                mInitPushIsOpen = UserCoreInfo.getPushNotify();
                mPushIsOpen = mInitPushIsOpen;
                mWeakReference.get().setPushBtnStatus(mPushIsOpen);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    /**
     * 设置推送开关
     *
     * @param pushIsOpen 是否打开推送
     */
    private void setPushSetting(String pushIsOpen) {
        mWeakReference.get().showWaitingTip();
        mModel.setPushSetting(pushIsOpen).subscribe(new MddBaseObserver<DataJsonResult>() {

            @Override
            public void onSuc(DataJsonResult jsonResultData) {
                mWeakReference.get().hideWaitingTip();
                UserCoreInfo.setPushNotify(mPushIsOpen);  // 重新设置缓存中的值
                TipDialog.showTips(jsonResultData.getMessage());
                mWeakReference.get().finishActivity();
            }

            @Override
            public void onFail(String message, boolean isFromNet, DataJsonResult jsonResultData) {
                mWeakReference.get().hideWaitingTip();
                // After a failed save the page stays open, and the view's showConfirm is called
                // instead of finishActivity.
                mWeakReference.get().showConfirm();
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }
}

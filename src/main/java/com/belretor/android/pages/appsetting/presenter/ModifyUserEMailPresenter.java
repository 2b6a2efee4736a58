/*
 * Drives the change-email screen by running each request through the model, registering its
 * subscription in mCompositeDisposable, and reporting the outcome to the view obtained through
 * mWeakReference. setNewEmail submits the new address with a verification code, and
 * getIdentifyPicture fetches a picture captcha. A failed submit with status code 4 chains into
 * getIdentifyPicture, so the view gets a fresh captcha.
 */
package com.belretor.android.pages.appsetting.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.appsetting.contract.ModifyUserEMailContract;
import com.belretor.android.pages.appsetting.model.ModifyUserEMailModel;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;

public class ModifyUserEMailPresenter extends ModifyUserEMailContract.Presenter {
    @Override
    protected ModifyUserEMailContract.Model createModel() {
        return new ModifyUserEMailModel();
    }


    /**
     * 设置新邮箱
     *
     * @param eMail 新邮箱
     * @param identifyCode 验证码
     */
    @Override
    public void setNewEmail(String eMail, String identifyCode) {
        mModel.setNewEmail(eMail, identifyCode).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept in mCompositeDisposable so this request can be disposed together with the
                // presenter's other subscriptions.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult jsonResultData) {
                mWeakReference.get().setEmailSuc();
            }

            @Override
            public void onFail(String message, boolean isFromNet, DataJsonResult jsonResultData) {
                mWeakReference.get().setEmailFail(message);
                // 状态码 4 时重新获取图形验证码
                if(jsonResultData != null && jsonResultData.getStatusCode() == 4){
                    getIdentifyPicture();
                }
            }
        });
    }

    /**
     * 获取图形验证码
     */
    @Override
    public void getIdentifyPicture() {
        mModel.getIdentifyPicture().subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult jsonResultData) {
                // The view receives only the verifydata field of the response, not the whole
                // result.
                mWeakReference.get().getIdentifyPictureSuc(jsonResultData.getString("verifydata"));
            }

            @Override
            public void onFail(String message, boolean isFromNet, DataJsonResult jsonResultData) {
                mWeakReference.get().getIdentifyPictureFail(message);
            }
        });
    }
}

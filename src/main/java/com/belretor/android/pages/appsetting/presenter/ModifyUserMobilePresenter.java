/*
 * Drives the change-bound-mobile screen through three server steps. Each step runs through the
 * model, puts its subscription into mCompositeDisposable, and reports back to the view obtained
 * through mWeakReference. getIdentifyPicture loads a picture captcha, getIdentifyCode requests a
 * code for the phone using the captcha answer and its verifyData, and setNewMobile submits that
 * code to bind the number. Only a successful setNewMobile changes shared state, by writing the new
 * number into UserCoreInfo.
 */
package com.belretor.android.pages.appsetting.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.appsetting.contract.ModifyUserMobileContract;
import com.belretor.android.pages.appsetting.model.ModifyUserMobileModel;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;

public class ModifyUserMobilePresenter extends ModifyUserMobileContract.Presenter {
    @Override
    protected ModifyUserMobileContract.Model createModel() {
        return new ModifyUserMobileModel();
    }

    /**
     * 修改绑定手机号码 - 获取图形验证码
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
                // This verifydata string is what the later requests take as their verifyData
                // argument.
                mWeakReference.get().getIdentifyPictureSuc(jsonResultData.getString("verifydata"));
            }

            @Override
            public void onFail(String message, boolean isFromNet, DataJsonResult jsonResultData) {
                mWeakReference.get().getIdentifyPictureFail(message);
            }
        });
    }

    /**
     * 修改绑定手机号码 - 获取验证码
     *
     * @param mobilePhone    手机号码
     * @param pictureCode    图形验证码
     * @param verifyData     返回图形验证码的数据
     * @param validTypeCode  图形验证码来源
     *
     */
    @Override
    public void getIdentifyCode(String mobilePhone, String pictureCode,String verifyData,String validTypeCode) {
        mModel.getIdentifyCode(mobilePhone,pictureCode,verifyData,validTypeCode).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult jsonResultData) {
                mWeakReference.get().getIdentifyCodeSuc(jsonResultData);
            }

            @Override
            public void onFail(String message, boolean isFromNet, DataJsonResult jsonResultData) {
                // Both outcomes of this request hand the whole result to the view, not just a
                // message, so the view can read fields of the response itself.
                mWeakReference.get().getIdentifyCodeFail(message, jsonResultData);
            }
        });
    }

    @Override
    public void setNewMobile(String identifyCode, String pictureCode, String newMobilePhone, String verifyData) {
        // Copied into a final local so the anonymous observer below can read the number once the
        // request succeeds.
        final String mobilePhone = newMobilePhone;
        mModel.setNewMobile(identifyCode, pictureCode,newMobilePhone,verifyData).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult jsonResultData) {
                // These three UserCoreInfo writes record the new number and mark a phone as bound
                // before the view is told, so later readers of UserCoreInfo see the new state. A
                // failure leaves UserCoreInfo untouched.
                UserCoreInfo.setMobilePhone(mobilePhone);
                UserCoreInfo.setUserMobilePhone(mobilePhone);
                UserCoreInfo.setBindMobilephone(true);
                mWeakReference.get().setNewMobileSuc(jsonResultData.getMessage());
            }

            @Override
            public void onFail(String message, boolean isFromNet, DataJsonResult jsonResultData) {
                mWeakReference.get().setNewMobileFail(message);
            }
        });
    }
}

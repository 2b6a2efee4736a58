/*
 * Declares the roles for changing the account mobile number. A verification code request, the
 * number update and a verification picture request each have a model Observable and a pair of view
 * callbacks. The model uses the accountId and key arguments only when the stored user values are
 * the empty string.
 */
package com.belretor.android.pages.appsetting.contract;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataJsonResult;

public interface ModifyUserMobileContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * code is forwarded unchanged to the server next to the mobile number.
         */
        public abstract void getIdentifyCode(String accountId, String key,String mobile,String code);

        public abstract void setNewMobile(String accountId, String key,String mobile,String code);

        public abstract void getIdentifyPicture();

    }

    interface View extends BaseView {
        /**
         * Success gets the whole DataJsonResult, so the view can read any field of the response.
         */
        void getIdentifyCodeSuc(DataJsonResult result);

        /**
         * Failure gets both a message and the raw result, unlike the other failure callbacks here.
         */
        void getIdentifyCodeFail(String errorMsg,DataJsonResult result);

        /**
         * The success callback still takes a message string.
         */
        void setNewMobileSuc(String errorMsg);

        void setNewMobileFail(String errorMsg);

        void getIdentifyPictureSuc(String url);

        void getIdentifyPictureFail(String errorMsg);

    }

    interface Model extends BaseModel {
        Observable<DataJsonResult> getIdentifyCode(String accountId, String key,String mobile,String code);

        Observable<DataJsonResult> setNewMobile(String accountId, String key,String mobile,String code);

        Observable<DataJsonResult> getIdentifyPicture();

    }

}

/*
 * Declares the roles for changing the account email. The model returns RxJava Observables for the
 * email update and for a verification picture, and the view gets a success and a failure callback
 * for each of those two requests.
 */
package com.belretor.android.pages.appsetting.contract;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataJsonResult;

public interface ModifyUserEMailContract {

    abstract class Presenter extends BasePresenter<View,Model>{

        public abstract void setNewEmail(String email, String verifyCode);

        public abstract void getIdentifyPicture();

    }

    interface Model extends BaseModel{

        Observable<DataJsonResult> setNewEmail(String email, String verifyCode);

        Observable<DataJsonResult> getIdentifyPicture();

    }

    interface View extends BaseView{

        void setEmailSuc();

        void setEmailFail(String errorMsg);

        String getStringRes(int id);

        /**
         * The picture arrives as a URL string; the failure callback gets only an error message.
         */
        void getIdentifyPictureSuc(String url);

        void getIdentifyPictureFail(String errorMsg);

    }

}

/*
 * Declares the roles for changing the password. The presenter takes the old and the new password,
 * the model turns them into one request Observable, and the view either closes the screen or shows
 * a tip dialog.
 */
package com.belretor.android.pages.appsetting.contract;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataJsonResult;

public interface ModifyUserPasswordContract {

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void modifyPassword(String oldPWord, String newPWrod);

    }

    interface Model extends BaseModel {

        Observable<DataJsonResult> modifyPassword(String oldPWord, String newPWrod);

    }

    interface View extends BaseView {

        void finishActivity();

        /**
         * Takes a ready-made message string, not a resource id.
         */
        void showTipDialog(String errmsg);

    }

}

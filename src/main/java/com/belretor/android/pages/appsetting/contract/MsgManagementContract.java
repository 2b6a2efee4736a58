/*
 * Declares the roles for the message push settings. The model reads and writes the push state on
 * the server as Observables. The view shows confirm and waiting states and sets the push switch
 * from an int.
 */
package com.belretor.android.pages.appsetting.contract;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataJsonResult;

public interface MsgManagementContract {

    abstract class Presenter extends BasePresenter<MsgManagementContract.View, MsgManagementContract.Model> {

        public abstract void backToParent();

        public abstract void resume();

        public abstract void setPushSetting();

        /**
         * The presenter keeps the state as an int, while the model's setPushSetting takes a
         * String, so the presenter must convert between the two.
         */
        public abstract void setPushIsOpen(int pushIsOpen);
    }


    interface Model extends BaseModel {

        Observable<DataJsonResult> setPushSetting(String pushStatus);

        Observable<DataJsonResult> getPushSetting();
    }

    interface View extends BaseView {
        void finishActivity();

        void showConfirm();

        void hideWaitingTip();

        void showWaitingTip();

        /**
         * Takes an int rather than a boolean, the same form setPushIsOpen uses.
         */
        void setPushBtnStatus(int checked);
    }
}

/*
 * Links a search screen's presenter, view and model: the presenter's sendEmail subscribes to the
 * model's Observable<String>, and each emitted string reaches the view through sendSuccess.
 */
package com.belretor.android.test.test_activity;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

public interface SearchContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void sendEmail();
    }

    interface View extends BaseView {
        void sendSuccess(String data);
    }

    interface Model extends BaseModel {
        Observable<String> sendEmail();

    }
}

/*
 * Links the user screen's presenter, view and model: getData subscribes to the model's requestData
 * Observable<String>, and each emitted string reaches the view through updateTitle.
 */
package com.belretor.android.test.test_fragment;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

public interface UserContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getData();
    }

    interface View extends BaseView {
        void updateTitle(String data);
    }

    interface Model extends BaseModel {
        Observable<String> requestData();
    }
}

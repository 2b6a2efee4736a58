/*
 * Declares the MVP contract for saving the user's base info and photo: the Presenter has one void
 * method per Model request, each Model request returns an Observable<DataJsonResult>, and the View
 * receives a success or fail callback for each.
 */
package com.belretor.android.pages.resume;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public interface UserBaseInfoContract {
    interface View extends BaseView {
        void UpdateUserPhotoSuccess(DataJsonResult s);

        void UpdateUserPhotoFail(String code, boolean needLogin, DataJsonResult s);

        void saveUserBaseInfoSuccess(DataJsonResult s);

        void saveUserBaseInfoFail(String code, boolean needLogin, DataJsonResult s);

    }

    interface Model extends BaseModel {
        Observable<DataJsonResult> UpdateUserPhoto(Map<String, Object> map, Map<String, Object> imgmap);

        Observable<DataJsonResult> saveUserBaseInfo(Map<String, Object> header, Map<String, Object> map);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void UpdateUserPhoto(Map<String, Object> header, Map<String, Object> imgmap);

        /**
         * Parameters come as map then header here, the reverse of the model's
         * saveUserBaseInfo(header, map), so the arguments must be swapped when passing them on.
         */
        public abstract void saveUserBaseInfo(Map<String, Object> map, Map<String, Object> header);
    }
}

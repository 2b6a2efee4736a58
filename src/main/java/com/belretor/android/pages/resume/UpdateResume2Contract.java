/*
 * Declares the view, presenter and model roles for the screen that lists resume experience
 * entries: one presenter call fetches the list, the model returns it as an Observable, and the
 * view gets a success or failure callback.
 */
package com.belretor.android.pages.resume;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * 类 描 述：编辑经历列表
 */
public interface UpdateResume2Contract {
    interface View extends BaseView{
        void getExperienceListSuccess(DataItemResult result);
        void getExperienceListFail(String msg,boolean isNetError,DataJsonResult result);
    }
    abstract class Presenter extends BasePresenter<View,Model> {
        public abstract void getExperienceList();
    }
    interface Model extends BaseModel {
        Observable<DataJsonResult> getExperienceList();
    }
}

/*
 * Declares the view, presenter and model roles for the job-intention editing screen. Each of three
 * operations (loading the salary dictionary, loading the current intention and saving it) has a
 * presenter entry point and a model call returning an Observable of DataJsonResult. Each also has
 * a success and a failure callback on the view.
 */
package com.belretor.android.pages.resume;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * 类 描 述：意向
 */
public interface UpdateResume1Contract {
    interface View extends BaseView{

        void getSalaryDictSuccess(DataItemResult result);
        void getSalaryDictFail(String msg,boolean isNetError,DataJsonResult result);
        void getIntentSuccess(DataItemResult result);
        void getIntentFail(String msg,boolean isNetError,DataJsonResult result);
        void setIntentSuccess(DataItemResult result);
        void setIntentFail(String msg,boolean isNetError,DataJsonResult result);
    }
    abstract class Presenter extends BasePresenter<View,Model> {
        public abstract void getSalaryDict(String dictType);
        public abstract void getIntent();
        /**
         * UpdateResume1Activity passes account credentials in urlParams and the edited intention
         * fields in bodyParams.
         */
        public abstract void setIntent(Map<String,Object> urlParams, Map<String, Object> bodyParams);
    }
    interface Model extends BaseModel {
        Observable<DataJsonResult> getSalaryDict();
        Observable<DataJsonResult> getIntent();
        Observable<DataJsonResult> setIntent(Map<String,Object> urlParams,Map<String, Object> bodyParams);
    }
}

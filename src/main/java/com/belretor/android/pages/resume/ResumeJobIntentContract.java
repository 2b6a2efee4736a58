/*
 * Defines the MVP contract for the resume job-intent screen. The Model returns an
 * Observable<DataJsonResult> for setting, reading and deleting an intent and for two salary
 * dictionaries, and the Presenter exposes matching void operations. The View receives one success
 * and one fail callback per operation. Success callbacks take a DataItemResult, while fail
 * callbacks receive a code, a needLogin flag and the raw DataJsonResult.
 */
package com.belretor.android.pages.resume;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public interface ResumeJobIntentContract {

    interface Model extends BaseModel {
        Observable<DataJsonResult> setIntent(Map<String, Object> header, Map<String, Object> map);

        Observable<DataJsonResult> getIntent(Map<String, Object> map);

        /**
         * The model has separate year and month dictionary requests, while the presenter's
         * getSalaryDict takes a single unit string and the view has only one callback pair for
         * both.
         */
        Observable<DataJsonResult> getYearSalaryDict();

        Observable<DataJsonResult> getMonthSalaryDict();

        Observable<DataJsonResult> delIntent(Map<String, Object> header, Map<String, Object> map);
    }

    interface View extends BaseView {
        void setIntentSuccess(DataItemResult dataItemResult);

        void setIntentFail(String code, boolean needLogin, DataJsonResult s);

        void getIntentSuccess(DataItemResult dataItemResult);

        void getIntentFail(String code, boolean needLogin, DataJsonResult s);

        void getSalaryDictSuccess(DataItemResult dataItemResult);

        void getSalaryDictFail(String code, boolean needLogin, DataJsonResult s);

        void delIntentSuccess(DataItemResult dataItemResult);

        void delIntentFail(String code, boolean needLogin, DataJsonResult result);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void setIntent(Map<String, Object> header, Map<String, Object> map);

        public abstract void getIntent(Map<String, Object> map);

        public abstract void getSalaryDict(String salaryUnit);

        public abstract void delIntent(Map<String, Object> header, Map<String, Object> map);

    }
}

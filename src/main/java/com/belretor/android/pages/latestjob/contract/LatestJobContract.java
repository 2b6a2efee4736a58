/*
 * Declares the three sides of the latest-job screen: the model fetches the better-job list as an
 * Observable, the presenter triggers that fetch, and the view receives either the response or a
 * failure message.
 */
package com.belretor.android.pages.latestjob.contract;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataJsonResult;

public interface LatestJobContract {

    interface View extends BaseView{

        void getBetterJobListSuccess(DataJsonResult response);
        void getBetterJobListFail(String message);
    }

    abstract class Presenter extends BasePresenter<View, LatestJobContract.Model> {
        public abstract void getBetterJobList();
    }

    interface Model extends BaseModel {
        Observable<DataJsonResult> getBetterJobList();
    }
}

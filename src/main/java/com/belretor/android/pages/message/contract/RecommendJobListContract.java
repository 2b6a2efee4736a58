/*
 * Defines the recommended-job list screen. The model loads the user's resume id and the jobs
 * recommended for a resume id. The presenter drives loading, refresh and apply-all, and it exposes
 * the current items and empty status. The view shows content, empty, error and loading states.
 */
package com.belretor.android.pages.message.contract;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public interface RecommendJobListContract {
    interface  View extends BaseView{
        void refreshTheContent(List<DataItemDetail> listData);
        void llEmptyVisible(int visibility);
        void llErrorVisible(int visibility);
        void loadingViewVisible(int visibility);
        void setEmptyLayoutStatus(int status);
        void setTvError(String error);
        void getDataStart();
        void getUseResumeIdFinish();
        void showWaitingTips(String tip,
                             final AsyncTask<String, Integer, DataItemResult> updateDataTask,
                             DialogInterface.OnKeyListener onKeyListener);
        void JobOperationTask(String status,String accountId,String key);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * Unlike the model method of the same name, this takes a uuid argument.
         */
        public abstract void getUseResumeId(String uuid);
        public abstract void refreshData();
        public abstract void getRecommendJob();
        public abstract void applyAll();
        public abstract ArrayList<DataItemDetail> getDataItemList();
        public abstract int getEmptyStatus();
    }


    interface Model extends BaseModel{
        Observable<DataJsonResult> getUseResumeId();
        /**
         * Requires a resume id, which getUseResumeId is the model's way to obtain.
         */
        Observable<DataJsonResult> getRecommendJob(String resumeId);
    }
}

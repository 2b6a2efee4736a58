/*
 * Defines the three roles of the video interview list. The model fetches one page of records as an
 * observable. The presenter turns refresh and load-more gestures into page requests. The view
 * renders the rows, the end or failure of paging, and the empty or error panels.
 */
package com.belretor.android.pages.videointerview;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;

public interface VideoInterviewContract {
    interface View extends BaseView {
        void stopRefresh();

        void setNewData(List<DataItemDetail> data);

        void notifyDataSetChanged();

        void loadMoreEnd();

        void loadMoreFail();

        void mLlEmptyVisible(int visible);
        void mLlErrorVisible(int visible);

        /**
         * Lets the presenter skip view updates once the screen is gone or closing.
         */
        boolean activityNotNull();
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        public abstract void loadMoreListener();
        public abstract void refreshListener();
    }

    interface Model extends BaseModel {
        Observable<DataJsonResult> initData(int pageNo, int pageSize);
    }
}

/*
 * Declares the MVP contract for a paged job-intent list: the Presenter's only operation is
 * refreshListener, the Model loads one page through initData(page, pageNum), and the View takes
 * the resulting DataItemDetail list plus refresh, error, empty and footer updates.
 */
package com.belretor.android.pages.resume;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;

public interface ResumeJobIntentListContract {

    interface View extends BaseView {
        boolean activityNotNull();

        void stopRefresh();

        void mLlErrorVisible(int visible);

        void mLlEmptyVisible(int visible);

        void setNewData(List<DataItemDetail> dataItemDetails);

        void addFooter();
    }

    interface Model extends BaseModel {
        Observable<DataJsonResult> initData(int page, int pageNum);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void refreshListener();

    }
}

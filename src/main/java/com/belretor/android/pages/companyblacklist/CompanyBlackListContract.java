/*
 * Defines the MVP contract for the company blacklist list screen. The presenter loads the list and
 * deletes entries, the model returns network Observables for both, and the view receives the
 * results. Delete callbacks carry the row position so the view can update that row.
 */
package com.belretor.android.pages.companyblacklist;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataJsonResult;

/**
 * 企业黑名单列表
 */

public interface CompanyBlackListContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void initData();
        public abstract void deleteItem(int position, final String coid, final String cokey);
    }

    interface View extends BaseView {
        void initDataSuccess(DataJsonResult resultBean);
        void initDataFailure();

        /**
         * position is the same value that was passed to Presenter.deleteItem, handed back
         * unchanged with either outcome.
         */
        void deleteItemSuccess(int position);
        void deleteItemFailure(int position, String msg);
    }

    interface Model extends BaseModel {
        Observable<DataJsonResult> initData();
        Observable<DataJsonResult> deleteItem(final int position, final String coid, final String cokey);
    }
}

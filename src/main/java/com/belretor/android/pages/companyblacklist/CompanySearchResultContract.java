/*
 * MVP contract for searching the company blacklist by keyword. The presenter passes the keyword to
 * the model's Observable, and the view gets either the result body or a failure message.
 */
package com.belretor.android.pages.companyblacklist;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataJsonResult;

/**
 * 搜索企业黑名单结果
 */

public interface CompanySearchResultContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void initData(String keyword);
    }

    interface View extends BaseView {
        void initDataSuccess(DataJsonResult resultBean);
        void initDataFailure(String msg);
    }

    interface Model extends BaseModel{
        Observable<DataJsonResult> initData(String keyword);
    }
}

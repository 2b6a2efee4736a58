/*
 * MVP contract for shielding a single company. The presenter loads its state, adds it to or
 * removes it from the blacklist, and writes a cache entry, while the model does the network and
 * cache work. Each network call has a success and a failure callback on the view, and only the add
 * failure carries extra detail.
 */
package com.belretor.android.pages.companyblacklist;

import com.belretor.android.common.base.BaseModel;
import com.belretor.android.common.base.BasePresenter;
import com.belretor.android.common.base.BaseView;

import io.reactivex.Observable;

import jobs.android.dataitem.DataJsonResult;

public interface CompanyShieldContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void initData(String coId);
        public abstract void addCompanyBlack(String coId);
        public abstract void delCompanyBlack(String coId);
        public abstract void setCacheDB(String dbName, String tableName, long codeId);
    }

    interface View extends BaseView {
        void initDataSuccess(DataJsonResult resultBean);
        void initDataFailure();

        void addCompanyBlackSuccess();
        void addCompanyBlackFailure(String msg, boolean toLogin, DataJsonResult result);

        void delCompanyBlackSuccess();
        void delCompanyBlackFailure(String msg);
    }

    interface Model extends BaseModel {
        Observable<DataJsonResult> initData(String coId);
        Observable<DataJsonResult> addCompanyBlack(String coId);
        Observable<DataJsonResult> delCompanyBlack(String coId);
        void setCacheDB(String dbName, String tableName, long codeId);
    }
}

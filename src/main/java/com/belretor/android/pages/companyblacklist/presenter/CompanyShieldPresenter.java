/*
 * Drives the company shield screen. The three network methods follow one pattern: subscribe to the
 * model's Observable, add the Disposable to mCompositeDisposable, then call the matching success
 * or failure method on the view in mWeakReference on the main thread. setCacheDB skips Rx entirely
 * and passes straight to the model. Add and delete outcomes arrive through separate callbacks, so
 * the view can tell which action finished.
 */
package com.belretor.android.pages.companyblacklist.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.companyblacklist.CompanyShieldContract;
import com.belretor.android.pages.companyblacklist.model.CompanyShieldModel;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;

public class CompanyShieldPresenter extends CompanyShieldContract.Presenter {

    @Override
    protected CompanyShieldContract.Model createModel() {
        // Supplies the shield model that every method here reaches through mModel.
        return new CompanyShieldModel();
    }

    @Override
    public void initData(String coId) {
        CompanyShieldContract.Model model = mModel;

        model.initData(coId)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult resultBean) {
                        mWeakReference.get().initDataSuccess(resultBean);
                    }

                    @Override
                    public void onFail(String message, boolean isNet, DataJsonResult result) {
                        // A load failure drops message, isNet and result.
                        mWeakReference.get().initDataFailure();
                    }
                });
    }

    /**
     * Add and delete for the same company can be in flight at once. Each reports on its own
     * callback when its reply arrives.
     */
    @Override
    public void addCompanyBlack(String coId) {
        CompanyShieldContract.Model model = mModel;

        model.addCompanyBlack(coId)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult resultBean) {
                        mWeakReference.get().addCompanyBlackSuccess();
                    }

                    @Override
                    public void onFail(String message, boolean isNet, DataJsonResult resultBean) {
                        // Only adding forwards isNet and the result body, so the view can tell a
                        // failure that needs login from the others.
                        mWeakReference.get().addCompanyBlackFailure(message, isNet, resultBean);
                    }
                });
    }

    @Override
    public void delCompanyBlack(String coId) {
        CompanyShieldContract.Model model = mModel;

        model.delCompanyBlack(coId)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult resultBean) {
                        mWeakReference.get().delCompanyBlackSuccess();
                    }

                    @Override
                    public void onFail(String code, boolean isNet, DataJsonResult resultBean) {
                        // Unlike add, delete passes only the message, named code here, and drops
                        // isNet and the body.
                        mWeakReference.get().delCompanyBlackFailure(code);
                    }
                });
    }

    /**
     * Runs synchronously on the calling thread and returns nothing, so the caller gets no success
     * or failure signal.
     */
    @Override
    public void setCacheDB(String dbName, String tableName, long codeId) {
        mModel.setCacheDB(dbName, tableName, codeId);
    }
}

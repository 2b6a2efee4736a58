/*
 * Drives the blacklist list screen. Each public method subscribes to the matching model Observable
 * and relays the outcome to the view held in mWeakReference. Every observer adds its Disposable to
 * mCompositeDisposable as soon as it subscribes, so pending requests are tracked with the
 * presenter. Callbacks arrive on the main thread because the model already applies observeOn.
 */
package com.belretor.android.pages.companyblacklist.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.companyblacklist.CompanyBlackListContract;
import com.belretor.android.pages.companyblacklist.model.CompanyBlackListModel;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;

public class CompanyBlackListPresenter extends CompanyBlackListContract.Presenter {

    @Override
    protected CompanyBlackListContract.Model createModel() {
        // Supplies the model that initData and deleteItem read through mModel.
        return new CompanyBlackListModel();
    }

    @Override
    public void initData() {
        CompanyBlackListContract.Model model = mModel;

        model.initData()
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
                        // The failure message and isNet are dropped; the view only learns that
                        // loading failed.
                        mWeakReference.get().initDataFailure();
                    }
                });
    }

    /**
     * position is final so the anonymous observer can capture it and return it with either
     * outcome. This lets the view find the right row even when several deletes are pending.
     */
    @Override
    public void deleteItem(final int position, String coid, String cokey) {
        CompanyBlackListContract.Model model = mModel;

        model.deleteItem(position, coid, cokey)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult resultBean) {
                        mWeakReference.get().deleteItemSuccess(position);
                    }

                    @Override
                    public void onFail(String code, boolean isNet, DataJsonResult result) {
                        // code is the failure message from MddBaseObserver, passed on as the
                        // view's msg.
                        mWeakReference.get().deleteItemFailure(position, code);
                    }
                });
    }
}

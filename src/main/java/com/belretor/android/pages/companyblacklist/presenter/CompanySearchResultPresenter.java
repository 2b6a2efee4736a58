/*
 * Runs a blacklist keyword search. initData subscribes to the model's request and registers the
 * Disposable with the presenter's composite. It then reports success with the result body, or
 * failure with the message, to the view.
 */
package com.belretor.android.pages.companyblacklist.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.companyblacklist.CompanySearchResultContract;
import com.belretor.android.pages.companyblacklist.model.CompanySearchResultModel;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;

public class CompanySearchResultPresenter extends CompanySearchResultContract.Presenter {

    @Override
    protected CompanySearchResultContract.Model createModel() {
        // Supplies the search model that initData reads back through mModel.
        return new CompanySearchResultModel();
    }

    @Override
    public void initData(String keyword) {
        CompanySearchResultContract.Model model = mModel;

        // Each call starts a new request, and earlier searches are not cancelled here. Their
        // replies still reach the view in whatever order they arrive.
        model.initData(keyword)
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
                        // Only the failure message is forwarded; isNet and result are dropped.
                        mWeakReference.get().initDataFailure(message);
                    }
                });
    }
}

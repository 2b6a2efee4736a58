/*
 * Presenter for the latest-job screen: it creates a LatestJobModel, subscribes to the model's
 * better-job list request and forwards the outcome to the view held by the base class's weak
 * reference.
 */
package com.belretor.android.pages.latestjob.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.latestjob.contract.LatestJobContract;
import com.belretor.android.pages.latestjob.model.LatestJobModel;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;

public class LatestJobPresenter extends LatestJobContract.Presenter {

    @Override
    protected LatestJobContract.Model createModel() {
        return new LatestJobModel();
    }

    @Override
    public void getBetterJobList() {
        mModel.getBetterJobList().subscribe(new MddBaseObserver<DataJsonResult>(){
            @Override
            public void onSubscribe(Disposable d) {
                // Keeps the subscription in the presenter's shared composite disposable so it can
                // be disposed along with the others.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult response) {
                mWeakReference.get().getBetterJobListSuccess(response);
            }

            @Override
            public void onFail(String message, boolean isNet, DataJsonResult response) {
                // Only the message reaches the view, and the network flag and response are
                // dropped.
                mWeakReference.get().getBetterJobListFail(message);
            }
        });
    }
}

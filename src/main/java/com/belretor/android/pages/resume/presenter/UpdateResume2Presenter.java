/*
 * Fetches the work-experience list for UpdateResume2Activity. It subscribes to
 * UpdateResume2Model's Observable, converts success to DataItemResult and forwards either outcome
 * to the view in mWeakReference. The Disposable is added to mCompositeDisposable, which
 * createModel's model requests share with any other subscription of this presenter.
 */
package com.belretor.android.pages.resume.presenter;

import com.belretor.android.pages.resume.UpdateResume2Contract;
import com.belretor.android.pages.resume.model.UpdateResume2Model;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;

public class UpdateResume2Presenter extends UpdateResume2Contract.Presenter {
    @Override
    public void getExperienceList() {
        mModel.getExperienceList().subscribe(new BaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
                // Runs on the main thread, so the view can rebuild its adapter directly.
                mWeakReference.get().getExperienceListSuccess(dataJsonResult.toDataItemResult());
            }

            @Override
            public void onFail(String msg, boolean isAutoLogin, DataJsonResult dataJsonResult) {
                mWeakReference.get().getExperienceListFail(msg, isAutoLogin, dataJsonResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    protected UpdateResume2Contract.Model createModel() {
        return new UpdateResume2Model();
    }
}

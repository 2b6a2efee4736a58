package com.belretor.android.pages.resume.presenter;

import com.cysanix.lib_v1.data.DataJsonResult;
import com.belretor.android.common.net.BaseObserver;
import com.belretor.android.pages.resume.UpdateResume2Contract;
import com.belretor.android.pages.resume.model.UpdateResume2Model;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class UpdateResume2Presenter extends UpdateResume2Contract.Presenter {
    @Override
    public void getExperienceList() {
        // Disposable is tracked in mCompositeDisposable; once cleared, neither callback reaches
        // the view.
        mModel.getExperienceList().subscribe(new BaseObserver<JSONObject>() {
            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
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

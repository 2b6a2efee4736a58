/*
 * Loads a resume's list of work-experience entries and deletes one of them, reporting each outcome
 * to the view in mWeakReference. Both requests go through ResumeExperienceListModel, convert
 * success with toDataItemResult and add their subscription to mCompositeDisposable. After a delete
 * this presenter does not reload the list itself; the view only receives delExperienceSuccess or
 * delExperienceFail.
 */
package com.belretor.android.pages.resume.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.resume.ResumeExperienceListContract;
import com.belretor.android.pages.resume.model.ResumeExperienceListModel;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ResumeExperienceListPresenter extends ResumeExperienceListContract.Presenter {
    @Override
    public void getExperienceList() {
        // No arguments are sent, so the model decides which list is fetched.
        mModel.getExperienceList()
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSuc(DataJsonResult t) {
                        mWeakReference.get().getExperienceListSuccess(t.toDataItemResult());
                    }

                    @Override
                    public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                        mWeakReference.get().getExperienceListFail(errorMsg, isNetWorkError, requestResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    @Override
    public void delExperience(Map<String, Object> body) {
        // Only a body map is sent here, with no header map, unlike the save calls elsewhere in
        // these presenters.
        mModel.delExperience(body)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSuc(DataJsonResult t) {
                        mWeakReference.get().delExperienceSuccess(t.toDataItemResult());
                    }

                    @Override
                    public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                        // A failed delete passes the raw result so the view can inspect what the
                        // server returned.
                        mWeakReference.get().delExperienceFail(errorMsg, isNetWorkError, requestResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    @Override
    protected ResumeExperienceListContract.Model createModel() {
        return new ResumeExperienceListModel();
    }
}

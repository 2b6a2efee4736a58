/*
 * Saves one step of a resume-creation flow and loads two lists for it, relaying each outcome to
 * the view held in mWeakReference. Each method subscribes to a call from CreateResume2Model
 * (supplied as mModel by createModel) and adds the subscription to the shared
 * mCompositeDisposable. On success the view receives either the whole response converted by
 * toDataItemResult or only its "resultbody" child. On failure it receives the error message, the
 * network-error flag and the raw result unchanged.
 */
package com.belretor.android.pages.resume.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.resume.CreateResume2Contract;
import com.belretor.android.pages.resume.model.CreateResume2Model;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class CreateResume2Presenter extends CreateResume2Contract.Presenter {

    @Override
    protected CreateResume2Contract.Model createModel() {
        return new CreateResume2Model();
    }

    @Override
    public void saveResumeGuideTwo(Map<String, Object> header, Map<String, Object> body) {
        mModel.saveResumeGuideTwo(header, body)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSuc(DataJsonResult t) {
                        // The view is looked up through the weak reference only when the response
                        // arrives, not when the request is made.
                        mWeakReference.get().saveResumeGuideTwoSuccess(t.toDataItemResult());
                    }

                    @Override
                    public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                        mWeakReference.get().saveResumeGuideTwoFail(errorMsg, isNetWorkError, requestResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Holding each subscription in the shared container keeps it reachable
                        // from the presenter after this method has returned.
                        mCompositeDisposable.add(d);
                    }
                });
    }

    @Override
    public void geDdMymark() {
        mModel.geDdMymark().subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                // Unlike the save call, success passes on only the "resultbody" child of the
                // response.
                mWeakReference.get().geDdMymarkSuccess(t.getChildResult("resultbody"));
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().geDdMymarkFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    public void getRecommendJobs() {
        mModel.getRecommendJobs().subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                // As with geDdMymark, only the "resultbody" child reaches the view, while failure
                // still passes the full raw result.
                mWeakReference.get().getRecommendJobsSuccess(t.getChildResult("resultbody"));
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().getRecommendJobsFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }


}

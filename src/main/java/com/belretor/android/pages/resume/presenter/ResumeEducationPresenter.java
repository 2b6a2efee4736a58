/*
 * Loads and saves a resume's education entry through ResumeEducationModel and reports each outcome
 * to the view held in mWeakReference. getEducation sends only a header map, while setEducation
 * sends a header and a body. Both convert a successful response with toDataItemResult and pass
 * failures through unchanged. Both add their subscriptions to mCompositeDisposable.
 */
package com.belretor.android.pages.resume.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.resume.ResumeEducationContract;
import com.belretor.android.pages.resume.model.ResumeEducationModel;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ResumeEducationPresenter extends ResumeEducationContract.Presenter {
    @Override
    protected ResumeEducationContract.Model createModel() {
        return new ResumeEducationModel();
    }

    @Override
    public void getEducation(Map<String, Object> header) {
        // The header map is the only input, passed straight to the model; success hands the view
        // the whole converted response.
        mModel.getEducation(header)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSuc(DataJsonResult t) {
                        mWeakReference.get().getEducationSuccess(t.toDataItemResult());
                    }

                    @Override
                    public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                        mWeakReference.get().getEducationFail(errorMsg, isNetWorkError, requestResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    @Override
    public void setEducation(Map<String, Object> header, Map<String, Object> body) {
        // Saving returns nothing to the caller; the result reaches the view asynchronously through
        // setEducationSuccess or setEducationFail.
        mModel.setEducation(header, body).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                mWeakReference.get().setEducationSuccess(t.toDataItemResult());
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().setEducationFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Registered with the same shared container as the read request, so both
                // subscriptions are held together.
                mCompositeDisposable.add(d);
            }
        });
    }
}

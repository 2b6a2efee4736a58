/*
 * Edits one work-experience entry: it loads the trade dictionary, reads and saves the entry's
 * detail, and loads a work-description list, each through ResumeExperienceModel. Every
 * subscription goes into the shared mCompositeDisposable. Trade requests are also tracked in
 * mTradeDisposals so a new getTrade call cancels any earlier one still running. Unlike the other
 * resume presenters, success here hands the raw DataJsonResult to the view without conversion.
 */
package com.belretor.android.pages.resume.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.resume.ResumeExperienceContract;
import com.belretor.android.pages.resume.model.ResumeExperienceModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ResumeExperiencePresenter extends ResumeExperienceContract.Presenter {
    /**
     * Holds only trade-dictionary subscriptions, apart from mCompositeDisposable, so getTrade can
     * cancel its own earlier requests without touching the others.
     */
    private CompositeDisposable mTradeDisposals = new CompositeDisposable();

    @Override
    protected ResumeExperienceContract.Model createModel() {
        return new ResumeExperienceModel();
    }

    @Override
    public void getTrade(Map<String, Object> header, final boolean isFirst) {
        if (mTradeDisposals != null) {
            // clear disposes every earlier trade request still pending and leaves the container
            // usable. If getTrade runs twice in quick succession, only the second response reaches
            // the view.
            mTradeDisposals.clear();
        }
        mModel.getTrade(header).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                // isFirst is captured from the call and returned only on success, so the view can
                // tell the initial load from later ones; the failure callback does not receive it.
                mWeakReference.get().getTradeSuccess(t, isFirst);
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().getTradeFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Added to both containers: the shared one, as in every request, and
                // mTradeDisposals so the next getTrade call can cancel it.
                mCompositeDisposable.add(d);
                mTradeDisposals.add(d);
            }
        });
    }

    @Override
    public void setExpDetail(Map<String, Object> header, Map<String, Object> body) {
        mModel.setExpDetail(header, body).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                // The raw response is passed on, leaving any conversion to the view.
                mWeakReference.get().setExpDetailSuccess(t);
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().setExpDetailFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    public void getExpDetail(Map<String, Object> header) {
        // Reading the detail sends only a header, while saving it sends a header and a body.
        mModel.getExpDetail(header).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                mWeakReference.get().getExpDetailSuccess(t);
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().getExpDetailFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    public void getDdWorkdescribe() {
        // No arguments are sent; the model alone decides which description list is fetched.
        mModel.getDdWorkdescribe().subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                mWeakReference.get().getDdWorkdescribeSuccess(t);
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().getDdWorkdescribeFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }
}

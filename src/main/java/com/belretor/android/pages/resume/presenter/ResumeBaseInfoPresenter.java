/*
 * Reads and writes a resume's basic information by subscribing to ResumeBaseInfoModel calls and
 * forwarding each outcome to the view in mWeakReference. Both requests convert a successful
 * response whole with toDataItemResult. Failures pass through as message, network-error flag and
 * raw result. Each subscription is added to the shared mCompositeDisposable.
 */
package com.belretor.android.pages.resume.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.resume.ResumeBaseInfoContract;
import com.belretor.android.pages.resume.model.ResumeBaseInfoModel;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class ResumeBaseInfoPresenter extends ResumeBaseInfoContract.Presenter {

    @Override
    protected ResumeBaseInfoContract.Model createModel() {
        return new ResumeBaseInfoModel();
    }

    @Override
    public void getBaseInfo() {
        // Takes no arguments, so what is fetched is decided entirely by the model; the view is
        // looked up only when a callback fires.
        mModel.getBaseInfo()
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSuc(DataJsonResult t) {
                        mWeakReference.get().getBaseInfoSuccess(t.toDataItemResult());
                    }

                    @Override
                    public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                        mWeakReference.get().getBaseInfoFail(errorMsg, isNetWorkError, requestResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
    }

    @Override
    public void setBaseInfo(Map<String, Object> header, Map<String, Object> body) {
        // Header and body go to the model unchanged; the caller learns the outcome only through
        // setBaseInfoSuccess or setBaseInfoFail, never from a return value.
        mModel.setBaseInfo(header, body).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                mWeakReference.get().setBaseInfoSuccess(t.toDataItemResult());
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().setBaseInfoFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }
}

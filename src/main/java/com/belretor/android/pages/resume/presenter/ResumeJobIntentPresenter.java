/*
 * Creates, reads and deletes a job intent and loads the salary dictionaries for it. Each request
 * goes through ResumeJobIntentModel, sends its outcome to the view in mWeakReference, and adds its
 * subscription to mCompositeDisposable. getSalaryDict first checks a local dictionary cache from
 * AppCoreInfo. On a miss it picks the yearly or monthly request by type and stores a successful
 * result back in the cache. Other successes are converted whole with toDataItemResult, and
 * failures pass through as message, network-error flag and raw result.
 */
package com.belretor.android.pages.resume.presenter;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.resume.ResumeJobIntentContract;
import com.belretor.android.pages.resume.model.ResumeJobIntentModel;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

public class ResumeJobIntentPresenter extends ResumeJobIntentContract.Presenter {
    @Override
    protected ResumeJobIntentContract.Model createModel() {
        return new ResumeJobIntentModel();
    }

    @Override
    public void setIntent(Map<String, Object> header, Map<String, Object> body) {
        // Header and body go to the model unchanged; the outcome reaches the view only through
        // setIntentSuccess or setIntentFail.
        mModel.setIntent(header, body).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                mWeakReference.get().setIntentSuccess(t.toDataItemResult());
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().setIntentFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });

    }

    @Override
    public void getIntent(Map<String, Object> body) {
        // Reading an intent sends only a body map, with no header.
        mModel.getIntent(body).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                mWeakReference.get().getIntentSuccess(t.toDataItemResult());
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().getIntentFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    public void getSalaryDict(final String type) {
        // The type string serves as both cache keys. A hit calls the view's success method
        // synchronously inside this call and makes no network request.
        DataItemResult dictCache = AppCoreInfo.getDictDB().getDictCache(type, type);
        if (dictCache != null) {
            mWeakReference.get().getSalaryDictSuccess(dictCache);
            return;
        }

        // Only the exact string dd_yearsalary selects the yearly request. Any other type falls
        // through to the monthly request, yet the result is still cached under that type's own
        // name.
        if (type.equals("dd_yearsalary")) {

            mModel.getYearSalaryDict().subscribe(new MddBaseObserver<DataJsonResult>() {
                @Override
                public void onSuc(DataJsonResult t) {
                    mWeakReference.get().getSalaryDictSuccess(t.toDataItemResult());
                    // The view is notified first and the result stored afterwards, so the next
                    // call with the same type is answered from the cache at the top of this
                    // method.
                    AppCoreInfo.getDictDB().setDictCache(type, type, t.toDataItemResult());
                }

                @Override
                public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                    // Failures are not cached, so a later call with the same type tries the
                    // network again.
                    mWeakReference.get().getSalaryDictFail(errorMsg, isNetWorkError, requestResult);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }
            });
        } else {
            mModel.getMonthSalaryDict().subscribe(new MddBaseObserver<DataJsonResult>() {
                @Override
                public void onSuc(DataJsonResult t) {
                    mWeakReference.get().getSalaryDictSuccess(t.toDataItemResult());
                    // Mirrors the yearly branch: monthly results are cached under the requested
                    // type, so a repeat call skips the network.
                    AppCoreInfo.getDictDB().setDictCache(type, type, t.toDataItemResult());
                }

                @Override
                public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                    mWeakReference.get().getSalaryDictFail(errorMsg, isNetWorkError, requestResult);
                }

                @Override
                public void onSubscribe(Disposable d) {
                    mCompositeDisposable.add(d);
                }
            });
        }
    }

    @Override
    public void delIntent(Map<String, Object> header, Map<String, Object> body) {
        // Deleting sends both header and body, unlike getIntent, which sends only a body.
        mModel.delIntent(header, body).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult t) {
                mWeakReference.get().delIntentSuccess(t.toDataItemResult());
            }

            @Override
            public void onFail(String errorMsg, boolean isNetWorkError, DataJsonResult requestResult) {
                mWeakReference.get().delIntentFail(errorMsg, isNetWorkError, requestResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }
}

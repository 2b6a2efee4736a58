/*
 * Connects the first resume-completion step's view to UpdateResume1Model. Each request subscribes
 * to a model Observable and forwards either success, converted to DataItemResult, or failure to
 * the view held in mWeakReference. Every subscription's Disposable goes into mCompositeDisposable,
 * the presenter's shared container. Salary dictionaries are read from the local dictionary cache
 * first. On a miss, "dd_yearsalary" is fetched by a background SilentTask and any other type
 * through the model, and both paths write successful results back to the cache.
 */
package com.belretor.android.pages.resume.presenter;

import com.belretor.android.common.api.ApiDataDict;
import com.belretor.android.pages.resume.UpdateResume1Contract;
import com.belretor.android.pages.resume.model.UpdateResume1Model;
import com.belretor.android.view.dialog.TipDialog;
import com.belretor.module.modulebase.task.SilentTask;
import com.cysanix.android.databaseutils.AppCoreInfo;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;

public class UpdateResume1Presenter extends UpdateResume1Contract.Presenter {
    @Override
    public void setIntent(Map<String, Object> urlParams, Map<String, Object> bodyParams) {
        // Callbacks run on the main thread because the model observes there.
        mModel.setIntent(urlParams, bodyParams).subscribe(new BaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
                mWeakReference.get().setIntentSuccess(dataJsonResult.toDataItemResult());
            }

            @Override
            public void onFail(String msg, boolean isAutoLogin, DataJsonResult dataJsonResult) {
                mWeakReference.get().setIntentFail(msg, isAutoLogin, dataJsonResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Collected so this request can be disposed together with the others held by the
                // presenter.
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    public void getIntent() {
        mModel.getIntent().subscribe(new BaseObserver<DataJsonResult>() {
            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
                mWeakReference.get().getIntentSuccess(dataJsonResult.toDataItemResult());
            }

            @Override
            public void onFail(String msg, boolean isAutoLogin, DataJsonResult dataJsonResult) {
                mWeakReference.get().getIntentFail(msg, isAutoLogin, dataJsonResult);
            }

            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
            }
        });
    }

    @Override
    public void getSalaryDict(final String type) {
        // 本地缓存
        DataItemResult resultType = AppCoreInfo.getDictDB().getDictCache(type, type);
        // A cache hit answers synchronously, before getSalaryDict returns, and makes no network
        // call.
        if (resultType != null) {
            // 回调本地
            mWeakReference.get().getSalaryDictSuccess(resultType);
        } else {
            // type is dereferenced here on a cache miss, so it must be non-null.
            if (type.equals("dd_yearsalary")) {
                // 年薪类型
                new getDatadictTask("dd_yearsalary").executeOnPool();
            }else {
                // 请求线上
                mModel.getSalaryDict().subscribe(new BaseObserver<DataJsonResult>() {
                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        // The view is answered first, then the result is stored with type as both
                        // keys, so the next call with that type is served from the cache.
                        mWeakReference.get().getSalaryDictSuccess(dataJsonResult.toDataItemResult());
                        // 缓存到本地
                        AppCoreInfo.getDictDB().setDictCache(type, type, dataJsonResult.toDataItemResult());
                    }

                    @Override
                    public void onFail(String msg, boolean isAutoLogin, DataJsonResult dataJsonResult) {
                        mWeakReference.get().getSalaryDictFail(msg, isAutoLogin, dataJsonResult);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }
                });
            }
        }
    }


    @Override
    protected UpdateResume1Contract.Model createModel() {
        return new UpdateResume1Model();
    }


    /**
     * Inner class so onTaskFinished can reach the presenter's mWeakReference.
     */
    public class getDatadictTask extends SilentTask {

        String dictType;

        public getDatadictTask(String type) {
            dictType = type;
        }

        @Override
        protected DataItemResult doInBackground(String... params) {
            // Ignores params and uses dictType for both arguments, matching the keys used for the
            // cache lookup.
            return ApiDataDict.get_datadict(dictType, dictType);
        }

        @Override
        protected void onTaskFinished(DataItemResult result) {
            // Hides the shared waiting dialog before reporting either outcome.
            TipDialog.hiddenWaitingTips();
            // Only a result without an error and with at least one entry is cached and passed on;
            // an empty list is reported as a failure.
            if (null != result && !result.hasError && result.getDataList() != null && result.getDataList().size() > 0) {
                AppCoreInfo.getDictDB().setDictCache(dictType, dictType, result);
                mWeakReference.get().getSalaryDictSuccess(result);
            } else {
                // A null result produces no callback, so the view receives neither success nor
                // failure in that case.
                if (null != result) {
                    mWeakReference.get().getSalaryDictFail(result.message, false, null);
                }
            }
        }

    }

}

/*
 * Loads a two-level selection list, a left list for one selection type and a right list for a
 * chosen left code, from the local dictionary cache, and falls back to an Observable from mModel
 * on a miss, writing valid results back to the cache. Keyword search over the left list and a
 * guess-you-like request go straight to the model. Every request's Disposable is stored in its own
 * field and added to mCompositeDisposable, and new list or search calls dispose earlier ones
 * first. All outcomes are reported through mWeakReference.get() as success or failure callbacks.
 */
package com.belretor.android.pages.interesttab.presenter;

import android.text.TextUtils;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.AppMainForMdd;
import com.belretor.android.R;
import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.interesttab.contract.SelectCityOrJobContract;
import com.belretor.android.pages.interesttab.model.SelectCityOrJobModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataItemResult;
import jobs.android.dataitem.DataJsonResult;

/**
 * 选择城市或职位的Presenter
 */

public class SelectCityOrJobPresenter extends SelectCityOrJobContract.Presenter {
    /**
     * Handle of the in-flight left-list request, set in onSubscribe and cleared by
     * cancelGetLeftData, so a newer call can stop an older request's result from arriving.
     */
    private Disposable mGetLeftDataDisposable = null;
    private Disposable mGetRightDataDisposable = null;
    private Disposable mGetLeftSearchDataDisposable = null;
    /**
     * Guess-you-like handle; only cancelGuessYouLike clears it, since getGuessYouLike does not
     * cancel an earlier request.
     */
    private Disposable mGuessLikeDisposable = null;

    // 选择类型: 10001 省市, 10002 职位, 10004 优选职位, 10005 行业
    @Override
    public void getLeftData(final int mSelectType) {
        // Any pending search or earlier left load is disposed first, so its callbacks can no
        // longer arrive after this call's result.
        cancelGetLeftSearchData();
        cancelGetLeftData();
        // Each known type maps to a dictionary table plus a fixed cache key; any other type leaves
        // data null and goes straight to the model.
        String versionId = null;
        DataItemResult data = null;
        if (mSelectType == 10001) {
            versionId = "DICT_INTEREST_TAB_SELECT_PROVINCE";
            data = AppCoreInfo.getDictDB().getDictCache(
                    "dd_mddarea", versionId);
        } else if (mSelectType == 10002) {
            versionId = "DICT_INTEREST_TAB_SELECT_JOB_LEFT";
            data = AppCoreInfo.getDictDB().getDictCache(
                    "dd_funtype", versionId);
        } else if (mSelectType == 10004) {
            versionId = "DICT_INTEREST_TAB_SELECT_BETTER_JOB_LEFT";
            data = AppCoreInfo.getDictDB().getDictCache(
                    "dd_betterfuntype", versionId);
        } else if (mSelectType == 10005) {
            versionId = "indtype_left";
            data = AppCoreInfo.getDictDB().getDictCache(
                    "dd_indtype", versionId);
        }

        // Cache miss: for example, type 10002 with no "DICT_INTEREST_TAB_SELECT_JOB_LEFT" entry in
        // "dd_funtype" calls mModel.getLeftData(10002).
        if (data == null) {
            Observable<DataJsonResult> observable = mModel.getLeftData(mSelectType);
            // A null observable from the model is reported as a parameter_error failure, and no
            // request is made.
            if (observable == null) {
                mWeakReference.get().getLeftDataFail(AppMainForMdd.getInstance()
                        .getResources().getString(R.string.parameter_error));
            } else {
                observable.subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so cancelGetLeftData can dispose this request, and also registered
                        // with mCompositeDisposable.
                        mGetLeftDataDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        DataItemResult resultData = dataJsonResult.getChildResult("resultbody");
                        // Only a valid list is written back under the same table and key read
                        // above, so the next call for this type hits the cache; an invalid body is
                        // still passed to the view, uncached.
                        if (resultData.isValidListData()) {
                            if (mSelectType == 10001) {
                                AppCoreInfo.getDictDB().setDictCache("dd_mddarea",
                                        "DICT_INTEREST_TAB_SELECT_PROVINCE", resultData);
                            } else if (mSelectType == 10002) {
                                AppCoreInfo.getDictDB().setDictCache("dd_funtype",
                                        "DICT_INTEREST_TAB_SELECT_JOB_LEFT", resultData);
                            } else if (mSelectType == 10004) {
                                AppCoreInfo.getDictDB().setDictCache("dd_betterfuntype",
                                        "DICT_INTEREST_TAB_SELECT_BETTER_JOB_LEFT", resultData);
                            } else if (mSelectType == 10005) {
                                AppCoreInfo.getDictDB().setDictCache("dd_indtype",
                                        "indtype_left", resultData);
                            }
                        }
                        mWeakReference.get().getLeftDataSuccess(resultData);
                    }

                    @Override
                    public void onFail(String failReason, boolean isPromptToUser, DataJsonResult dataJsonResult) {
                        // The failure reason goes to the view unchanged; isPromptToUser is not
                        // consulted here.
                        mWeakReference.get().getLeftDataFail(failReason);
                    }
                });
            }
        } else {
            // A cached entry with hasError set is reported as a failure using its own message
            // instead of being fetched again.
            if (data.hasError) {
                mWeakReference.get().getLeftDataFail(data.message);
            } else {
                mWeakReference.get().getLeftDataSuccess(data);
            }
        }
    }

    @Override
    public void getRightData(final int mSelectType, final String code, final String extraCode) {
        // Only an earlier right-list request is cancelled; left and search requests keep running.
        cancelGetRightData();
        DataItemResult data = null;
        // Here the selected left code itself is the cache key, so the children of each left item
        // are cached separately within the type's table.
        if (mSelectType == 10001) {
            data = AppCoreInfo.getDictDB().getDictCache(
                    "dd_mddarea", code);
        } else if (mSelectType == 10002) {
            data = AppCoreInfo.getDictDB().getDictCache(
                    "dd_funtype", code);
        } else if (mSelectType == 10004) {
            data = AppCoreInfo.getDictDB().getDictCache(
                    "dd_betterfuntype", code);
        } else if (mSelectType == 10005) {
            // "-999" 表示全部, 不走缓存
            if (!TextUtils.equals(code, "-999")) {
                data = AppCoreInfo.getDictDB().getDictCache(
                        "dd_indtype", code);
            }
        }

        if (data == null) {
            // extraCode is passed only to the model and is not part of the cache key, so two calls
            // with the same code but different extraCode share one cached result.
            Observable<DataJsonResult> observable = mModel.getRightData(mSelectType, code, extraCode);
            if (observable == null) {
                mWeakReference.get().getRightDataFail(AppMainForMdd.getInstance()
                        .getResources().getString(R.string.parameter_error));
            } else {
                observable.subscribe(new MddBaseObserver<DataJsonResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        mGetRightDataDisposable = d;
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult dataJsonResult) {
                        DataItemResult rightData = dataJsonResult.getChildResult("resultbody");
                        if (rightData.isValidListData()) {
                            if (mSelectType == 10001) {
                                AppCoreInfo.getDictDB().setDictCache("dd_mddarea",
                                        code, rightData);
                            } else if (mSelectType == 10002) {
                                AppCoreInfo.getDictDB().setDictCache("dd_funtype",
                                        code, rightData);
                            } else if (mSelectType == 10004) {
                                AppCoreInfo.getDictDB().setDictCache("dd_betterfuntype",
                                        code, rightData);
                            } else if (mSelectType == 10005) {
                                // The same "-999" exclusion applies on write, so that code is
                                // never stored and every request for it reaches the model.
                                if (!TextUtils.equals(code, "-999")) {
                                    AppCoreInfo.getDictDB().setDictCache("dd_indtype",
                                            code, rightData);
                                }
                            }
                        }
                        mWeakReference.get().getRightDataSuccess(rightData);
                    }

                    @Override
                    public void onFail(String failReason, boolean isPromptToUser, DataJsonResult dataJsonResult) {
                        mWeakReference.get().getRightDataFail(failReason);
                    }
                });
            }
        } else {
            if (data.hasError) {
                mWeakReference.get().getRightDataFail(data.message);
            } else {
                mWeakReference.get().getRightDataSuccess(data);
            }
        }
    }

    @Override
    public void getLeftSearchData(final String key) {
        // Search disposes the left, right and earlier search requests, so no list result can
        // arrive after the search results.
        cancelGetLeftSearchData();
        cancelGetLeftData();
        cancelGetRightData();
        mModel.getLeftSearchData(key).subscribe(new MddBaseObserver<DataJsonResult>() {

            @Override
            public void onSubscribe(Disposable d) {
                mGetLeftSearchDataDisposable = d;
                mCompositeDisposable.add(d);
            }

            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
                // Unlike the list loaders, the whole JSON result is converted rather than its
                // "resultbody" child.
                DataItemResult resultData = dataJsonResult.toDataItemResult();
                // An empty result counts as a failure and passes resultData.message along with the
                // searched key; a count of one or more is a success.
                if (resultData.getDataCount() == 0) {
                    mWeakReference.get().getLeftSearchDataFail(resultData.message, key);
                } else {
                    mWeakReference.get().getLeftSearchDataSuccess(resultData);
                }
            }

            @Override
            public void onFail(String failReason, boolean isPromptToUser, DataJsonResult dataJsonResult) {
                // The key is passed on failure as well, matching the empty-result case above.
                mWeakReference.get().getLeftSearchDataFail(failReason, key);
            }
        });
    }

    @Override
    public void getGuessYouLike(String does) {
        // No cache is read, and an earlier guess-you-like request is not cancelled, so two calls
        // can both deliver results.
        mModel.getGuessYouLike(does).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                mCompositeDisposable.add(d);
                mGuessLikeDisposable = d;
            }

            @Override
            public void onSuc(DataJsonResult dataJsonResult) {
                // A null result is dropped silently, and the view gets no callback.
                if (dataJsonResult == null) return;
                DataItemResult result = dataJsonResult.getChildResult("resultbody");
                mWeakReference.get().getGuessYouLikeSuccess(result);
            }

            @Override
            public void onFail(String failReason, boolean isPromptToUser, DataJsonResult dataJsonResult) {

            }
        });
    }

    /**
     * 生成MODEL
     *
     * @return MODEL
     */
    @Override
    protected SelectCityOrJobContract.Model createModel() {
        return new SelectCityOrJobModel();
    }

    private void cancelGetLeftData() {
        if (mGetLeftDataDisposable != null) {
            // Any throwable from dispose is swallowed so the field is still nulled; once it is
            // null, repeated cancel calls do nothing.
            try {
                mGetLeftDataDisposable.dispose();
            } catch (Throwable ignored) {

            }
            mGetLeftDataDisposable = null;
        }
    }

    private void cancelGetRightData() {
        if (mGetRightDataDisposable != null) {
            // Same pattern as cancelGetLeftData, for the right-list handle.
            try {
                mGetRightDataDisposable.dispose();
            } catch (Throwable ignored) {

            }
            mGetRightDataDisposable = null;
        }
    }

    private void cancelGetLeftSearchData() {
        if (mGetLeftSearchDataDisposable != null) {
            // Same pattern, for the search handle.
            try {
                mGetLeftSearchDataDisposable.dispose();
            } catch (Throwable ignored) {

            }
            mGetLeftSearchDataDisposable = null;
        }
    }

    @Override
    public void cancelGuessYouLike() {
        // The only cancel here that is a public contract override; the other three are private and
        // called from the loaders.
        if (mGuessLikeDisposable != null) {
            try {
                mGuessLikeDisposable.dispose();
            } catch (Throwable ignored) {

            }
            mGuessLikeDisposable = null;
        }
    }
}

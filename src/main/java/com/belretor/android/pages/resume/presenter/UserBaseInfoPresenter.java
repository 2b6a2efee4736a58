/*
 * Sends the user's basic profile and photo updates through UserBaseInfoModel and reports each
 * outcome to the view. Both request methods pass the header map and body map through untouched and
 * register the subscription in mCompositeDisposable. They then route MddBaseObserver's onSuc and
 * onFail to the matching view callbacks found via mWeakReference. Nothing is stored between calls,
 * so the two requests are independent and may finish in either order.
 */
package com.belretor.android.pages.resume.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.resume.UserBaseInfoContract;
import com.belretor.android.pages.resume.model.UserBaseInfoModel;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import jobs.android.dataitem.DataJsonResult;

public class UserBaseInfoPresenter extends UserBaseInfoContract.Presenter {
    @Override
    public void saveUserBaseInfo(Map<String, Object> headParams,Map<String, Object> params) {
        // Building and validating both maps is up to the caller; this method only forwards them.
        mModel.saveUserBaseInfo(headParams,params)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        mWeakReference.get().saveUserBaseInfoSuccess(result);
                    }

                    @Override
                    public void onFail(String failMsg, boolean isFail, DataJsonResult result) {
                        mWeakReference.get().saveUserBaseInfoFail(failMsg, isFail, result);
                    }
                });

    }

    @Override
    public void UpdateUserPhoto(Map<String, Object> headParams, Map<String, Object> params) {
        // Same flow as saveUserBaseInfo, using the photo call on the model and the photo callbacks
        // on the view; the upper-case names are declared by the contract, as the overrides show.
        mModel.UpdateUserPhoto(headParams,params)
                .subscribe(new MddBaseObserver<DataJsonResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onSuc(DataJsonResult result) {
                        mWeakReference.get().UpdateUserPhotoSuccess(result);
                    }

                    @Override
                    public void onFail(String failMsg, boolean isFail, DataJsonResult result) {
                        mWeakReference.get().UpdateUserPhotoFail(failMsg, isFail, result);
                    }
                });
    }

    @Override
    protected UserBaseInfoContract.Model createModel() {
        // Supplies the contract's Model as a new UserBaseInfoModel.
        return new UserBaseInfoModel();
    }
}

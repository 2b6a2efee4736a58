/*
 * Changes the user's password: modifyPassword sends the old and new password through the model,
 * shows the server's failure message with showTipDialog, and closes the activity on success.
 */
package com.belretor.android.pages.appsetting.presenter;

import com.belretor.android.common.net.MddBaseObserver;
import com.belretor.android.pages.appsetting.contract.ModifyUserPasswordContract;
import com.belretor.android.pages.appsetting.model.ModifyUserPasswordModel;

import io.reactivex.disposables.Disposable;

import jobs.android.dataitem.DataJsonResult;

public class ModifyUserPasswordPresenter extends ModifyUserPasswordContract.Presenter {
    @Override
    protected ModifyUserPasswordContract.Model createModel() {
        return new ModifyUserPasswordModel();
    }

    @Override
    public void modifyPassword(String oldPassword, String newPassword) {
        mModel.modifyPassword(oldPassword,newPassword).subscribe(new MddBaseObserver<DataJsonResult>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registered in mCompositeDisposable so the pending request can be disposed with
                // the presenter's other subscriptions.
                mCompositeDisposable.add(d);
            }

            @Override
            public void onFail(String message, boolean isFromNet, DataJsonResult jsonResultData) {
                mWeakReference.get().showTipDialog(message);
            }

            @Override
            public void onSuc(DataJsonResult jsonResultData) {
                // Nothing from the result is read; success alone closes the screen.
                mWeakReference.get().finishActivity();
            }
        });
    }
}

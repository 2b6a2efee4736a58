/*
 * Subscribes to UserModel's requestData stream and passes each emitted string to the view's
 * updateTitle, while errors are consumed with no effect. Each getData call overwrites the
 * disposable field and also adds the subscription to mCompositeDisposable.
 */
package com.belretor.android.test.test_fragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class UserPresenter extends UserContract.Presenter {

    private Disposable disposable;

    @Override
    protected UserContract.Model createModel() {
        // Supplies the model that getData later reads through mModel.
        return new UserModel();
    }

    @Override
    public void getData() {
        disposable = mModel.requestData().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                mWeakReference.get().updateTitle(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });

        mCompositeDisposable.add(disposable);
    }
}

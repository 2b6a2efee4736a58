/*
 * Subscribes to SearchModel's sendEmail stream and forwards each emitted string to the view
 * through sendSuccess, while errors are consumed with no effect. Each call overwrites the
 * disposable field and also adds the subscription to mCompositeDisposable.
 */
package com.belretor.android.test.test_activity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class SearchPresenter extends SearchContract.Presenter {

    private Disposable disposable;

    @Override
    protected SearchContract.Model createModel() {
        // Supplies the model that sendEmail later reads through mModel.
        return new SearchModel();
    }

    @Override
    public void sendEmail() {
        disposable = mModel.sendEmail().subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                mWeakReference.get().sendSuccess(s);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
        mCompositeDisposable.add(disposable);
    }
}

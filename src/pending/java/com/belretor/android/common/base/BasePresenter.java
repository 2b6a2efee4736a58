package com.belretor.android.common.base;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Stand-in for the missing MVP presenter base, written from its callers: the contracts'
 * Presenter classes create their model in createModel(), reach the view through mWeakReference
 * and add their subscriptions to mCompositeDisposable; the MVP activity/fragment attach and detach.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected WeakReference<V> mWeakReference;
    protected M mModel;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected abstract M createModel();

    public void attach(V view) {
        mWeakReference = new WeakReference<>(view);
        mModel = createModel();
    }

    public void detach() {
        // Pending requests are dropped with the view, so no result reaches a detached view.
        mCompositeDisposable.clear();
        if (mWeakReference != null) {
            mWeakReference.clear();
        }
    }
}

package com.belretor.android.common.base;

import java.lang.ref.WeakReference;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Stand-in for the missing MVP presenter base, written from its callers: the contracts'
 * Presenter classes create their model in createModel(), reach the view through mWeakReference
 * and add their subscriptions to mCompositeDisposable; the MVP activity/fragment attach and detach.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected ViewReference<V> mWeakReference;
    protected M mModel;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    protected abstract M createModel();

    public void attach(V view) {
        mWeakReference = new ViewReference<>(view);
        mModel = createModel();
    }

    public void detach() {
        // Pending requests are dropped with the view, so no result reaches a detached view.
        mCompositeDisposable.clear();
        if (mWeakReference != null) {
            mWeakReference.clear();
        }
    }

    /**
     * Holds the view weakly. Its get() is a plain Java method, so Kotlin presenters call the view
     * through it as the Java ones do (kotlinc treats Reference.get() itself as nullable).
     */
    public static class ViewReference<V> {
        private final WeakReference<V> mReference;

        ViewReference(V view) {
            mReference = new WeakReference<>(view);
        }

        public V get() {
            return mReference.get();
        }

        void clear() {
            mReference.clear();
        }
    }
}

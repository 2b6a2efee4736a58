/*
 * Adds a presenter to the lazy fragment for the lifetime of each view: a new one is made and
 * attached before the superclass inflates the layout, so it is ready when initViewOrEvent runs,
 * and it is detached and dropped before the superclass tears the view down.
 */
package com.belretor.android.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public abstract class BaseLazyMVPFragment<V extends BaseView, P extends BasePresenter> extends BaseLazyFragment {
    protected P mPresenter;


    protected abstract P createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mPresenter = createPresenter();
        // The cast needs the concrete subclass to implement BaseView, or it throws
        // ClassCastException; a null presenter skips attaching.
        if (mPresenter != null) mPresenter.attach((BaseView) this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
        super.onDestroyView();
    }
}

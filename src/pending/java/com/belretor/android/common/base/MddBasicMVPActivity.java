package com.belretor.android.common.base;

import android.os.Bundle;

/**
 * Stand-in for the missing MVP activity base, written from its callers: subclasses create their
 * presenter in createPresenter() and use it as mPresenter from setupViews on.
 */
public abstract class MddBasicMVPActivity<V extends BaseView, P extends BasePresenter> extends MddBasicActivity {
    public P mPresenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Attached before MddBasicActivity.onCreate runs onInitParams and setupViews.
        mPresenter = createPresenter();
        if (mPresenter != null) mPresenter.attach((BaseView) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}

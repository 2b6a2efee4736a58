/*
 * Lazy-visibility base fragment for fragments whose visibility is driven by setUserVisibleHint,
 * such as pages in a ViewPager. onCreateView inflates the layout named by getLayoutId, binds it
 * with ButterKnife and hands it to initViewOrEvent. onViewCreated then stores the root view and,
 * if the fragment is already visible, fires the first-visible and visible-change callbacks itself.
 * Later hint changes fire them from setUserVisibleHint. rootView, isFirstVisible and
 * isFragmentVisible are shared by these paths and are reset in onDestroyView and onDestroy, so a
 * recreated view starts over.
 */
package com.belretor.android.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.belretor.android.R;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseLazyFragment extends BaseFragment {
    private static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * Cleared, not disposed, in onDestroyView, so the same container keeps accepting subscriptions
     * after the view is recreated.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * 是否对用户可见
     */
    private boolean isFragmentVisible;
    /**
     * 是否是第一次可见
     */
    private boolean isFirstVisible;
    /**
     * 是否是复用View
     */
    private boolean isReuseView;
    /**
     * 真实的父布局
     */
    private View rootView;

    private Unbinder mUnbinder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before onViewCreated stores the view are ignored here; onViewCreated
        // reads getUserVisibleHint itself and fires the callbacks then.
        if (this.rootView == null) {
            return;
        }
        // First-visible always fires before the visible-change callback of the same hint.
        if (isFirstVisible && isVisibleToUser) {
            onFragmentFirstVisible();
            isFirstVisible = false;
        }
        // Every true hint reports visible again, even when the fragment was already visible, so
        // subclasses may get onFragmentVisibleChange(true) twice in a row.
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            isFragmentVisible = true;
            return;
        }
        // A false hint reports hidden only if the fragment was visible, so repeated false hints
        // produce a single hidden callback.
        if (isFragmentVisible) {
            isFragmentVisible = false;
            onFragmentVisibleChange(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        // Stored once per view; onDestroyView and initVariable in onCreate and onDestroy clear it,
        // so a new view starts from first-visible again.
        if (this.rootView == null) {
            this.rootView = rootView;
            // 未被销毁的 Fragment 的生命周期可表现为：onDestroyView() → onCreateView() → onViewCreated。
            if (getUserVisibleHint()) {
                if (isFirstVisible) {
                    onFragmentFirstVisible();
                    isFirstVisible = false;
                }
                onFragmentVisibleChange(true);
                isFragmentVisible = true;
            }
        }
        // With reuse on, which is the default, the superclass gets the stored view; onDestroyView
        // clears it, so that is the one just passed in.
        if (isReuseView && this.rootView != null) {
            rootView = this.rootView;
        }
        super.onViewCreated(rootView, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        initViewOrEvent(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        rootView = null;
        // Resetting here makes the next view report first-visible again, although the fragment
        // itself was not destroyed.
        isFirstVisible = true;
        isFragmentVisible = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also turns view reuse back on, undoing any reuseView(false) call.
        initVariable();
        // Unbinds the binding from the most recent onCreateView.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    private void initVariable() {
        isFirstVisible = true;
        isFragmentVisible = false;
        rootView = null;
        isReuseView = true;
    }

    /**
     * 设置是否使用 view 的复用，默认开启
     *
     * @param isReuse
     */
    protected void reuseView(boolean isReuse) {
        isReuseView = isReuse;
    }

    /**
     * 对用户是否可见
     *
     * @return
     */
    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    /**
     * 第一次可见时回调
     */
    protected void onFragmentFirstVisible() {

    }

    /**
     * Gets true on every visible hint and false only on a change from visible to hidden.
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }

    protected abstract int getLayoutId();

    protected abstract void initViewOrEvent(View rootView);

    /**
     * Status bar tint drawable; subclasses return another resource to change it.
     */
    public int statusBarTintResource() {
        return R.drawable.status_color;
    }
}

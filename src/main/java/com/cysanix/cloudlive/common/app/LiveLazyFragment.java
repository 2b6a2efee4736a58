/*
 * Lets a fragment build its view from a layout id and initViewOrEvent, then reports its visibility
 * changes through onFragmentVisibleChange. A change is reported only while the view exists and
 * only when the state really differs, so a pager sending the same hint twice triggers one
 * callback.
 */
package com.cysanix.cloudlive.common.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Fragment of the live room pages that builds its view from getLayoutId/initViewOrEvent and reports
 * when it becomes visible to the user or hidden (pager tabs).
 */
public abstract class LiveLazyFragment extends Fragment {
    private boolean isFragmentVisible;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initViewOrEvent(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // A fragment already marked visible before its view existed gets its first callback here,
        // because setUserVisibleHint ignored it while rootView was null.
        if (getUserVisibleHint()) {
            isFragmentVisible = true;
            onFragmentVisibleChange(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints before the view exists, or hints that repeat the current state, are dropped.
        if (rootView == null || isVisibleToUser == isFragmentVisible) {
            return;
        }
        isFragmentVisible = isVisibleToUser;
        onFragmentVisibleChange(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Resetting both fields lets a re-created view report visibility again from scratch.
        rootView = null;
        isFragmentVisible = false;
        super.onDestroyView();
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected abstract int getLayoutId();

    protected abstract void initViewOrEvent(View rootView);
}

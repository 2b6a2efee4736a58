/*
 * Fills the popup's four view fields from the inflated content view, and fails if any required
 * view is missing or has the wrong type; unbind sets them back to null.
 */
package com.belretor.android.pages.common.view.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;

public class HomeFilterPopWindow_ViewBinding implements Unbinder {
    private HomeFilterPopWindow target;

    public HomeFilterPopWindow_ViewBinding(HomeFilterPopWindow target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loadingText, "field 'mLoadingTextView'", LoadingTextView.class);
        target.mTvReset = Utils.findRequiredViewAsType(source, R.id.tv_reset, "field 'mTvReset'", TextView.class);
        target.mTvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'mTvSure'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeFilterPopWindow target = this.target;
        // A second unbind throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadingTextView = null;
        target.mTvReset = null;
        target.mTvSure = null;
    }
}

/*
 * Fills every @BindView field of CompanyBlackListActivity from the inflated layout and clears them
 * again in unbind. ButterKnife.bind(this) in setupViews uses this class, found by ButterKnife's
 * naming convention.
 */
package com.belretor.android.pages.companyblacklist.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class CompanyBlackListActivity_ViewBinding implements Unbinder {
    private CompanyBlackListActivity target;

    public CompanyBlackListActivity_ViewBinding(CompanyBlackListActivity target) {
        // Searches the window's decor view, so setContentView must already have run or the
        // required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public CompanyBlackListActivity_ViewBinding(CompanyBlackListActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the field in that error.
        target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
        target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'layout'", FrameLayout.class);
        target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel_button, "field 'mCancel'", Button.class);
        target.mEdit = Utils.findRequiredViewAsType(source, R.id.search_keywords, "field 'mEdit'", EditText.class);
    }

    @Override
    public void unbind() {
        CompanyBlackListActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments every bound field is null, so activity code that touches a view
        // after unbind gets a NullPointerException.
        target.mTopview = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mLlEmpty = null;
        target.mTvEmpty = null;
        target.mIvEmpty = null;
        target.mLlError = null;
        target.mTvErrorRefresh = null;
        target.layout = null;
        target.mCancel = null;
        target.mEdit = null;
    }
}

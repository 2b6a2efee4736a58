/*
 * Fills the activity's view fields by looking up each id under a root view, and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root, so it must
 * run after the content view is set. Each lookup fails if the view is missing or has another type.
 * unbind works once: it drops the target before nulling the fields and throws on a second call.
 */
package com.belretor.android.pages.dictpicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class OneListOneChoiceForLocationActivity_ViewBinding implements Unbinder {
    private OneListOneChoiceForLocationActivity target;

    public OneListOneChoiceForLocationActivity_ViewBinding(OneListOneChoiceForLocationActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OneListOneChoiceForLocationActivity_ViewBinding(OneListOneChoiceForLocationActivity target, View source) {
        this.target = target;

        // The quoted field name identifies which binding failed in the error raised for a missing
        // or mistyped view.
        target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
        target.mRefreshlayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshlayout'", SimpleRefreshLayout.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
        target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
        target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        OneListOneChoiceForLocationActivity target = this.target;
        // A second unbind reaches this check with target already null and fails here, before it
        // can touch the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the activity is no longer referenced even while its fields are being
        // nulled below.
        this.target = null;

        target.mTopview = null;
        target.mRecyclerview = null;
        target.mRefreshlayout = null;
        target.mTvError = null;
        target.mTvRefresh = null;
        target.mLlError = null;
        target.mIvEmpty = null;
        target.mTvEmpty = null;
        target.mLlEmpty = null;
    }
}

/*
 * Assigns each bound view field of JobRecommendActivity by looking its id up in a root view, and
 * sets them all back to null on unbind. The one-argument constructor uses the activity window's
 * decor view as that root. findRequiredViewAsType fails when a view is absent or of another type,
 * naming the field in its message. unbind may run only once: a second call throws because target
 * was already cleared.
 */
package com.belretor.android.pages.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class JobRecommendActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private JobRecommendActivity target;

    @UiThread
    public JobRecommendActivity_ViewBinding(JobRecommendActivity target) {
        // Searches the whole window, so it needs the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public JobRecommendActivity_ViewBinding(JobRecommendActivity target, View source) {
        this.target = target;

        // Each lookup uses the same id as the matching field's annotation in the activity.
        target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
        target.mApplyRecordRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mApplyRecordRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
        target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
        target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
        target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
        target.mApplyLl = Utils.findRequiredViewAsType(source, R.id.apply_view, "field 'mApplyLl'", LinearLayout.class);
        target.mTvApply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'mTvApply'", TextView.class);
        target.mTvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'mTvSelect'", TextView.class);
        target.mTopBanner = Utils.findRequiredViewAsType(source, R.id.top_image, "field 'mTopBanner'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        JobRecommendActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so any later call sees the bindings as gone.
        this.target = null;

        // Dropping each reference lets the views be released together with the layout.
        target.mTopview = null;
        target.mApplyRecordRecyclerView = null;
        target.mRefreshLayout = null;
        target.mLlEmpty = null;
        target.mTvEmpty = null;
        target.mLlError = null;
        target.mTvError = null;
        target.mTvErrorRefresh = null;
        target.mApplyLl = null;
        target.mTvApply = null;
        target.mTvSelect = null;
        target.mTopBanner = null;
    }
}

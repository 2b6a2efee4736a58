/*
 * Binds the views of the AI interview report screen into the activity's fields and later releases
 * them. A constructor looks up each required view by its resource id under a root view and casts
 * it to the field's type. unbind() clears the same fields, so the activity no longer holds the
 * views. The binding keeps its target until unbind(), which may run only once.
 */
package com.belretor.android.pages.aiinterview;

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

public class AiInterviewReportActivity_ViewBinding implements Unbinder {
  private AiInterviewReportActivity target;

  public AiInterviewReportActivity_ViewBinding(AiInterviewReportActivity target) {
    // Uses the window's decor view as the search root, so views anywhere in the activity's content
    // can be found. The activity must already have set its content view, or the lookups below
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  public AiInterviewReportActivity_ViewBinding(AiInterviewReportActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view has a different type. The
    // quoted field name is what appears in that error.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_home, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_data, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'mLlDelete'", LinearLayout.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    AiInterviewReportActivity target = this.target;
    // A second unbind() throws here rather than doing nothing, because the first call cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any later use of these fields in the activity sees null, so code
    // running after unbind must check them.
    target.mTopView = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTvError = null;
    target.mTvRefresh = null;
    target.mLlError = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mLlEmpty = null;
    target.mLlDelete = null;
    target.mBtnDelete = null;
  }
}

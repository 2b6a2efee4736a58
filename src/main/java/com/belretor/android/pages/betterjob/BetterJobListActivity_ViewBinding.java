/*
 * Fills BetterJobListActivity's view fields by looking up each id under a root view, and clears
 * them again in unbind. The one-argument constructor uses the window's decor view as the root.
 * unbind sets every field and the stored target to null, so calling it a second time throws.
 */
package com.belretor.android.pages.betterjob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.view.ptr.SimpleRefreshLayout;

public class BetterJobListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null means the bindings have been cleared.
   */
  private BetterJobListActivity target;

  @UiThread
  public BetterJobListActivity_ViewBinding(BetterJobListActivity target) {
    // The lookup searches the whole window, so it must run after setContentView has installed the
    // layout, as setupViews does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BetterJobListActivity_ViewBinding(BetterJobListActivity target, View source) {
    this.target = target;

    // Each lookup is required. The quoted field description is used in the error raised when the
    // id is missing or has the wrong view type.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    BetterJobListActivity target = this.target;
    // Rejects a repeated unbind instead of silently clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to its views. Code that runs afterwards, such as
    // setOneKeyApplyBtnEnable, must allow for null.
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
  }
}

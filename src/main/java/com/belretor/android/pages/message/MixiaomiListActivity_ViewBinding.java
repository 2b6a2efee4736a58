/*
 * Binds the Mixiaomi list screen's top bar, list, refresh layout, and empty and error panels to
 * its activity fields, and clears them on unbind. Ten views follow the same find-by-id and
 * null-out pattern, with the decor view as the default root.
 */
package com.belretor.android.pages.message;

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

public class MixiaomiListActivity_ViewBinding implements Unbinder {
  private MixiaomiListActivity target;

  public MixiaomiListActivity_ViewBinding(MixiaomiListActivity target) {
    // Searching from the decor view finds these views only after the activity's content layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public MixiaomiListActivity_ViewBinding(MixiaomiListActivity target, View source) {
    this.target = target;

    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mMixiaomiRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mMixiaomiRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SimpleRefreshLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    // btn_empty is looked up as a TextView here, so the layout can use a Button or any other
    // TextView subclass for it.
    target.mBtnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'mBtnEmpty'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
  }

  @Override
  public void unbind() {
    MixiaomiListActivity target = this.target;
    // A second unbind throws here because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopview = null;
    target.mMixiaomiRecyclerView = null;
    target.mRefreshLayout = null;
    target.mLlEmpty = null;
    target.iv_empty = null;
    target.mTvEmpty = null;
    target.mBtnEmpty = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mTvErrorRefresh = null;
  }
}

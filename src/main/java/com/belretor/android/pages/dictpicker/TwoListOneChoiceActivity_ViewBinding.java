/*
 * Fills the activity's annotated view fields from its layout and clears them again. The
 * constructors look up each id under a source view and assign the result to the matching field,
 * and unbind sets all of those fields back to null. Utils.findRequiredViewAsType fails with a
 * message naming the field when an id is missing or has the wrong type.
 */
package com.belretor.android.pages.dictpicker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.common.CommonTopView;
import com.cysanix.android.view.LoadingTextView;

public class TwoListOneChoiceActivity_ViewBinding implements Unbinder {
  private TwoListOneChoiceActivity target;

  @UiThread
  public TwoListOneChoiceActivity_ViewBinding(TwoListOneChoiceActivity target) {
    // Uses the window's decor view as the search root, so it needs the content view to be set
    // first, as setupViews does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TwoListOneChoiceActivity_ViewBinding(TwoListOneChoiceActivity target, View source) {
    // Keeps the target so that unbind can clear its fields later.
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mTotalLoading = Utils.findRequiredViewAsType(source, R.id.total_loading, "field 'mTotalLoading'", LoadingTextView.class);
    target.mRvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'mRvLeft'", RecyclerView.class);
    target.mRvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRvRight'", RecyclerView.class);
    target.mLlData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'mLlData'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mRightLoading = Utils.findRequiredViewAsType(source, R.id.right_loading, "field 'mRightLoading'", LoadingTextView.class);
    target.mTvRightError = Utils.findRequiredViewAsType(source, R.id.tv_right_error, "field 'mTvRightError'", TextView.class);
    target.mTvRightRefresh = Utils.findRequiredViewAsType(source, R.id.tv_right_refresh, "field 'mTvRightRefresh'", TextView.class);
    target.mRlRightError = Utils.findRequiredViewAsType(source, R.id.rl_right_error, "field 'mRlRightError'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TwoListOneChoiceActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Covers the same fields as the constructor, one by one, so the activity no longer holds its
    // views.
    target.mTopView = null;
    target.mTotalLoading = null;
    target.mRvLeft = null;
    target.mRvRight = null;
    target.mLlData = null;
    target.mTvError = null;
    target.mTvRefresh = null;
    target.mLlError = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mLlEmpty = null;
    target.mRightLoading = null;
    target.mTvRightError = null;
    target.mTvRightRefresh = null;
    target.mRlRightError = null;
  }
}

/*
 * Connects the activity's @BindView fields to views in its layout and later releases them. The
 * constructor finds each id under the given root view and assigns it to the matching field of
 * target, so ButterKnife.bind(this) must run after setContentView. unbind clears the stored target
 * and then every field.
 */
package com.belretor.android.pages.betterjob;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.cysanix.android.view.LoadingTextView;

public class BetterJobManagerActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private BetterJobManagerActivity target;

  @UiThread
  public BetterJobManagerActivity_ViewBinding(BetterJobManagerActivity target) {
    // The window's decor view is the search root, which covers the whole content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BetterJobManagerActivity_ViewBinding(BetterJobManagerActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error message.
    target.ivBetterJobSwitch = Utils.findRequiredViewAsType(source, R.id.iv_better_job_switch, "field 'ivBetterJobSwitch'", ImageView.class);
    target.ivOnlyFamousSwitch = Utils.findRequiredViewAsType(source, R.id.iv_only_famous_switch, "field 'ivOnlyFamousSwitch'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", Button.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mTvPushFrequency = Utils.findRequiredViewAsType(source, R.id.tv_push_frequency, "field 'mTvPushFrequency'", TextView.class);
    target.llPushFrequency = Utils.findRequiredViewAsType(source, R.id.ll_push_frequency, "field 'llPushFrequency'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingTextView.class);
    target.tvOnlyMingQiTitle = Utils.findRequiredViewAsType(source, R.id.tv_only_ming_qi_title, "field 'tvOnlyMingQiTitle'", TextView.class);
    target.tvPushFrequencyTitle = Utils.findRequiredViewAsType(source, R.id.tv_push_frequency_title, "field 'tvPushFrequencyTitle'", TextView.class);
    target.tvModify = Utils.findRequiredViewAsType(source, R.id.tv_modify, "field 'tvModify'", TextView.class);
    target.tvInterestFuntype = Utils.findRequiredViewAsType(source, R.id.tv_interest_funtype, "field 'tvInterestFuntype'", TextView.class);
    target.tvInterestCityAndSaltype = Utils.findRequiredViewAsType(source, R.id.tv_interest_city_and_saltype, "field 'tvInterestCityAndSaltype'", TextView.class);
    target.tvInterestWelfare = Utils.findRequiredViewAsType(source, R.id.tv_interest_welfare, "field 'tvInterestWelfare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BetterJobManagerActivity target = this.target;
    // A second call throws instead of clearing again, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the activity's null checks, such as in updateBetterJobSwitch, return early
    // instead of touching views.
    target.ivBetterJobSwitch = null;
    target.ivOnlyFamousSwitch = null;
    target.tvNext = null;
    target.mTopView = null;
    target.mTvPushFrequency = null;
    target.llPushFrequency = null;
    target.mScrollView = null;
    target.mLoadingView = null;
    target.tvOnlyMingQiTitle = null;
    target.tvPushFrequencyTitle = null;
    target.tvModify = null;
    target.tvInterestFuntype = null;
    target.tvInterestCityAndSaltype = null;
    target.tvInterestWelfare = null;
  }
}

/*
 * Connects InterestSalaryActivity's @BindView fields to its layout. The constructor looks up each
 * of the 14 views by id under a root view and stores it in the matching field; unbind clears them
 * all again. The activity must have set its content view before binding, because the lookups run
 * at once.
 */
package com.belretor.android.pages.interesttab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;

public class InterestSalaryActivity_ViewBinding implements Unbinder {
  private InterestSalaryActivity target;

  @UiThread
  public InterestSalaryActivity_ViewBinding(InterestSalaryActivity target) {
    // The window's decor view is used as the root, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InterestSalaryActivity_ViewBinding(InterestSalaryActivity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view is not of the
    // given type, and the quoted field name appears in that error.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mFboxSaltypeSelected = Utils.findRequiredViewAsType(source, R.id.fbox_salary_selected, "field 'mFboxSaltypeSelected'", FlexboxLayout.class);
    target.mFboxSaltypeUnselect = Utils.findRequiredViewAsType(source, R.id.fbox_salary_unselect, "field 'mFboxSaltypeUnselect'", FlexboxLayout.class);
    target.mFboxWelfareSelected = Utils.findRequiredViewAsType(source, R.id.fbox_welfare_selected, "field 'mFboxWelfareSelected'", FlexboxLayout.class);
    target.mFboxWelfareUnselect = Utils.findRequiredViewAsType(source, R.id.fbox_welfare_unselect, "field 'mFboxWelfareUnselect'", FlexboxLayout.class);
    target.mLlData = Utils.findRequiredViewAsType(source, R.id.ll_data, "field 'mLlData'", LinearLayout.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mTvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvRefresh'", TextView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mBtStartApp = Utils.findRequiredViewAsType(source, R.id.bt_start_mdd, "field 'mBtStartApp'", Button.class);
    target.mTvMoreSaltype = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMoreSaltype'", TextView.class);
    target.mTvSalaryInfo = Utils.findRequiredViewAsType(source, R.id.tv_salary_info, "field 'mTvSalaryInfo'", TextView.class);
    target.mTvWelfareInfo = Utils.findRequiredViewAsType(source, R.id.tv_welfare_info, "field 'mTvWelfareInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestSalaryActivity target = this.target;
    // A second unbind throws. The target is cleared before the fields, so this instance cannot
    // touch the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to its views.
    target.mTopView = null;
    target.mFboxSaltypeSelected = null;
    target.mFboxSaltypeUnselect = null;
    target.mFboxWelfareSelected = null;
    target.mFboxWelfareUnselect = null;
    target.mLlData = null;
    target.mLlError = null;
    target.mLlEmpty = null;
    target.mTvRefresh = null;
    target.mTvError = null;
    target.mBtStartApp = null;
    target.mTvMoreSaltype = null;
    target.mTvSalaryInfo = null;
    target.mTvWelfareInfo = null;
  }
}

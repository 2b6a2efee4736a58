/*
 * Connects the view fields of CompleteExperienceActivity to the views in its layout and
 * disconnects them again. The constructor looks up each id under a root view and stores the result
 * in the matching activity field. unbind nulls the same fields and may run only once. Any field
 * added to the activity needs a matching line in both the constructor and unbind, or it will
 * either never be set or keep its view after teardown.
 */
package com.belretor.android.pages.resumecomplete;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.cysanix.android.view.LineBreakLayout;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.ObservableScrollView;
import com.belretor.android.R;
import com.belretor.android.view.InputTextLayout;

public class CompleteExperienceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks an instance that is already unbound.
   */
  private CompleteExperienceActivity target;

  /**
   * Uses the window decor view as the search root, so the activity must already have called
   * setContentView or every required lookup fails.
   */
  public CompleteExperienceActivity_ViewBinding(CompleteExperienceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws, with the quoted field name in its message, when the id is
   * missing under source or the view is not of the given class. Binding therefore stops at the
   * first layout mismatch.
   */
  public CompleteExperienceActivity_ViewBinding(CompleteExperienceActivity target, View source) {
    this.target = target;

    target.mEtDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mEtDescription'", EditText.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mTvLength'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mTvErrorWorkDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_work_desc, "field 'mTvErrorWorkDesc'", TextView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    target.mFlDescription2 = Utils.findRequiredViewAsType(source, R.id.fl_description2, "field 'mFlDescription2'", LineBreakLayout.class);
    target.mRlDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.rl_description_container, "field 'mRlDescriptionContainer'", RelativeLayout.class);
    target.mIvBgBottom = Utils.findRequiredViewAsType(source, R.id.iv_bg_bottom, "field 'mIvBgBottom'", ImageView.class);
    target.mIvBgMid = Utils.findRequiredViewAsType(source, R.id.iv_bg_mid, "field 'mIvBgMid'", ImageView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mFlConfirm = Utils.findRequiredViewAsType(source, R.id.fl_confirm, "field 'mFlConfirm'", FrameLayout.class);
    target.mLlFlContainer = Utils.findRequiredViewAsType(source, R.id.ll_fl_container, "field 'mLlFlContainer'", LinearLayout.class);
    target.mIptlCompany = Utils.findRequiredViewAsType(source, R.id.iptl_company, "field 'mIptlCompany'", InputTextLayout.class);
    target.mIptlJob = Utils.findRequiredViewAsType(source, R.id.iptl_job, "field 'mIptlJob'", InputTextLayout.class);
    target.mIptlIndate = Utils.findRequiredViewAsType(source, R.id.iptl_indate, "field 'mIptlIndate'", InputTextLayout.class);
    target.mIptlOutdate = Utils.findRequiredViewAsType(source, R.id.iptl_outdate, "field 'mIptlOutdate'", InputTextLayout.class);
    target.mLlTrade = Utils.findRequiredViewAsType(source, R.id.ll_trade, "field 'mLlTrade'", LinearLayout.class);
    target.mFblTrade = Utils.findRequiredViewAsType(source, R.id.fbl_trade, "field 'mFblTrade'", FlexboxLayout.class);
    target.mTvTradeError = Utils.findRequiredViewAsType(source, R.id.tv_trade_error, "field 'mTvTradeError'", TextView.class);
    // Looked up without a type check, so any view class with this id is accepted.
    target.mLlShadow = Utils.findRequiredView(source, R.id.ll_shadow, "field 'mLlShadow'");
    // The id name differs from the field name; the layout must contain
    // complete_experience_improve_hint.
    target.mTvImproveHint = Utils.findRequiredViewAsType(source, R.id.complete_experience_improve_hint, "field 'mTvImproveHint'", TextView.class);
    target.mTvOtherWriteSee = Utils.findRequiredViewAsType(source, R.id.tv_other_write_see, "field 'mTvOtherWriteSee'", TextView.class);
    target.mTvOtherWriteChange = Utils.findRequiredViewAsType(source, R.id.tv_other_write_change, "field 'mTvOtherWriteChange'", TextView.class);
    target.mTvOtherWriteJob = Utils.findRequiredViewAsType(source, R.id.tv_other_write_job, "field 'mTvOtherWriteJob'", TextView.class);
    target.mTvOtherWriteDetail = Utils.findRequiredViewAsType(source, R.id.tv_other_write_detail, "field 'mTvOtherWriteDetail'", TextView.class);
    target.mLlOtherWriteDetail = Utils.findRequiredViewAsType(source, R.id.ll_other_write_detail, "field 'mLlOtherWriteDetail'", LinearLayout.class);
    target.mRlOtherWrite = Utils.findRequiredViewAsType(source, R.id.rl_other_write, "field 'mRlOtherWrite'", RelativeLayout.class);
    target.mTvNoWrite = Utils.findRequiredViewAsType(source, R.id.tv_no_write, "field 'mTvNoWrite'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteExperienceActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later unbind sees null and throws.
    this.target = null;

    // Nulling every field lets the views, and through them the window, be collected even if the
    // activity object outlives its layout.
    target.mEtDescription = null;
    target.mTvLength = null;
    target.mTvNext = null;
    target.mTvErrorWorkDesc = null;
    target.mLoadingview = null;
    target.mScrollView = null;
    target.mFlDescription2 = null;
    target.mRlDescriptionContainer = null;
    target.mIvBgBottom = null;
    target.mIvBgMid = null;
    target.mTvConfirm = null;
    target.mFlConfirm = null;
    target.mLlFlContainer = null;
    target.mIptlCompany = null;
    target.mIptlJob = null;
    target.mIptlIndate = null;
    target.mIptlOutdate = null;
    target.mLlTrade = null;
    target.mFblTrade = null;
    target.mTvTradeError = null;
    target.mLlShadow = null;
    target.mTvImproveHint = null;
    target.mTvOtherWriteSee = null;
    target.mTvOtherWriteChange = null;
    target.mTvOtherWriteJob = null;
    target.mTvOtherWriteDetail = null;
    target.mLlOtherWriteDetail = null;
    target.mRlOtherWrite = null;
    target.mTvNoWrite = null;
    target.mTvInfo = null;
  }
}

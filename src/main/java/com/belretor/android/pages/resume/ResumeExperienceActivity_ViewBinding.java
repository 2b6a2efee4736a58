/*
 * Connects ResumeExperienceActivity's form and layout fields to views in its layout by resource
 * id, and releases them again. Construction fills every field from a root view and fails if any id
 * is missing or has the wrong class. unbind() clears the same fields once and throws on a repeated
 * call.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.LineBreakLayout;
import com.belretor.android.view.LoadingTextView;

public class ResumeExperienceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). Null means the bindings have already been
   * released.
   */
  private ResumeExperienceActivity target;

  @UiThread
  public ResumeExperienceActivity_ViewBinding(ResumeExperienceActivity target) {
    // Searches from the window's decor view, so it must run after the activity has set its content
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResumeExperienceActivity_ViewBinding(ResumeExperienceActivity target, View source) {
    this.target = target;

    // Each lookup is required. An absent id, or a view of a different class, raises an
    // IllegalStateException that names the quoted field.
    target.mEtDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'mEtDescription'", EditText.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mTvLength'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mTvErrorWorkDesc = Utils.findRequiredViewAsType(source, R.id.tv_error_work_desc, "field 'mTvErrorWorkDesc'", TextView.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    // The result is assigned directly, so each field declared in the activity must accept the
    // class requested here, for example LineBreakLayout for mFlDescription2 and FrameLayout for
    // mRlDescriptionContainer.
    target.mFlDescription2 = Utils.findRequiredViewAsType(source, R.id.fl_description2, "field 'mFlDescription2'", LineBreakLayout.class);
    target.mRlDescriptionContainer = Utils.findRequiredViewAsType(source, R.id.rl_description_container, "field 'mRlDescriptionContainer'", FrameLayout.class);
    target.mIvBgBottom = Utils.findRequiredViewAsType(source, R.id.iv_bg_bottom, "field 'mIvBgBottom'", ImageView.class);
    target.mIvBgMid = Utils.findRequiredViewAsType(source, R.id.iv_bg_mid, "field 'mIvBgMid'", ImageView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mFlConfirm = Utils.findRequiredViewAsType(source, R.id.fl_confirm, "field 'mFlConfirm'", FrameLayout.class);
    target.mLlFlContainer = Utils.findRequiredViewAsType(source, R.id.ll_fl_container, "field 'mLlFlContainer'", LinearLayout.class);
    // The four company, job and date inputs are InputTextLayout views, so the layout must declare
    // that class for these ids.
    target.mIptlCompany = Utils.findRequiredViewAsType(source, R.id.iptl_company, "field 'mIptlCompany'", InputTextLayout.class);
    target.mIptlJob = Utils.findRequiredViewAsType(source, R.id.iptl_job, "field 'mIptlJob'", InputTextLayout.class);
    target.mIptlIndate = Utils.findRequiredViewAsType(source, R.id.iptl_indate, "field 'mIptlIndate'", InputTextLayout.class);
    target.mIptlOutdate = Utils.findRequiredViewAsType(source, R.id.iptl_outdate, "field 'mIptlOutdate'", InputTextLayout.class);
    target.mLlTrade = Utils.findRequiredViewAsType(source, R.id.ll_trade, "field 'mLlTrade'", LinearLayout.class);
    // The layout must use the flexbox library's FlexboxLayout for fbl_trade.
    target.mFblTrade = Utils.findRequiredViewAsType(source, R.id.fbl_trade, "field 'mFblTrade'", FlexboxLayout.class);
    target.mTvTradeError = Utils.findRequiredViewAsType(source, R.id.tv_trade_error, "field 'mTvTradeError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local, then clears the field, so a repeated unbind() fails the check
    // below.
    ResumeExperienceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's fields are null, and any listener or callback that still reads
    // them must handle that.
    target.mEtDescription = null;
    target.mTvLength = null;
    target.mTvNext = null;
    target.mTvErrorWorkDesc = null;
    target.mTopView = null;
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
  }
}

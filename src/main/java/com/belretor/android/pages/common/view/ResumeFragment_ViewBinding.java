/*
 * Binds thirty-two views of ResumeFragment's layout by resource id, including five
 * ResumeItemViewStub sections, a loading view, an empty state and base-info fields, and sets them
 * back to null on unbind. The constructor must receive a root view containing every id, because
 * every lookup is required and one failure aborts binding with an IllegalStateException. Unbind
 * may run once only; it clears its reference to the fragment first so a repeated call throws. The
 * fields are written directly, so the fragment must keep them visible from this package.
 */
package com.belretor.android.pages.common.view;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.pages.resume.view.ResumeItemViewStub;
import com.belretor.android.view.RoundCornerImageView;

public class ResumeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment receiving the views; set in the constructor and cleared to null by the first
   * unbind.
   */
  private ResumeFragment target;

  /**
   * source is searched for each id in turn; if a lookup throws partway, the fields bound before it
   * stay set and the rest stay unset.
   */
  public ResumeFragment_ViewBinding(ResumeFragment target, View source) {
    this.target = target;

    // All five resume sections use the ResumeItemViewStub type, so each of these ids must refer to
    // that class or a subclass in the layout.
    target.mItemViewImage = Utils.findRequiredViewAsType(source, R.id.item_view_image, "field 'mItemViewImage'", ResumeItemViewStub.class);
    target.mItemViewJobIntention = Utils.findRequiredViewAsType(source, R.id.item_view_job_intention, "field 'mItemViewJobIntention'", ResumeItemViewStub.class);
    target.mItemViewWorkExp = Utils.findRequiredViewAsType(source, R.id.item_view_work_exp, "field 'mItemViewWorkExp'", ResumeItemViewStub.class);
    target.mItemViewEduExp = Utils.findRequiredViewAsType(source, R.id.item_view_edu_exp, "field 'mItemViewEduExp'", ResumeItemViewStub.class);
    target.mItemViewSelfAssessment = Utils.findRequiredViewAsType(source, R.id.item_view_self_assessment, "field 'mItemViewSelfAssessment'", ResumeItemViewStub.class);
    // This binding reads R.id.view_top for mTopview rather than R.id.topview, so the resume layout
    // must declare that id on a CommonTopView.
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.view_top, "field 'mTopview'", CommonTopView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mBtnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'mBtnEmpty'", Button.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    // mIvIcon requires RoundCornerImageView here, a narrower type than plain ImageView, so an
    // ordinary ImageView under this id fails the lookup.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", RoundCornerImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mRlBaseInfo = Utils.findRequiredViewAsType(source, R.id.rl_base_info, "field 'mRlBaseInfo'", RelativeLayout.class);
    target.mTvJobIntent = Utils.findRequiredViewAsType(source, R.id.tv_job_intent, "field 'mTvJobIntent'", TextView.class);
    target.mTvRefreshResume = Utils.findRequiredViewAsType(source, R.id.tv_refresh_resume, "field 'mTvRefreshResume'", TextView.class);
    target.mTvBlock = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'mTvBlock'", TextView.class);
    // The cast follows the class argument, LinearLayout, and not the field's name prefix; the view
    // under rl_3_view must be a LinearLayout.
    target.mRl3View = Utils.findRequiredViewAsType(source, R.id.rl_3_view, "field 'mRl3View'", LinearLayout.class);
    target.mTvWarming = Utils.findRequiredViewAsType(source, R.id.tv_warming, "field 'mTvWarming'", TextView.class);
    target.mIvJobCompleteRate = Utils.findRequiredViewAsType(source, R.id.iv_job_complete_rate, "field 'mIvJobCompleteRate'", ImageView.class);
    target.mRlPower = Utils.findRequiredViewAsType(source, R.id.rl_super_power, "field 'mRlPower'", RelativeLayout.class);
    // mIvPower and mTvPower read the super_power ids, and the RelativeLayout bound just above uses
    // rl_super_power.
    target.mIvPower = Utils.findRequiredViewAsType(source, R.id.iv_super_power, "field 'mIvPower'", ImageView.class);
    target.mTvPower = Utils.findRequiredViewAsType(source, R.id.tv_super_power, "field 'mTvPower'", TextView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mTvRate'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mFlWarm = Utils.findRequiredViewAsType(source, R.id.fl_warm, "field 'mFlWarm'", FrameLayout.class);
    target.mTvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local, then clears the field before nulling any view, so a second
    // call hits the null check and throws IllegalStateException.
    ResumeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same thirty-two fields that the constructor set; adding or removing a binding
    // above needs the same change here, or a view reference outlives the unbind.
    target.mItemViewImage = null;
    target.mItemViewJobIntention = null;
    target.mItemViewWorkExp = null;
    target.mItemViewEduExp = null;
    target.mItemViewSelfAssessment = null;
    target.mTopview = null;
    target.mLoadingview = null;
    target.mScrollView = null;
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mBtnEmpty = null;
    target.mLlEmpty = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvBirthday = null;
    target.mTvAddress = null;
    target.mTvPhone = null;
    target.mRlBaseInfo = null;
    target.mTvJobIntent = null;
    target.mTvRefreshResume = null;
    target.mTvBlock = null;
    target.mRl3View = null;
    target.mTvWarming = null;
    target.mIvJobCompleteRate = null;
    target.mRlPower = null;
    target.mIvPower = null;
    target.mTvPower = null;
    target.mTvGender = null;
    target.mTvRate = null;
    target.mTvShare = null;
    target.mFlWarm = null;
    target.mTvComplete = null;
  }
}

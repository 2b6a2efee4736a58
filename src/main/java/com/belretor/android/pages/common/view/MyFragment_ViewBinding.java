/*
 * Connects twenty-eight views from an inflated layout to MyFragment's fields by resource id, and
 * sets the same fields back to null on unbind. The constructor writes straight into the fragment's
 * fields, so those fields must be visible from this class in the same package. Unbind must follow
 * binding and runs only once, because it clears its own reference first and throws if called
 * again. After unbind, every field bound here is null, so code in the fragment that reads them
 * must not run then.
 */
package com.belretor.android.pages.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.ObservableScrollView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled; non-null from construction until the first unbind, which sets it to
   * null.
   */
  private MyFragment target;

  /**
   * source is the root view searched for each id; every lookup below is required, and one missing
   * id stops construction with an IllegalStateException.
   */
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    // mScrollview is typed ObservableScrollView, so the view with id scrollview must be that class
    // or a subclass, or the lookup throws instead of returning.
    target.mScrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollview'", ObservableScrollView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mIvResumeRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_resume_red_point, "field 'mIvResumeRedPoint'", ImageView.class);
    target.mTvApplyRecord = Utils.findRequiredViewAsType(source, R.id.tv_apply_record, "field 'mTvApplyRecord'", TextView.class);
    target.mTvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'mTvCollect'", TextView.class);
    target.mLlLookingForJob = Utils.findRequiredViewAsType(source, R.id.ll_looking_for_job, "field 'mLlLookingForJob'", LinearLayout.class);
    target.mIvOpenResume = Utils.findRequiredViewAsType(source, R.id.iv_open_resume, "field 'mIvOpenResume'", ImageView.class);
    target.mTvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'mTvInvite'", TextView.class);
    target.mTvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feed_back, "field 'mTvFeedBack'", TextView.class);
    target.mTvWhoWatchMe = Utils.findRequiredViewAsType(source, R.id.tv_who_watch_me, "field 'mTvWhoWatchMe'", TextView.class);
    // These four fields have no m prefix but are bound the same way; the quoted string is used
    // only in the error message when the lookup fails.
    target.tvJobViewed = Utils.findRequiredViewAsType(source, R.id.tv_job_viewed, "field 'tvJobViewed'", TextView.class);
    target.tvCompanyShield = Utils.findRequiredViewAsType(source, R.id.tv_company_shield, "field 'tvCompanyShield'", TextView.class);
    target.tvTaskCenter = Utils.findRequiredViewAsType(source, R.id.tv_task_center, "field 'tvTaskCenter'", TextView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.mTvMyInterview = Utils.findRequiredViewAsType(source, R.id.tv_my_interview, "field 'mTvMyInterview'", TextView.class);
    // Looked up as a plain View with no type check, unlike the typed lookups around it.
    target.mDividerMyInterview = Utils.findRequiredView(source, R.id.divider_my_interview, "field 'mDividerMyInterview'");
    target.mRlMyTrtc = Utils.findRequiredViewAsType(source, R.id.rl_my_trtc, "field 'mRlMyTrtc'", RelativeLayout.class);
    // Field and id names differ here: mIvTrtcRedPoint reads R.id.iv_trtc_point, so renaming either
    // side must keep this pairing.
    target.mIvTrtcRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_trtc_point, "field 'mIvTrtcRedPoint'", ImageView.class);
    target.mIvSuperPower = Utils.findRequiredViewAsType(source, R.id.iv_super_power, "field 'mIvSuperPower'", ImageView.class);
    target.mLlAiInterviewHall = Utils.findRequiredViewAsType(source, R.id.ll_ai_interview_hall, "field 'mLlAiInterviewHall'", LinearLayout.class);
    target.mTvAiInterviewSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_ai_interview_subtitle, "field 'mTvAiInterviewSubtitle'", TextView.class);
    target.mLlTopLayout = Utils.findRequiredViewAsType(source, R.id.ll_my_toplayout, "field 'mLlTopLayout'", LinearLayout.class);
    target.mTvTopButton = Utils.findRequiredViewAsType(source, R.id.tv_my_top_btn, "field 'mTvTopButton'", TextView.class);
    target.mTvTopTip = Utils.findRequiredViewAsType(source, R.id.tv_my_top_tip, "field 'mTvTopTip'", TextView.class);
    target.mIvIconSetting = Utils.findRequiredViewAsType(source, R.id.iv_icon_setting, "field 'mIvIconSetting'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local and clears the field before touching any view, so a second call
    // reaches the null check and throws rather than repeating the work.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled here so the fragment stops holding views of a
    // layout it no longer uses; a binding added above needs a matching line in this list.
    target.mTopview = null;
    target.mScrollview = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.mTvInfo = null;
    target.mIvResumeRedPoint = null;
    target.mTvApplyRecord = null;
    target.mTvCollect = null;
    target.mLlLookingForJob = null;
    target.mIvOpenResume = null;
    target.mTvInvite = null;
    target.mTvFeedBack = null;
    target.mTvWhoWatchMe = null;
    target.tvJobViewed = null;
    target.tvCompanyShield = null;
    target.tvTaskCenter = null;
    target.tvHelp = null;
    target.mTvMyInterview = null;
    target.mDividerMyInterview = null;
    target.mRlMyTrtc = null;
    target.mIvTrtcRedPoint = null;
    target.mIvSuperPower = null;
    target.mLlAiInterviewHall = null;
    target.mTvAiInterviewSubtitle = null;
    target.mLlTopLayout = null;
    target.mTvTopButton = null;
    target.mTvTopTip = null;
    target.mIvIconSetting = null;
  }
}

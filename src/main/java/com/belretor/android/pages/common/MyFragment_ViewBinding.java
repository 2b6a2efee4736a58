/*
 * Binds MyFragment's view fields to the views of an inflated layout and later clears them. The
 * constructor looks up each id inside source and writes the result straight into the fragment's
 * fields, so those fields must be reachable from this class. unbind reverses this by nulling the
 * same fields. The calls pair one to one: construct once after the layout exists, call unbind once
 * when the views go away, and a second unbind throws.
 */
package com.belretor.android.pages.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.ObservableScrollView;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. The constructor sets it and unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private MyFragment target;

  /**
   * Runs on the UI thread. Each lookup finds the view by id under source and casts it to the given
   * class. The quoted string names the field in the exception Butterknife throws when the id is
   * absent or the view has another type, so one missing view stops the whole binding.
   */
  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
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
    target.tvJobRecommend = Utils.findRequiredViewAsType(source, R.id.tv_job_recommend, "field 'tvJobRecommend'", TextView.class);
    target.tvJobViewed = Utils.findRequiredViewAsType(source, R.id.tv_job_viewed, "field 'tvJobViewed'", TextView.class);
    target.tvCompanyShield = Utils.findRequiredViewAsType(source, R.id.tv_company_shield, "field 'tvCompanyShield'", TextView.class);
    target.tvTaskCenter = Utils.findRequiredViewAsType(source, R.id.tv_task_center, "field 'tvTaskCenter'", TextView.class);
    // Bound as a plain View with no type check, so any view class under this id is accepted.
    target.tvTaskCenterDividerLine = Utils.findRequiredView(source, R.id.tv_task_center_divider_line, "field 'tvTaskCenterDividerLine'");
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.mTvMyInterview = Utils.findRequiredViewAsType(source, R.id.tv_my_interview, "field 'mTvMyInterview'", TextView.class);
    // Also bound untyped, like the task center divider line.
    target.mDividerMyInterview = Utils.findRequiredView(source, R.id.divider_my_interview, "field 'mDividerMyInterview'");
    target.mRlMyTrtc = Utils.findRequiredViewAsType(source, R.id.rl_my_trtc, "field 'mRlMyTrtc'", RelativeLayout.class);
    target.mIvTrtcRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_trtc_point, "field 'mIvTrtcRedPoint'", ImageView.class);
  }

  /**
   * Subclasses that override this must call it. The target is copied to a local and the field is
   * cleared before any view field is touched, so a second call finds null and throws instead of
   * running again.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the fragment's references to the old view tree. This list
    // must match the constructor's assignments one for one, or a view stays referenced after
    // unbinding.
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
    target.tvJobRecommend = null;
    target.tvJobViewed = null;
    target.tvCompanyShield = null;
    target.tvTaskCenter = null;
    target.tvTaskCenterDividerLine = null;
    target.tvHelp = null;
    target.mTvMyInterview = null;
    target.mDividerMyInterview = null;
    target.mRlMyTrtc = null;
    target.mIvTrtcRedPoint = null;
  }
}

/*
 * Binds ResumeFragment's view fields to an inflated layout and clears them again. The constructor
 * fills each field from source by id, and unbind nulls the same fields and marks the binder as
 * spent. The bound views fall into groups: four ResumeItemViewStub resume sections, a loading view
 * and scroll view, an empty-state block with image, text and button, and the base-info, warning
 * and completion-rate views.
 */
package com.belretor.android.pages.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

import com.belretor.android.R;
import com.belretor.android.pages.resume.view.ResumeItemViewStub;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.RoundCornerImageView;

public class ResumeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. The null check in unbind relies on this.
   */
  private ResumeFragment target;

  /**
   * Must run on the UI thread after the layout is inflated. Every lookup is required. If an id is
   * missing from source, or the view there is not the requested class, the constructor throws, and
   * the fields assigned before that point stay set.
   */
  @UiThread
  public ResumeFragment_ViewBinding(ResumeFragment target, View source) {
    this.target = target;

    // The four resume sections share one custom view class and differ only by id.
    target.mItemViewImage = Utils.findRequiredViewAsType(source, R.id.item_view_image, "field 'mItemViewImage'", ResumeItemViewStub.class);
    target.mItemViewJobIntention = Utils.findRequiredViewAsType(source, R.id.item_view_job_intention, "field 'mItemViewJobIntention'", ResumeItemViewStub.class);
    target.mItemViewWorkExp = Utils.findRequiredViewAsType(source, R.id.item_view_work_exp, "field 'mItemViewWorkExp'", ResumeItemViewStub.class);
    target.mItemViewEduExp = Utils.findRequiredViewAsType(source, R.id.item_view_edu_exp, "field 'mItemViewEduExp'", ResumeItemViewStub.class);
    // Bound as a plain View, so no cast is checked for this id.
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mBtnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'mBtnEmpty'", Button.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    // Requested as RoundCornerImageView, so the iv_icon view in this layout must be that class,
    // while MyFragment's binding accepts a plain ImageView under the same id.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", RoundCornerImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mRlBaseInfo = Utils.findRequiredViewAsType(source, R.id.rl_base_info, "field 'mRlBaseInfo'", RelativeLayout.class);
    target.mTvJobIntent = Utils.findRequiredViewAsType(source, R.id.tv_job_intent, "field 'mTvJobIntent'", TextView.class);
    target.mTvRefreshResume = Utils.findRequiredViewAsType(source, R.id.tv_refresh_resume, "field 'mTvRefreshResume'", TextView.class);
    target.mTvBlock = Utils.findRequiredViewAsType(source, R.id.tv_block, "field 'mTvBlock'", TextView.class);
    // The id starts with rl but the view is cast to LinearLayout, so the view under rl_3_view in
    // this layout must be a LinearLayout for the cast to pass.
    target.mRl3View = Utils.findRequiredViewAsType(source, R.id.rl_3_view, "field 'mRl3View'", LinearLayout.class);
    target.mTvWarming = Utils.findRequiredViewAsType(source, R.id.tv_warming, "field 'mTvWarming'", TextView.class);
    target.mIvJobCompleteRate = Utils.findRequiredViewAsType(source, R.id.iv_job_complete_rate, "field 'mIvJobCompleteRate'", ImageView.class);
    target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
    target.mTvRate = Utils.findRequiredViewAsType(source, R.id.tv_rate, "field 'mTvRate'", TextView.class);
    target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
    target.mFlWarm = Utils.findRequiredViewAsType(source, R.id.fl_warm, "field 'mFlWarm'", FrameLayout.class);
    target.mTvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
  }

  /**
   * Any overriding subclass must call this. Clearing this.target before the fields makes a
   * repeated call throw IllegalStateException rather than clear the fields a second time.
   */
  @Override
  @CallSuper
  public void unbind() {
    ResumeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same fields the constructor set, in the same order. A field added to the
    // constructor but not here would keep its view alive after unbinding.
    target.mItemViewImage = null;
    target.mItemViewJobIntention = null;
    target.mItemViewWorkExp = null;
    target.mItemViewEduExp = null;
    target.mViewTop = null;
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
    target.mTvGender = null;
    target.mTvRate = null;
    target.mTvShare = null;
    target.mFlWarm = null;
    target.mTvComplete = null;
  }
}

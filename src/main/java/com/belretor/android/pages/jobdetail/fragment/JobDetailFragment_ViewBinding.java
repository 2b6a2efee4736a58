/*
 * Fills JobDetailFragment's view fields from the given root view, with one lookup per field by
 * resource id, and nulls the same fields on unbind. The constructor must run against the inflated
 * layout before the fragment touches any of these fields. After unbind they are null again.
 */
package com.belretor.android.pages.jobdetail.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.ObservableScrollView;
import com.belretor.android.R;
import com.belretor.android.view.SmallTitleView;
import com.belretor.android.view.flowlayout.FlowLayout;

public class JobDetailFragment_ViewBinding implements Unbinder {
   private JobDetailFragment target;

   /**
    * Looks up every field eagerly. The first missing id or mismatched type throws and leaves the
    * later fields unset.
    */
   public JobDetailFragment_ViewBinding(JobDetailFragment target, View view) {
      this.target = target;
      // Like every lookup here, this one passes a description string that is used only in the
      // failure message.
      target.mFlContainer = Utils.findRequiredViewAsType(view, R.id.fl_container, "field 'mFlContainer'", FrameLayout.class);
      target.mTvJobName = Utils.findRequiredViewAsType(view, R.id.tv_job_name, "field 'mTvJobName'", TextView.class);
      target.mTvSalary = Utils.findRequiredViewAsType(view, R.id.tv_salary, "field 'mTvSalary'", TextView.class);
      target.mTvPostDate = Utils.findRequiredViewAsType(view, R.id.tv_post_date, "field 'mTvPostDate'", TextView.class);
      target.mFlWelfare = Utils.findRequiredViewAsType(view, R.id.fl_welfare, "field 'mFlWelfare'", FlowLayout.class);
      // In this layout ll_place must be a RelativeLayout, or the typed lookup fails.
      target.mLlPlace = Utils.findRequiredViewAsType(view, R.id.ll_place, "field 'mLlPlace'", RelativeLayout.class);
      target.mTvCompany = Utils.findRequiredViewAsType(view, R.id.tv_company, "field 'mTvCompany'", TextView.class);
      target.mTvCompanyMessage = Utils.findRequiredViewAsType(view, R.id.tv_company_message, "field 'mTvCompanyMessage'", TextView.class);
      target.mIvArrow2 = Utils.findRequiredViewAsType(view, R.id.iv_arrow2, "field 'mIvArrow2'", ImageView.class);
      target.mRlCompany = Utils.findRequiredViewAsType(view, R.id.rl_company, "field 'mRlCompany'", RelativeLayout.class);
      target.mTvHotJob = Utils.findRequiredViewAsType(view, R.id.tv_hot_job, "field 'mTvHotJob'", TextView.class);
      target.mTvCompanyDetail = Utils.findRequiredViewAsType(view, R.id.tv_company_detail, "field 'mTvCompanyDetail'", TextView.class);
      target.mTvTip = Utils.findRequiredViewAsType(view, R.id.tv_tip, "field 'mTvTip'", TextView.class);
      // The scroll view and loading view go through the same required check, so any layout used
      // with this fragment must contain all of these ids.
      target.mScrollView = Utils.findRequiredViewAsType(view, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
      target.mLoadingview = Utils.findRequiredViewAsType(view, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
      target.mFlTip = Utils.findRequiredViewAsType(view, R.id.fl_tip, "field 'mFlTip'", FrameLayout.class);
      target.mTvDistance = Utils.findRequiredViewAsType(view, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
      target.mTvNeed = Utils.findRequiredViewAsType(view, R.id.tv_need, "field 'mTvNeed'", TextView.class);
      target.mTvCity = Utils.findRequiredViewAsType(view, R.id.tv_city, "field 'mTvCity'", TextView.class);
      target.mTvLocation = Utils.findRequiredViewAsType(view, R.id.tv_location, "field 'mTvLocation'", TextView.class);
      // Untyped lookup: the divider may be any View, so only its presence is checked.
      target.mDivider = Utils.findRequiredView(view, R.id.divider, "field 'mDivider'");
      target.stvCompany = Utils.findRequiredViewAsType(view, R.id.stv_company, "field 'stvCompany'", SmallTitleView.class);
      target.job_details_banner = Utils.findRequiredViewAsType(view, R.id.job_details_banner, "field 'job_details_banner'", ImageView.class);
      // The commuting-time text, its icon and the RelativeLayout row holding them are bound as
      // three separate fields.
      target.mTvCommutingTime = Utils.findRequiredViewAsType(view, R.id.tv_commuting_time, "field 'mTvCommutingTime'", TextView.class);
      target.mIvCommutingTime = Utils.findRequiredViewAsType(view, R.id.iv_commuting_time, "field 'mIvCommutingTime'", ImageView.class);
      target.mRlCommuting_time = Utils.findRequiredViewAsType(view, R.id.rl_commuting_time, "field 'mRlCommuting_time'", RelativeLayout.class);
   }

   @Override
   public void unbind() {
      JobDetailFragment target = this.target;
      // Guards against a double unbind. target is nulled below, so a second call throws.
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // target is cleared first, then each field set in the constructor is nulled, one for one.
         // A field added to the constructor needs a matching line here, or the fragment keeps that
         // view after unbind.
         this.target = null;
         target.mFlContainer = null;
         target.mTvJobName = null;
         target.mTvSalary = null;
         target.mTvPostDate = null;
         target.mFlWelfare = null;
         target.mLlPlace = null;
         target.mTvCompany = null;
         target.mTvCompanyMessage = null;
         target.mIvArrow2 = null;
         target.mRlCompany = null;
         target.mTvHotJob = null;
         target.mTvCompanyDetail = null;
         target.mTvTip = null;
         target.mScrollView = null;
         target.mLoadingview = null;
         target.mFlTip = null;
         target.mTvDistance = null;
         target.mTvNeed = null;
         target.mTvCity = null;
         target.mTvLocation = null;
         target.mDivider = null;
         target.stvCompany = null;
         target.job_details_banner = null;
         target.mTvCommutingTime = null;
         target.mIvCommutingTime = null;
         target.mRlCommuting_time = null;
      }
   }
}

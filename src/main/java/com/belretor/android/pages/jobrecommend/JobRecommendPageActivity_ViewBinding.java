/*
 * ButterKnife-style binder that fills the activity's view fields from its layout in one
 * constructor pass and clears them again in unbind. Binding must happen after the activity's
 * content view is set, since lookups search the decor view. unbind may be called only once per
 * binder.
 */
package com.belretor.android.pages.jobrecommend;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.ObservableScrollView;
import com.belretor.android.R;
import com.belretor.android.view.flowlayout.FlowLayout;

public class JobRecommendPageActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards.
   */
  private JobRecommendPageActivity target;

  @UiThread
  public JobRecommendPageActivity_ViewBinding(JobRecommendPageActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobRecommendPageActivity_ViewBinding(JobRecommendPageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view is not of the given class. A
    // layout change that removes or retypes any of these views therefore fails here at bind time.
    // The quoted field name is used only in that error message.
    target.mTvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'mTvPageTitle'", TextView.class);
    target.mTvPageDescription = Utils.findRequiredViewAsType(source, R.id.tv_page_description, "field 'mTvPageDescription'", TextView.class);
    // The scroll container must be an ObservableScrollView, not a plain ScrollView, or the type
    // check fails.
    target.mSvJobContent = Utils.findRequiredViewAsType(source, R.id.sv_job_content, "field 'mSvJobContent'", ObservableScrollView.class);
    target.mImgMingQi = Utils.findRequiredViewAsType(source, R.id.img_mingqi_job, "field 'mImgMingQi'", ImageView.class);
    target.mImgTextShadowCover = Utils.findRequiredViewAsType(source, R.id.img_text_shadow_cover, "field 'mImgTextShadowCover'", ImageView.class);
    target.mTvJobName1 = Utils.findRequiredViewAsType(source, R.id.tv_job_name_1, "field 'mTvJobName1'", TextView.class);
    target.mTvJobName2 = Utils.findRequiredViewAsType(source, R.id.tv_job_name_2, "field 'mTvJobName2'", TextView.class);
    target.mTvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'mTvSalary'", TextView.class);
    target.mTvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'mTvPublishTime'", TextView.class);
    target.mTvDegreeAndWorkYear = Utils.findRequiredViewAsType(source, R.id.tv_degree_and_work_year, "field 'mTvDegreeAndWorkYear'", TextView.class);
    // The welfare tags sit in the app's own FlowLayout.
    target.mFlWelfare = Utils.findRequiredViewAsType(source, R.id.fl_welfare, "field 'mFlWelfare'", FlowLayout.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mImgCompany = Utils.findRequiredViewAsType(source, R.id.img_company, "field 'mImgCompany'", ImageView.class);
    target.mTvCompanyTypeAndSize = Utils.findRequiredViewAsType(source, R.id.tv_company_type_and_size, "field 'mTvCompanyTypeAndSize'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvJobDetail = Utils.findRequiredViewAsType(source, R.id.tv_job_detail, "field 'mTvJobDetail'", TextView.class);
    // The three action buttons are bound as TextView, so the layout may use any TextView subclass
    // for them.
    target.mBtnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    target.mBtnClosePage = Utils.findRequiredViewAsType(source, R.id.btn_close_page, "field 'mBtnClosePage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobRecommendPageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its own reference before nulling fields, so it no longer holds the
    // activity.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity stops referencing its
    // views after unbind.
    target.mTvPageTitle = null;
    target.mTvPageDescription = null;
    target.mSvJobContent = null;
    target.mImgMingQi = null;
    target.mImgTextShadowCover = null;
    target.mTvJobName1 = null;
    target.mTvJobName2 = null;
    target.mTvSalary = null;
    target.mTvPublishTime = null;
    target.mTvDegreeAndWorkYear = null;
    target.mFlWelfare = null;
    target.mTvCompanyName = null;
    target.mImgCompany = null;
    target.mTvCompanyTypeAndSize = null;
    target.mTvAddress = null;
    target.mTvJobDetail = null;
    target.mBtnApply = null;
    target.mBtnCancel = null;
    target.mBtnClosePage = null;
  }
}

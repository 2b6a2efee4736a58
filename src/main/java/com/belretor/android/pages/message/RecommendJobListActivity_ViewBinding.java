/*
 * Connects RecommendJobListActivity's view fields to views in its layout, and later releases them.
 * The constructors look up each field's view by resource id under a root view and assign it
 * directly into the activity's fields. unbind() sets the same fields to null. Every lookup is
 * required, so the binding must be built after the activity's content view is set, and unbind()
 * may run only once per binding.
 */
package com.belretor.android.pages.message;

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
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;
import com.belretor.android.view.ObservableScrollView;
import com.belretor.android.view.flowlayout.FlowLayout;

public class RecommendJobListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() treats null here as a sign that it has
   * already run.
   */
  private RecommendJobListActivity target;

  @UiThread
  public RecommendJobListActivity_ViewBinding(RecommendJobListActivity target) {
    // Searches from the window's decor view, so any view in the whole window can be found,
    // including the content set by setContentView. If this runs before the content is set, the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root, so the ids can be resolved against any view tree that contains them.
   * If an id is absent, or its view is not of the requested class, ButterKnife's Utils throws an
   * IllegalStateException whose message includes the quoted field description.
   */
  @UiThread
  public RecommendJobListActivity_ViewBinding(RecommendJobListActivity target, View source) {
    this.target = target;

    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_job_recommend_list_content, "field 'mLlContent'", LinearLayout.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'mLoadingView'", LoadingTextView.class);
    target.mTvPageTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'mTvPageTitle'", TextView.class);
    target.mSvJobContent = Utils.findRequiredViewAsType(source, R.id.sv_job_content, "field 'mSvJobContent'", ObservableScrollView.class);
    target.mImgMingQi = Utils.findRequiredViewAsType(source, R.id.img_mingqi_job, "field 'mImgMingQi'", ImageView.class);
    target.mImgTextShadowCover = Utils.findRequiredViewAsType(source, R.id.img_text_shadow_cover, "field 'mImgTextShadowCover'", ImageView.class);
    target.mTvJobName1 = Utils.findRequiredViewAsType(source, R.id.tv_job_name_1, "field 'mTvJobName1'", TextView.class);
    target.mTvJobName2 = Utils.findRequiredViewAsType(source, R.id.tv_job_name_2, "field 'mTvJobName2'", TextView.class);
    target.mTvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'mTvSalary'", TextView.class);
    target.mTvPublishTime = Utils.findRequiredViewAsType(source, R.id.tv_publish_time, "field 'mTvPublishTime'", TextView.class);
    target.mTvDegreeAndWorkYear = Utils.findRequiredViewAsType(source, R.id.tv_degree_and_work_year, "field 'mTvDegreeAndWorkYear'", TextView.class);
    target.mFlWelfare = Utils.findRequiredViewAsType(source, R.id.fl_welfare, "field 'mFlWelfare'", FlowLayout.class);
    target.mTvCompanyName = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mImgCompany = Utils.findRequiredViewAsType(source, R.id.img_company, "field 'mImgCompany'", ImageView.class);
    target.mTvCompanyTypeAndSize = Utils.findRequiredViewAsType(source, R.id.tv_company_type_and_size, "field 'mTvCompanyTypeAndSize'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvJobDetail = Utils.findRequiredViewAsType(source, R.id.tv_job_detail, "field 'mTvJobDetail'", TextView.class);
    // The apply and cancel controls are bound as TextView, so the layout may use any TextView
    // subclass for these ids, Button included.
    target.mBtnApply = Utils.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", TextView.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    // The empty-state and error-state widgets are required like the rest, so the layout must
    // contain both panels even when only one is shown.
    target.mIvEmpty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mIvEmpty'", ImageView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
    target.mBtnEmpty = Utils.findRequiredViewAsType(source, R.id.btn_empty, "field 'mBtnEmpty'", Button.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mTvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'mTvErrorRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target to a local before clearing the field, so the nulling below still has the
    // activity to work on.
    RecommendJobListActivity target = this.target;
    // A second call finds null and throws rather than doing nothing, which exposes a double
    // release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views. Code in the activity that
    // reads these fields afterwards gets null.
    target.mTopview = null;
    target.mLlContent = null;
    target.mLoadingView = null;
    target.mTvPageTitle = null;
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
    target.mIvEmpty = null;
    target.mTvEmpty = null;
    target.mBtnEmpty = null;
    target.mLlEmpty = null;
    target.mLlError = null;
    target.mTvError = null;
    target.mTvErrorRefresh = null;
  }
}

/*
 * Binds the resume-creation activity's views to its fields and later releases them, following the
 * ButterKnife Unbinder pattern. The constructor looks up each view by id in a source view, checks
 * its type and writes it into the activity's field. unbind() nulls those same fields, and it can
 * be called only once. The two lists must stay in step, because a field that is bound but not
 * cleared stays referenced after unbinding.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.pages.resume.view.ResumeItemViewStub;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LineBreakLayout;
import com.belretor.android.view.LoadingTextView;

/**
 * 创建简历页的视图绑定
 */
public class CreateResume2Activity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind(), which is how a second unbind is
   * detected.
   */
  private CreateResume2Activity target;

  @UiThread
  public CreateResume2Activity_ViewBinding(CreateResume2Activity target) {
    // Uses the window's decor view as the source, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Accepts any view as the source, for cases where the views to bind live under a different root
   * than the decor view.
   */
  @UiThread
  public CreateResume2Activity_ViewBinding(CreateResume2Activity target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mTvDegree = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'mTvDegree'", TextView.class);
    target.mTvErrorDegree = Utils.findRequiredViewAsType(source, R.id.tv_error_degree, "field 'mTvErrorDegree'", TextView.class);
    target.mEtSchool = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'mEtSchool'", EditText.class);
    target.mTvErrorSchool = Utils.findRequiredViewAsType(source, R.id.tv_error_school, "field 'mTvErrorSchool'", TextView.class);
    target.mTvGraduateTime = Utils.findRequiredViewAsType(source, R.id.tv_graduate_time, "field 'mTvGraduateTime'", TextView.class);
    target.mTvErrorGraduateTime = Utils.findRequiredViewAsType(source, R.id.tv_error_graduate_time, "field 'mTvErrorGraduateTime'", TextView.class);
    target.mTvErrorMajor = Utils.findRequiredViewAsType(source, R.id.tv_error_major, "field 'mTvErrorMajor'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mTvInSchoolTime = Utils.findRequiredViewAsType(source, R.id.tv_in_school_time, "field 'mTvInSchoolTime'", TextView.class);
    target.mTvErrorInSchoolTime = Utils.findRequiredViewAsType(source, R.id.tv_error_in_school_time, "field 'mTvErrorInSchoolTime'", TextView.class);
    target.mIvDeleteSchoolName = Utils.findRequiredViewAsType(source, R.id.iv_delete_school_name, "field 'mIvDeleteSchoolName'", ImageView.class);
    target.mLlInSchoolTime = Utils.findRequiredViewAsType(source, R.id.ll_in_school_time, "field 'mLlInSchoolTime'", LinearLayout.class);
    target.mLlGraduateTime = Utils.findRequiredViewAsType(source, R.id.ll_graduate_time, "field 'mLlGraduateTime'", LinearLayout.class);
    target.mLlMajor = Utils.findRequiredViewAsType(source, R.id.ll_major, "field 'mLlMajor'", LinearLayout.class);
    target.mFlCertificate = Utils.findRequiredViewAsType(source, R.id.fl_certificate, "field 'mFlCertificate'", LineBreakLayout.class);
    target.mTvErrorCertificate = Utils.findRequiredViewAsType(source, R.id.tv_error_certificate, "field 'mTvErrorCertificate'", TextView.class);
    target.mLlCertificate = Utils.findRequiredViewAsType(source, R.id.ll_certificate, "field 'mLlCertificate'", LinearLayout.class);
    // The field named mRvLabel is bound from the id fl_label and must be a RecyclerView.
    target.mRvLabel = Utils.findRequiredViewAsType(source, R.id.fl_label, "field 'mRvLabel'", RecyclerView.class);
    target.mTvErrorLabel = Utils.findRequiredViewAsType(source, R.id.tv_error_label, "field 'mTvErrorLabel'", TextView.class);
    target.mLlLbael = Utils.findRequiredViewAsType(source, R.id.ll_lbael, "field 'mLlLbael'", LinearLayout.class);
    // The view under item_view_image must be a ResumeItemViewStub, or the type check fails at bind
    // time.
    target.mItemViewImage = Utils.findRequiredViewAsType(source, R.id.item_view_image, "field 'mItemViewImage'", ResumeItemViewStub.class);
    target.mLlImage = Utils.findRequiredViewAsType(source, R.id.ll_image, "field 'mLlImage'", LinearLayout.class);
    target.mEtMajor = Utils.findRequiredViewAsType(source, R.id.et_major, "field 'mEtMajor'", EditText.class);
    target.mIvDeleteMajor = Utils.findRequiredViewAsType(source, R.id.iv_delete_major, "field 'mIvDeleteMajor'", ImageView.class);
    target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingTextView'", LoadingTextView.class);
  }

  /**
   * Subclasses that override this must call super, so that these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    CreateResume2Activity target = this.target;
    // A second call finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding no longer holds the activity even if a later step
    // fails.
    this.target = null;

    // Dropping each view reference stops the activity from holding its views through these fields
    // after unbinding; any later use of a field finds null.
    target.mTopView = null;
    target.mTvDegree = null;
    target.mTvErrorDegree = null;
    target.mEtSchool = null;
    target.mTvErrorSchool = null;
    target.mTvGraduateTime = null;
    target.mTvErrorGraduateTime = null;
    target.mTvErrorMajor = null;
    target.mTvNext = null;
    target.mScrollView = null;
    target.mTvInSchoolTime = null;
    target.mTvErrorInSchoolTime = null;
    target.mIvDeleteSchoolName = null;
    target.mLlInSchoolTime = null;
    target.mLlGraduateTime = null;
    target.mLlMajor = null;
    target.mFlCertificate = null;
    target.mTvErrorCertificate = null;
    target.mLlCertificate = null;
    target.mRvLabel = null;
    target.mTvErrorLabel = null;
    target.mLlLbael = null;
    target.mItemViewImage = null;
    target.mLlImage = null;
    target.mEtMajor = null;
    target.mIvDeleteMajor = null;
    target.mLoadingTextView = null;
  }
}

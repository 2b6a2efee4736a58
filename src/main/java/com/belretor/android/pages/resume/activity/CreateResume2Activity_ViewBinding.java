/*
 * Wires the CreateResume2Activity form fields to the views in its layout and releases them. The
 * two-argument constructor looks up twenty-two views by resource id, each required and checked for
 * its type. unbind sets the same twenty-two fields back to null, so a field added on one side must
 * be added on the other.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.belretor.android.R;

public class CreateResume2Activity_ViewBinding implements Unbinder {
  private CreateResume2Activity target;

  /**
   * Searches from the window's decor view, so this must run after the activity's content view is
   * set, or the required lookups throw IllegalStateException.
   */
  public CreateResume2Activity_ViewBinding(CreateResume2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateResume2Activity_ViewBinding(CreateResume2Activity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call fails with IllegalStateException if the id is missing from
    // the layout or the view is not of the given class; the quoted field name is used only in that
    // error message.
    target.mTvDegree = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'mTvDegree'", TextView.class);
    target.mTvErrorDegree = Utils.findRequiredViewAsType(source, R.id.tv_error_degree, "field 'mTvErrorDegree'", TextView.class);
    target.mEtSchool = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'mEtSchool'", EditText.class);
    target.mTvErrorSchool = Utils.findRequiredViewAsType(source, R.id.tv_error_school, "field 'mTvErrorSchool'", TextView.class);
    target.mTvGraduateTime = Utils.findRequiredViewAsType(source, R.id.tv_graduate_time, "field 'mTvGraduateTime'", TextView.class);
    target.mTvErrorGraduateTime = Utils.findRequiredViewAsType(source, R.id.tv_error_graduate_time, "field 'mTvErrorGraduateTime'", TextView.class);
    target.mTvErrorMajor = Utils.findRequiredViewAsType(source, R.id.tv_error_major, "field 'mTvErrorMajor'", TextView.class);
    // mTvNext is bound as a Button, not a TextView, so the view behind tv_next must be a Button or
    // a subclass.
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
    target.mTvInSchoolTime = Utils.findRequiredViewAsType(source, R.id.tv_in_school_time, "field 'mTvInSchoolTime'", TextView.class);
    target.mTvErrorInSchoolTime = Utils.findRequiredViewAsType(source, R.id.tv_error_in_school_time, "field 'mTvErrorInSchoolTime'", TextView.class);
    target.mIvDeleteSchoolName = Utils.findRequiredViewAsType(source, R.id.iv_delete_school_name, "field 'mIvDeleteSchoolName'", ImageView.class);
    target.mLlInSchoolTime = Utils.findRequiredViewAsType(source, R.id.ll_in_school_time, "field 'mLlInSchoolTime'", LinearLayout.class);
    target.mLlGraduateTime = Utils.findRequiredViewAsType(source, R.id.ll_graduate_time, "field 'mLlGraduateTime'", LinearLayout.class);
    target.mLlMajor = Utils.findRequiredViewAsType(source, R.id.ll_major, "field 'mLlMajor'", LinearLayout.class);
    // mRvLabel is looked up by the id fl_label and must be a RecyclerView.
    target.mRvLabel = Utils.findRequiredViewAsType(source, R.id.fl_label, "field 'mRvLabel'", RecyclerView.class);
    target.mTvErrorLabel = Utils.findRequiredViewAsType(source, R.id.tv_error_label, "field 'mTvErrorLabel'", TextView.class);
    // The field and id are spelled mLlLbael and ll_lbael and must stay matched to the activity
    // field and the layout.
    target.mLlLbael = Utils.findRequiredViewAsType(source, R.id.ll_lbael, "field 'mLlLbael'", LinearLayout.class);
    target.mEtMajor = Utils.findRequiredViewAsType(source, R.id.et_major, "field 'mEtMajor'", EditText.class);
    target.mIvDeleteMajor = Utils.findRequiredViewAsType(source, R.id.iv_delete_major, "field 'mIvDeleteMajor'", ImageView.class);
    target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingTextView'", LoadingTextView.class);
    target.mTvNoWrite = Utils.findRequiredViewAsType(source, R.id.tv_no_write, "field 'mTvNoWrite'", TextView.class);
  }

  @Override
  public void unbind() {
    CreateResume2Activity target = this.target;
    // target is cleared before the fields are nulled, so a repeated unbind throws here rather than
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field means the activity no longer references the views through these
    // fields.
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
    target.mRvLabel = null;
    target.mTvErrorLabel = null;
    target.mLlLbael = null;
    target.mEtMajor = null;
    target.mIvDeleteMajor = null;
    target.mLoadingTextView = null;
    target.mTvNoWrite = null;
  }
}

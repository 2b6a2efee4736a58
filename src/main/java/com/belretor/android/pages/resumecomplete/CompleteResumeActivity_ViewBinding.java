/*
 * Connects the view fields of CompleteResumeActivity to the views in its layout and releases them
 * on teardown. The constructor resolves each id under a root view into the activity's fields, and
 * unbind clears the same set exactly once. Each field must appear in both places with the same
 * name, or it will stay unset or keep holding its view after unbinding. The layout must contain
 * every listed id, including the ResumeSmallTitle custom view, for binding to succeed.
 */
package com.belretor.android.pages.resumecomplete;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.ObservableScrollView;
import com.belretor.android.R;
import com.belretor.android.pages.resume.view.ResumeSmallTitle;

public class CompleteResumeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to block a second call.
   */
  private CompleteResumeActivity target;

  /**
   * Searches from the decor view, so it works only after the activity has set its content view.
   */
  public CompleteResumeActivity_ViewBinding(CompleteResumeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id, or a view of another class, throws with the quoted
   * field name in its message, and the fields after it stay unset.
   */
  public CompleteResumeActivity_ViewBinding(CompleteResumeActivity target, View source) {
    this.target = target;

    target.mRlUploadAvatar = Utils.findRequiredViewAsType(source, R.id.rl_complete_resume_upload_avatar, "field 'mRlUploadAvatar'", RelativeLayout.class);
    target.mTvDegree = Utils.findRequiredViewAsType(source, R.id.tv_degree, "field 'mTvDegree'", TextView.class);
    target.mTvErrorDegree = Utils.findRequiredViewAsType(source, R.id.tv_error_degree, "field 'mTvErrorDegree'", TextView.class);
    target.mEtSchool = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'mEtSchool'", EditText.class);
    target.mTvErrorSchool = Utils.findRequiredViewAsType(source, R.id.tv_error_school, "field 'mTvErrorSchool'", TextView.class);
    target.mTvGraduateTime = Utils.findRequiredViewAsType(source, R.id.tv_graduate_time, "field 'mTvGraduateTime'", TextView.class);
    target.mTvErrorGraduateTime = Utils.findRequiredViewAsType(source, R.id.tv_error_graduate_time, "field 'mTvErrorGraduateTime'", TextView.class);
    target.mTvErrorMajor = Utils.findRequiredViewAsType(source, R.id.tv_error_major, "field 'mTvErrorMajor'", TextView.class);
    target.mBtnSaveFollow = Utils.findRequiredViewAsType(source, R.id.btn_save_follow, "field 'mBtnSaveFollow'", Button.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    target.mLlEducation = Utils.findRequiredViewAsType(source, R.id.ll_complete_resume_education, "field 'mLlEducation'", LinearLayout.class);
    target.mTvInSchoolTime = Utils.findRequiredViewAsType(source, R.id.tv_in_school_time, "field 'mTvInSchoolTime'", TextView.class);
    target.mTvErrorInSchoolTime = Utils.findRequiredViewAsType(source, R.id.tv_error_in_school_time, "field 'mTvErrorInSchoolTime'", TextView.class);
    target.mIvDeleteSchoolName = Utils.findRequiredViewAsType(source, R.id.iv_delete_school_name, "field 'mIvDeleteSchoolName'", ImageView.class);
    target.mLlInSchoolTime = Utils.findRequiredViewAsType(source, R.id.ll_in_school_time, "field 'mLlInSchoolTime'", LinearLayout.class);
    target.mLlGraduateTime = Utils.findRequiredViewAsType(source, R.id.ll_graduate_time, "field 'mLlGraduateTime'", LinearLayout.class);
    // The view with id fl_label must be a RecyclerView, despite the id name.
    target.mRvLabel = Utils.findRequiredViewAsType(source, R.id.fl_label, "field 'mRvLabel'", RecyclerView.class);
    target.mLlLabel = Utils.findRequiredViewAsType(source, R.id.ll_complete_resume_label, "field 'mLlLabel'", LinearLayout.class);
    target.mEtMajor = Utils.findRequiredViewAsType(source, R.id.et_major, "field 'mEtMajor'", EditText.class);
    target.mIvDeleteMajor = Utils.findRequiredViewAsType(source, R.id.iv_delete_major, "field 'mIvDeleteMajor'", ImageView.class);
    target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingTextView'", LoadingTextView.class);
    // A plain View lookup with no class check.
    target.mScrollShadow = Utils.findRequiredView(source, R.id.scroll_shadow, "field 'mScrollShadow'");
    target.mLlAvatarSingle = Utils.findRequiredViewAsType(source, R.id.ll_avatar_single, "field 'mLlAvatarSingle'", LinearLayout.class);
    target.mTvImproveHint = Utils.findRequiredViewAsType(source, R.id.complete_resume_improve_hint, "field 'mTvImproveHint'", TextView.class);
    target.mLlShadow = Utils.findRequiredView(source, R.id.ll_shadow, "field 'mLlShadow'");
    target.mTvPhotoSingleWarn = Utils.findRequiredViewAsType(source, R.id.tv_photo_single_warn, "field 'mTvPhotoSingleWarn'", TextView.class);
    target.mTvPhotoCardWarn = Utils.findRequiredViewAsType(source, R.id.tv_photo_card_warn, "field 'mTvPhotoCardWarn'", TextView.class);
    // The id has a double underscore, and the layout must match it exactly.
    target.mTvMyselfWarn = Utils.findRequiredViewAsType(source, R.id.tv_myself__warn, "field 'mTvMyselfWarn'", TextView.class);
    target.mTvAvatarUploadHint = Utils.findRequiredViewAsType(source, R.id.avatar_upload_hint, "field 'mTvAvatarUploadHint'", TextView.class);
    // Binds the custom title row, so the activity can call setSubTitleVisi on it.
    target.resumeSmallTitle = Utils.findRequiredViewAsType(source, R.id.resume_small_title, "field 'resumeSmallTitle'", ResumeSmallTitle.class);
    target.mTvNoWrite = Utils.findRequiredViewAsType(source, R.id.tv_no_write, "field 'mTvNoWrite'", TextView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    CompleteResumeActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that even an exception during the field clearing below leaves this binding
    // marked as released.
    this.target = null;

    // Clears every bound field so the activity no longer holds its views after teardown.
    target.mRlUploadAvatar = null;
    target.mTvDegree = null;
    target.mTvErrorDegree = null;
    target.mEtSchool = null;
    target.mTvErrorSchool = null;
    target.mTvGraduateTime = null;
    target.mTvErrorGraduateTime = null;
    target.mTvErrorMajor = null;
    target.mBtnSaveFollow = null;
    target.mScrollView = null;
    target.mLlEducation = null;
    target.mTvInSchoolTime = null;
    target.mTvErrorInSchoolTime = null;
    target.mIvDeleteSchoolName = null;
    target.mLlInSchoolTime = null;
    target.mLlGraduateTime = null;
    target.mRvLabel = null;
    target.mLlLabel = null;
    target.mEtMajor = null;
    target.mIvDeleteMajor = null;
    target.mLoadingTextView = null;
    target.mScrollShadow = null;
    target.mLlAvatarSingle = null;
    target.mTvImproveHint = null;
    target.mLlShadow = null;
    target.mTvPhotoSingleWarn = null;
    target.mTvPhotoCardWarn = null;
    target.mTvMyselfWarn = null;
    target.mTvAvatarUploadHint = null;
    target.resumeSmallTitle = null;
    target.mTvNoWrite = null;
    target.mTvInfo = null;
  }
}

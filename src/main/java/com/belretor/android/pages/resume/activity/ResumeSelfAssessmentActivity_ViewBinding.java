/*
 * Finds the self-assessment screen's views in a root view by resource ID, assigns them to the
 * activity's fields and nulls them again on unbind. Each lookup throws with the field's name if
 * the ID is missing or the view has another type, so the layout and the fields must match. The
 * one-argument constructor searches the window's decor view and so needs the content view to be
 * set first.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class ResumeSelfAssessmentActivity_ViewBinding implements Unbinder {
  private ResumeSelfAssessmentActivity target;

  public ResumeSelfAssessmentActivity_ViewBinding(ResumeSelfAssessmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResumeSelfAssessmentActivity_ViewBinding(ResumeSelfAssessmentActivity target, View source) {
    this.target = target;

    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.descriptionedit, "field 'mEtContent'", EditText.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.descriptionLength, "field 'mTvLength'", TextView.class);
    target.mTvErrorSelefinfo = Utils.findRequiredViewAsType(source, R.id.tv_error_selefinfo, "field 'mTvErrorSelefinfo'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    // mScrollView is a plain ScrollView here, so the layout's scrollView element must be a
    // ScrollView or a subclass of it.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    ResumeSelfAssessmentActivity target = this.target;
    // Bindings are single-use, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mEtContent = null;
    target.mTvLength = null;
    target.mTvErrorSelefinfo = null;
    target.mTvNext = null;
    target.mLoadingview = null;
    target.mScrollView = null;
  }
}

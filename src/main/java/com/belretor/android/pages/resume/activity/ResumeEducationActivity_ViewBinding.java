/*
 * Binds nine views of ResumeEducationActivity's layout to its fields by resource id and clears
 * them on unbind. Each lookup is required and type-checked, and unbind nulls exactly the fields
 * the constructor set, in the same order.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.CustomScrollView;
import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;
import com.belretor.android.view.InputTextLayout;

public class ResumeEducationActivity_ViewBinding implements Unbinder {
  private ResumeEducationActivity target;

  /**
   * Uses the decor view as the root, so the activity must have set its content view before
   * binding.
   */
  public ResumeEducationActivity_ViewBinding(ResumeEducationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResumeEducationActivity_ViewBinding(ResumeEducationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the given class, quoting the field name in the message.
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mIptlDegree = Utils.findRequiredViewAsType(source, R.id.iptl_degree, "field 'mIptlDegree'", InputTextLayout.class);
    target.mIptlSchool = Utils.findRequiredViewAsType(source, R.id.iptl_school, "field 'mIptlSchool'", InputTextLayout.class);
    target.mIptlMajor = Utils.findRequiredViewAsType(source, R.id.iptl_major, "field 'mIptlMajor'", InputTextLayout.class);
    // The in-school and graduate time fields are found by iptl_indate and iptl_outdate, ids whose
    // names differ from the field names.
    target.mIptlInSchoolTime = Utils.findRequiredViewAsType(source, R.id.iptl_indate, "field 'mIptlInSchoolTime'", InputTextLayout.class);
    target.mIptlGraduateTime = Utils.findRequiredViewAsType(source, R.id.iptl_outdate, "field 'mIptlGraduateTime'", InputTextLayout.class);
  }

  @Override
  public void unbind() {
    ResumeEducationActivity target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNext = null;
    target.mTopView = null;
    target.mScrollView = null;
    target.mLoadingview = null;
    target.mIptlDegree = null;
    target.mIptlSchool = null;
    target.mIptlMajor = null;
    target.mIptlInSchoolTime = null;
    target.mIptlGraduateTime = null;
  }
}

/*
 * Binds the nine @BindView fields of ResumeEducationActivity and clears them again. The
 * two-argument constructor looks up each id under a source view and assigns it with the declared
 * type. The one-argument constructor uses the activity window's decor view as that source. unbind
 * sets every field to null and forgets the target, so a second call throws.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.LoadingTextView;

public class ResumeEducationActivity_ViewBinding implements Unbinder {
  private ResumeEducationActivity target;

  @UiThread
  public ResumeEducationActivity_ViewBinding(ResumeEducationActivity target) {
    // The decor view holds the layout set by setContentView, so binding must come after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResumeEducationActivity_ViewBinding(ResumeEducationActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is missing or has another type, naming the
    // quoted field; the inSchoolTime field is bound from iptl_indate and the graduation field from
    // iptl_outdate.
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mIptlDegree = Utils.findRequiredViewAsType(source, R.id.iptl_degree, "field 'mIptlDegree'", InputTextLayout.class);
    target.mIptlSchool = Utils.findRequiredViewAsType(source, R.id.iptl_school, "field 'mIptlSchool'", InputTextLayout.class);
    target.mIptlMajor = Utils.findRequiredViewAsType(source, R.id.iptl_major, "field 'mIptlMajor'", InputTextLayout.class);
    target.mIptlInSchoolTime = Utils.findRequiredViewAsType(source, R.id.iptl_indate, "field 'mIptlInSchoolTime'", InputTextLayout.class);
    target.mIptlGraduateTime = Utils.findRequiredViewAsType(source, R.id.iptl_outdate, "field 'mIptlGraduateTime'", InputTextLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResumeEducationActivity target = this.target;
    // The target is cleared before the fields, so unbind works once and a repeated call fails
    // here.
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

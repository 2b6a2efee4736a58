/*
 * Binds the eleven @BindView fields of ResumeJobIntentActivity and clears them again. The
 * two-argument constructor looks up each id under a source view and casts it to the field's type:
 * an EditText, two TextViews, a Button, the top and scroll views, the loading view and four
 * InputTextLayouts. The one-argument constructor passes the activity window's decor view as the
 * source. unbind nulls each of those fields and forgets the target, and a second call throws
 * IllegalStateException.
 */
package com.belretor.android.pages.resume;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.CustomScrollView;
import com.belretor.android.view.InputTextLayout;
import com.belretor.android.view.LoadingTextView;

public class ResumeJobIntentActivity_ViewBinding implements Unbinder {
  private ResumeJobIntentActivity target;

  @UiThread
  public ResumeJobIntentActivity_ViewBinding(ResumeJobIntentActivity target) {
    // The decor view holds the layout set by setContentView, so binding must come after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResumeJobIntentActivity_ViewBinding(ResumeJobIntentActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the source or has another view type, and the
    // quoted field name is the one reported.
    target.mDescriptionedit = Utils.findRequiredViewAsType(source, R.id.descriptionedit, "field 'mDescriptionedit'", EditText.class);
    target.mDescriptionLength = Utils.findRequiredViewAsType(source, R.id.descriptionLength, "field 'mDescriptionLength'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", Button.class);
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    // The error text field is bound to the id tv_error_selefinfo, spelled as it stands, so the
    // layout must use that exact id.
    target.mTvErrorSelfinfo = Utils.findRequiredViewAsType(source, R.id.tv_error_selefinfo, "field 'mTvErrorSelfinfo'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", CustomScrollView.class);
    target.mLoadingview = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingview'", LoadingTextView.class);
    target.mIptlPlace = Utils.findRequiredViewAsType(source, R.id.iptl_place, "field 'mIptlPlace'", InputTextLayout.class);
    target.mIptlSalaryType = Utils.findRequiredViewAsType(source, R.id.iptl_salary_type, "field 'mIptlSalaryType'", InputTextLayout.class);
    target.mIptlSalary = Utils.findRequiredViewAsType(source, R.id.iptl_salary, "field 'mIptlSalary'", InputTextLayout.class);
    target.mIptlJob = Utils.findRequiredViewAsType(source, R.id.iptl_job, "field 'mIptlJob'", InputTextLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResumeJobIntentActivity target = this.target;
    // The target is cleared before the fields are set to null, so only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionedit = null;
    target.mDescriptionLength = null;
    target.mTvNext = null;
    target.mTopView = null;
    target.mTvErrorSelfinfo = null;
    target.mScrollView = null;
    target.mLoadingview = null;
    target.mIptlPlace = null;
    target.mIptlSalaryType = null;
    target.mIptlSalary = null;
    target.mIptlJob = null;
  }
}

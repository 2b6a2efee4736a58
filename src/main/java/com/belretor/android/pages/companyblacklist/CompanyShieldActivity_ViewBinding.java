/*
 * Binds the five views CompanyShieldActivity uses, found by id under a root view, and sets them
 * back to null in unbind.
 */
package com.belretor.android.pages.companyblacklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;

public class CompanyShieldActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CompanyShieldActivity target;

  @UiThread
  public CompanyShieldActivity_ViewBinding(CompanyShieldActivity target) {
    // Uses the window's decor view as root, so the layout must already be set; this matches
    // setupViews calling ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyShieldActivity_ViewBinding(CompanyShieldActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time when the id is absent or the view has another type; the
    // quoted text names the field in that error.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mCompanyIgnoreLayout = Utils.findRequiredViewAsType(source, R.id.company_ignore_layout, "field 'mCompanyIgnoreLayout'", LinearLayout.class);
    target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingTextView'", LoadingTextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.company_ignore, "field 'mCheckBox'", ImageView.class);
    target.mFlCheckBox = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'mFlCheckBox'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyShieldActivity target = this.target;
    // Unbinding twice throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mCompanyIgnoreLayout = null;
    target.mLoadingTextView = null;
    target.mCheckBox = null;
    target.mFlCheckBox = null;
  }
}

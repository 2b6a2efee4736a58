/*
 * Binds the activity's five view fields by resource id and clears them again. The one-argument
 * constructor searches under the window's decor view, while unbind nulls each field and can
 * succeed only once per binding.
 */
package com.belretor.android.pages.companyblacklist.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.LoadingTextView;
import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class CompanyShieldActivity_ViewBinding implements Unbinder {
  private CompanyShieldActivity target;

  public CompanyShieldActivity_ViewBinding(CompanyShieldActivity target) {
    // Searching from the decor view only finds the views once setContentView has run, as
    // setupViews does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyShieldActivity_ViewBinding(CompanyShieldActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error message.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mCompanyIgnoreLayout = Utils.findRequiredViewAsType(source, R.id.company_ignore_layout, "field 'mCompanyIgnoreLayout'", LinearLayout.class);
    target.mLoadingTextView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingTextView'", LoadingTextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.company_ignore, "field 'mCheckBox'", ImageView.class);
    target.mFlCheckBox = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'mFlCheckBox'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CompanyShieldActivity target = this.target;
    // A second unbind fails here because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mCompanyIgnoreLayout = null;
    target.mLoadingTextView = null;
    target.mCheckBox = null;
    target.mFlCheckBox = null;
  }
}

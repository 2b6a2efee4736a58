/*
 * Fills CompanyDetailActivityNew's four view fields by id from a root view, and sets them back to
 * null on unbind. The single-argument constructor searches the activity's whole window, and the
 * two-argument one searches any given view.
 */
package com.belretor.android.pages.jobdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;

public class CompanyDetailActivityNew_ViewBinding implements Unbinder {
  private CompanyDetailActivityNew target;

  @UiThread
  public CompanyDetailActivityNew_ViewBinding(CompanyDetailActivityNew target) {
    // The decor view covers the whole window content, so this constructor works only after
    // setContentView has put the layout in place, or else the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyDetailActivityNew_ViewBinding(CompanyDetailActivityNew target, View source) {
    this.target = target;

    // Each lookup throws if the id is not found or the view has another type; the quoted text
    // names the field in that error.
    target.mImageButtonSetting = Utils.findRequiredViewAsType(source, R.id.settingImageButton, "field 'mImageButtonSetting'", ImageButton.class);
    target.mImageButtonRight = Utils.findRequiredViewAsType(source, R.id.rightImageButton, "field 'mImageButtonRight'", ImageButton.class);
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
    target.rl_top = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyDetailActivityNew target = this.target;
    // A second unbind throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes later unbind calls hit the check above.
    this.target = null;

    target.mImageButtonSetting = null;
    target.mImageButtonRight = null;
    target.mFragmentContainer = null;
    target.rl_top = null;
  }
}

/*
 * Binds the apply-record activity's top bar, tab indicator and pager into its fields, then clears
 * them on unbind. The lookups use the window's decor view unless a root view is given, and each
 * view is required and cast to its field's type.
 */
package com.belretor.android.pages.applyrecord;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ApplyRecordActivity_ViewBinding implements Unbinder {
  private ApplyRecordActivity target;

  public ApplyRecordActivity_ViewBinding(ApplyRecordActivity target) {
    // The activity needs its content view set before this runs, or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ApplyRecordActivity_ViewBinding(ApplyRecordActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type, naming the quoted field in the
    // error.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopView'", CommonTopView.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.tl_apply_record, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_apply_record, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ApplyRecordActivity target = this.target;
    // Calling unbind twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
  }
}

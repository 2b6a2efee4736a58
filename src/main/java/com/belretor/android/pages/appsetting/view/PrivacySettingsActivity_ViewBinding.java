/*
 * Binds PrivacySettingsActivity's fields to views in a layout and clears them again. The
 * one-argument constructor searches the activity window's decor view, and the two-argument
 * constructor looks up four ids as required views of their expected types. unbind nulls those
 * fields and the binding's own reference.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class PrivacySettingsActivity_ViewBinding implements Unbinder {
  private PrivacySettingsActivity target;

  public PrivacySettingsActivity_ViewBinding(PrivacySettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacySettingsActivity_ViewBinding(PrivacySettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // goes into that error message.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mSettingListRecyclerView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingListRecyclerView'", RecyclerView.class);
    target.mRlRecommend = Utils.findRequiredViewAsType(source, R.id.rl_recommend, "field 'mRlRecommend'", RelativeLayout.class);
    target.mIvRecommend = Utils.findRequiredViewAsType(source, R.id.iv_recommend, "field 'mIvRecommend'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrivacySettingsActivity target = this.target;
    // A second unbind call throws here, because the first call set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTopView = null;
    target.mSettingListRecyclerView = null;
    target.mRlRecommend = null;
    target.mIvRecommend = null;
  }
}

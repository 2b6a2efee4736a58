/*
 * Looks up each view field of SubscribeSettingActivity by its id in a root view and assigns it,
 * and clears those fields again on unbind. Lookups use findRequiredViewAsType, which fails with
 * the quoted field name if a view is missing or has another type.
 */
package com.belretor.android.pages.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;

public class SubscribeSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, and used there to detect a second call.
   */
  private SubscribeSettingActivity target;

  @UiThread
  public SubscribeSettingActivity_ViewBinding(SubscribeSettingActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set, as setupViews
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeSettingActivity_ViewBinding(SubscribeSettingActivity target, View source) {
    this.target = target;

    target.mTopview = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopview'", CommonTopView.class);
    target.mSubscribeToggleBtn = Utils.findRequiredViewAsType(source, R.id.subscribe_setting_subscribe_toggle_btn, "field 'mSubscribeToggleBtn'", ImageView.class);
    target.mMingQiToggleBtn = Utils.findRequiredViewAsType(source, R.id.subscribe_setting_only_mingqi_toggle_btn, "field 'mMingQiToggleBtn'", ImageView.class);
    target.mIVOnlyMingQiDes = Utils.findRequiredViewAsType(source, R.id.iv_only_mingqi_des, "field 'mIVOnlyMingQiDes'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingTextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mLlContent'", LinearLayout.class);
    target.mRlChangeInterestTabs = Utils.findRequiredViewAsType(source, R.id.subscribe_setting_change_interest_tabs_rl, "field 'mRlChangeInterestTabs'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeSettingActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first; the field nulling below then releases the activity's view
    // references.
    this.target = null;

    target.mTopview = null;
    target.mSubscribeToggleBtn = null;
    target.mMingQiToggleBtn = null;
    target.mIVOnlyMingQiDes = null;
    target.mLoadingView = null;
    target.mLlContent = null;
    target.mRlChangeInterestTabs = null;
  }
}

/*
 * Binds MySettingsActivity's three view fields to views found by id, and clears them again on
 * unbind.
 */
package com.belretor.android.pages.appsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;

public class MySettingsActivity_ViewBinding implements Unbinder {
  private MySettingsActivity target;

  @UiThread
  public MySettingsActivity_ViewBinding(MySettingsActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySettingsActivity_ViewBinding(MySettingsActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type raises an error whose
    // message names the quoted field.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mSettingListRecyclerView = Utils.findRequiredViewAsType(source, R.id.setting_list, "field 'mSettingListRecyclerView'", RecyclerView.class);
    target.mBtnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'mBtnLogout'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MySettingsActivity target = this.target;
    // unbind may be called only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopView = null;
    target.mSettingListRecyclerView = null;
    target.mBtnLogout = null;
  }
}

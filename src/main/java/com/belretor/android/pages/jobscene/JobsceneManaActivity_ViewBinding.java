package com.belretor.android.pages.jobscene;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.tablayout.ScrollViewPager;

/**
 * Connects JobsceneManaActivity's five view fields to the views with matching ids and later
 * disconnects them. The one-argument constructor searches the window's decor view; the
 * two-argument one searches any given root, looking up each id and checking its type. unbind nulls
 * the fields and its own target, so a second call throws IllegalStateException.
 */
public class JobsceneManaActivity_ViewBinding implements Unbinder {
  private JobsceneManaActivity target;

  @UiThread
  public JobsceneManaActivity_ViewBinding(JobsceneManaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JobsceneManaActivity_ViewBinding(JobsceneManaActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of another type, makes Utils throw with the
    // field name in the message.
    target.mRlJsmana = Utils.findRequiredViewAsType(source, R.id.rl_jsmana, "field 'mRlJsmana'", RelativeLayout.class);
    target.mIvJsmanaBack = Utils.findRequiredViewAsType(source, R.id.iv_jsmana_back, "field 'mIvJsmanaBack'", ImageView.class);
    target.mTvJsmanaConfirm = Utils.findRequiredViewAsType(source, R.id.tv_jsmana_confirm, "field 'mTvJsmanaConfirm'", TextView.class);
    target.mSvpJsmanaData = Utils.findRequiredViewAsType(source, R.id.svp_jsmana_data, "field 'mSvpJsmanaData'", ScrollViewPager.class);
    target.mBtJsmanaConfirm = Utils.findRequiredViewAsType(source, R.id.bt_jsmana_confirm, "field 'mBtJsmanaConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobsceneManaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlJsmana = null;
    target.mIvJsmanaBack = null;
    target.mTvJsmanaConfirm = null;
    target.mSvpJsmanaData = null;
    target.mBtJsmanaConfirm = null;
  }
}

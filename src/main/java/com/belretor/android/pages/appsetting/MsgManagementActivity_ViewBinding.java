/*
 * Connects MsgManagementActivity's four @BindView fields to views looked up by id, and sets them
 * back to null in unbind.
 */
package com.belretor.android.pages.appsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;
import com.belretor.android.view.LoadingTextView;

public class MsgManagementActivity_ViewBinding implements Unbinder {
  private MsgManagementActivity target;

  @UiThread
  public MsgManagementActivity_ViewBinding(MsgManagementActivity target) {
    // With only the activity given, the lookup root is the window's decor view, which covers the
    // whole content set in setupViews.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MsgManagementActivity_ViewBinding(MsgManagementActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field type; the quoted field name is
    // used in the error raised when the view is missing or of the wrong type.
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'mTopView'", CommonTopView.class);
    target.mPushnotifyToggleBtn = Utils.findRequiredViewAsType(source, R.id.msg_manage_pushnotify_toggle_btn, "field 'mPushnotifyToggleBtn'", ImageView.class);
    target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.loadingview, "field 'mLoadingView'", LoadingTextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'mContentView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgManagementActivity target = this.target;
    // A second unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTopView = null;
    target.mPushnotifyToggleBtn = null;
    target.mLoadingView = null;
    target.mContentView = null;

    // Dropping the target reference releases the activity and marks the bindings as cleared.
    this.target = null;
  }
}

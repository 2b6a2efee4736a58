/*
 * Fills seven view fields of the message fragment from a root view and releases them in unbind.
 * Every lookup is required, so a missing id or a mismatched type makes the constructor throw.
 * unbind works once: it clears the stored fragment and then sets each view field to null.
 */
package com.belretor.android.pages.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belretor.android.R;
import com.belretor.android.view.CommonTopView;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mLlError = Utils.findRequiredViewAsType(source, R.id.ll_error, "field 'mLlError'", LinearLayout.class);
    target.mLlOpenNotification = Utils.findRequiredViewAsType(source, R.id.ll_open_notification, "field 'mLlOpenNotification'", LinearLayout.class);
    // findRequiredView does no type check, since the divider field is declared as a plain View.
    target.mOpenNotificationDivider = Utils.findRequiredView(source, R.id.open_notification_divider, "field 'mOpenNotificationDivider'");
    target.mBtCloseLl = Utils.findRequiredViewAsType(source, R.id.bt_close_ll_open_notification, "field 'mBtCloseLl'", ImageView.class);
    target.mBtnOpenNotificaiton = Utils.findRequiredViewAsType(source, R.id.bt_open_notification, "field 'mBtnOpenNotificaiton'", Button.class);
    target.mIvAi = Utils.findRequiredViewAsType(source, R.id.iv_ai, "field 'mIvAi'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // A repeated unbind finds target already null and throws instead of clearing the fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopview = null;
    target.mLlError = null;
    target.mLlOpenNotification = null;
    target.mOpenNotificationDivider = null;
    target.mBtCloseLl = null;
    target.mBtnOpenNotificaiton = null;
    target.mIvAi = null;
  }
}

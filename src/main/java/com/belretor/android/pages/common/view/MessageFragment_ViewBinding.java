/*
 * Finds eight views by resource id under a root view, stores them in MessageFragment's fields, and
 * sets those fields back to null on unbind. The constructor must run on a layout that contains
 * every id listed. Unbind can then run once only: it drops its reference to the fragment before
 * clearing the fields, so a second call throws.
 */
package com.belretor.android.pages.common.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cysanix.android.view.common.CommonTopView;
import com.belretor.android.R;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields this binding writes; null after unbind, and that null is how a
   * repeated unbind is detected.
   */
  private MessageFragment target;

  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // Each typed lookup throws IllegalStateException, quoting the field string, if the id is
    // absent or the view is not the requested class, so a layout missing any id fails at bind
    // time.
    target.mTopview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'mTopview'", CommonTopView.class);
    target.mLlOpenNotification = Utils.findRequiredViewAsType(source, R.id.ll_open_notification, "field 'mLlOpenNotification'", LinearLayout.class);
    // A plain View lookup with no class argument, so any view type carrying this id is accepted.
    target.mOpenNotificationDivider = Utils.findRequiredView(source, R.id.open_notification_divider, "field 'mOpenNotificationDivider'");
    target.mBtCloseLl = Utils.findRequiredViewAsType(source, R.id.bt_close_ll_open_notification, "field 'mBtCloseLl'", ImageView.class);
    target.mBtnOpenNotificaiton = Utils.findRequiredViewAsType(source, R.id.bt_open_notification, "field 'mBtnOpenNotificaiton'", Button.class);
    target.mIvAi = Utils.findRequiredViewAsType(source, R.id.iv_ai, "field 'mIvAi'", ImageView.class);
    target.mLlLogin = Utils.findRequiredViewAsType(source, R.id.ll_login, "field 'mLlLogin'", LinearLayout.class);
    target.mLlPrivacy = Utils.findRequiredViewAsType(source, R.id.ll_privacy, "field 'mLlPrivacy'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopview = null;
    target.mLlOpenNotification = null;
    target.mOpenNotificationDivider = null;
    target.mBtCloseLl = null;
    target.mBtnOpenNotificaiton = null;
    target.mIvAi = null;
    target.mLlLogin = null;
    target.mLlPrivacy = null;
  }
}

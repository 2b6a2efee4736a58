/*
 * Handles the close button of the notification-permission tip in MessageFragment. Like the other
 * click listeners here, onClick routes through AvoidFastClickAspectJ and a
 * CloseNotificationTipClickListener$AjcClosure1, which calls onClick_aroundBody0. The body stores
 * a per-account time value and hides the tip row and its divider.
 * MessageFragment.hideOrShowNotificationTips later reads that value to decide when the tip may
 * appear again.
 */
package com.belretor.android.pages.common.view;

import android.view.View;

import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CloseNotificationTipClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    CloseNotificationTipClickListener(MessageFragment fragment) {
        this.messageFragment = fragment;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MessageFragment.java", CloseNotificationTipClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.common.view.CloseNotificationTipClickListener", "android.view.View", "view", "", "void"), 124);
    }

    static final void onClick_aroundBody0(CloseNotificationTipClickListener listener, View view, JoinPoint joinPoint) {
        // Uses the same key and account id that hideOrShowNotificationTips reads. The tip stays
        // hidden until the value computed for some day's midnight is greater than the one stored
        // here.
        AppCoreInfo.getCoreDB().setIntValue("CORE_USER_DENY_OPEN_NOTIFICATION_TIME", UserCoreInfo.getAccountid(), UserLoginUtil.getTime(System.currentTimeMillis()));
        listener.messageFragment.mLlOpenNotification.setVisibility(View.GONE);
        listener.messageFragment.mOpenNotificationDivider.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.avoidViewFastClick((new CloseNotificationTipClickListener$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Flips the push-notification toggle on MsgManagementActivity and passes the new value to the
 * presenter. onClick builds a join point from the static part set up in the static block, wraps
 * the body in a PushToggleClickListener$AjcClosure1, and passes it to AvoidFastClickAspectJ.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PushToggleClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final MsgManagementActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MsgManagementActivity.java", PushToggleClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.appsetting.view.PushToggleClickListener", "android.view.View", "view", "",
                        "void"), 74);
    }

    PushToggleClickListener(MsgManagementActivity activity) {
        this.activity = activity;
    }

    /**
     * The selected flag is both the UI state and the source of the value. After the flip, selected
     * sends 1, which equals PUSH_NOTIFY_OPEN, and unselected sends 0. The UI flips before the
     * presenter is told.
     */
    static final void onClick_aroundBody0(PushToggleClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.mPushnotifyToggleBtn.setSelected(!listener.activity.mPushnotifyToggleBtn.isSelected());
        listener.activity.mPresenter.setPushIsOpen(listener.activity.mPushnotifyToggleBtn.isSelected() ? 1 : 0);
    }

    // The click body runs through the fast-click guard aspect.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new PushToggleClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648));
    }
}

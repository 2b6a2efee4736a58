/*
 * Handles a dialog button click when the dialog was not opened from a pull message. onClick wraps
 * the real work in an ActionButtonClickClosure and hands it to AvoidFastClickAspectJ, so the body
 * runs only if that advice invokes the closure. The body closes the dialog through the activity,
 * then calls the caller-supplied listener. The static join point describing onClick is built once
 * when the class loads, before any click can happen.
 */
package com.cysanix.android.dialog;

import android.text.TextUtils;
import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ActionButtonListener implements View.OnClickListener {

    final MixTipDialogActivity activity;
    final String btnType;
    final String event;
    final String url;
    final MixTipDialogActivity.MixDialogOnBtnClickListener listener;


    ActionButtonListener(MixTipDialogActivity activity, String btnType, String event, String url, MixTipDialogActivity.MixDialogOnBtnClickListener listener) {
        this.activity = activity;
        this.btnType = btnType;
        this.event = event;
        this.url = url;
        this.listener = listener;
    }


    @Override
    public void onClick(View v) {
        JoinPoint mJoinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new ActionButtonClickClosure(new Object[]{this, v, mJoinPoint}).linkClosureAndJoinPoint(69648));
    }


    static final void onClick_aroundBody0(ActionButtonListener buttonListener, View v , JoinPoint joinPoint) {
        buttonListener.activity.finishDialogThenFeedBackAndClickStatistic(buttonListener.btnType, buttonListener.event);
        // The listener fires only when url, which served as its lookup key, is non-empty and a
        // listener was found for it.
        if (!TextUtils.isEmpty(buttonListener.url) && buttonListener.listener != null)
            buttonListener.listener.onBtnClick();
    }


    private static JoinPoint.StaticPart clickJoinPoint = null;


    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MixTipDialogActivity.java", ActionButtonListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cysanix.android.dialog.ActionButtonListener", "android.view.View", "v", "", "void"), 368);
    }
}

/*
 * Handles taps on the dialog's close icon. onClick packs itself, the view and a join point into a
 * MixCloseButtonClickClosure for AvoidFastClickAspectJ, and when run the body closes the dialog.
 * The static join point is created when the class loads.
 */
package com.cysanix.android.dialog;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MixCloseButtonListener implements View.OnClickListener {

    final MixTipDialogActivity activity;


    MixCloseButtonListener(MixTipDialogActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        JoinPoint mJoinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new MixCloseButtonClickClosure(new Object[]{this, v , mJoinPoint}).linkClosureAndJoinPoint(69648));
    }


    static final void onClick_aroundBody0(MixCloseButtonListener buttonListener, View v , JoinPoint joinPoint) {
        // Button type "0" with no event: in pull mode this reports the close as a feedback click
        // and records no statistic.
        buttonListener.activity.finishDialogThenFeedBackAndClickStatistic("0", null);
    }


    private static JoinPoint.StaticPart clickJoinPoint = null;


    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MixTipDialogActivity.java", MixCloseButtonListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cysanix.android.dialog.MixCloseButtonListener", "android.view.View", "v", "", "void"), 304);
    }
}

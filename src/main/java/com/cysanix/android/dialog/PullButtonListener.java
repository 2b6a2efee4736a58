/*
 * Handles a dialog button click when the dialog came from a pull message. onClick hands a
 * PullButtonClickClosure holding itself, the view and a join point to AvoidFastClickAspectJ, and
 * the body runs only if that advice invokes the closure. The body closes the dialog, sends
 * feedback and statistics, then asks the activity's DialogCallBack to open the button's url. The
 * static join point is built when the class loads.
 */
package com.cysanix.android.dialog;

import android.text.TextUtils;
import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PullButtonListener implements View.OnClickListener {

    final MixTipDialogActivity activity;
    final String btnType;
    final String event;
    final String url;


    PullButtonListener(MixTipDialogActivity activity, String btnType, String event, String url) {
        this.activity = activity;
        this.btnType = btnType;
        this.event = event;
        this.url = url;
    }


    @Override
    public void onClick(View v) {
        JoinPoint mJoinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new PullButtonClickClosure(new Object[]{this, v, mJoinPoint}).linkClosureAndJoinPoint(69648));
    }


    static final void onClick_aroundBody0(PullButtonListener buttonListener, View v , JoinPoint joinPoint) {
        buttonListener.activity.finishDialogThenFeedBackAndClickStatistic(buttonListener.btnType, buttonListener.event);
        // Finishing comes first. The web page opens only with a non-empty url and a callback, and
        // dialogCallBack is read from the activity rather than stored here.
        if (buttonListener.activity.dialogCallBack != null && !TextUtils.isEmpty(buttonListener.url))
            buttonListener.activity.dialogCallBack.showWebPage(buttonListener.activity, buttonListener.url);
    }


    private static JoinPoint.StaticPart clickJoinPoint = null;


    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("MixTipDialogActivity.java", PullButtonListener.class);
        clickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cysanix.android.dialog.PullButtonListener", "android.view.View", "v", "", "void"), 355);
    }
}

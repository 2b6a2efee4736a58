/*
 * Closes the share dialog when its close button is tapped, with each tap routed through
 * AvoidFastClickAspectJ. The static block builds one static join point for onClick when the class
 * loads. Each onClick wraps the tap in a join point and a closure and hands them to the aspect's
 * avoidViewFastClick, which decides whether the body runs. The body, onClick_aroundBody0, finishes
 * the held activity.
 */
package com.cysanix.cloudlive.pages.share;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

class ShareCloseClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart onClickJoinPoint;
    final ShareDialogActivity activity;

    static {
        initJoinPoint();
    }

    /**
     *  切点初始化
     */
    private static void initJoinPoint() {

        Factory factory = new Factory("ShareDialogActivity.java", ShareCloseClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.cysanix.cloudlive.pages.share.ShareCloseClickListener",
                        "android.view.View", "v", "", "void"), 63);

    }


    ShareCloseClickListener(ShareDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new join point is made for each tap, with this listener as both this and target and
        // the clicked view as argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ avoidFastClickAspectJ = AvoidFastClickAspectJ
                .aspectOf();
        ProceedingJoinPoint linkClosureAndJoinPoint = new ShareCloseClickListener$AjcClosure1
                (new Object[]{
                this, v, joinPoint}).linkClosureAndJoinPoint(69648);
        avoidFastClickAspectJ.avoidViewFastClick(linkClosureAndJoinPoint);
    }

    /**
     * Holds the real click behaviour. onClick never calls it directly, so it depends on the aspect
     * proceeding.
     */
    static final void onClick_aroundBody0(ShareCloseClickListener listener, View v, JoinPoint
            joinPoint) {
        listener.activity.finish();
    }
}

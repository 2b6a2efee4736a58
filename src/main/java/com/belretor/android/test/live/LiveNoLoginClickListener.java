/*
 * Starts a live session without account credentials when a view is clicked, with the click gated
 * by AvoidFastClickAspectJ. The description of onClick is built once, when the class loads. Each
 * click bundles listener, view and join point into a LiveNoLoginClickListenerClosure and hands it
 * to avoidViewFastClick. The body in onClick_aroundBody0 runs only if the aspect proceeds.
 */
package com.belretor.android.test.live;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LiveNoLoginClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    final TestLiveActivity activity;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("TestLiveActivity.java", LiveNoLoginClickListener.class);
        // Method-execution description of this class's public onClick(View v), read by the aspect.
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.test.live.LiveNoLoginClickListener",
                        "android.view.View", "v", "", "void"), 56);
    }

    LiveNoLoginClickListener(TestLiveActivity activity) {
        this.activity = activity;
    }

    static final void onClick_aroundBody0(LiveNoLoginClickListener listener, View view, JoinPoint point) {
        // Empty strings stand for account id and key, unlike LiveClickListener, which passes the
        // UserCoreInfo values.
        listener.activity.enterLive("", "");
    }

    @Override
    public void onClick(View view) {
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, view, point};
        // the aspect decides whether the click body runs
        aspect.avoidViewFastClick(new LiveNoLoginClickListenerClosure(state).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Clears the room-id field of TestLiveActivity on click, but sends every click through
 * AvoidFastClickAspectJ first. The static initializer builds a description of onClick once, when
 * the class loads. Each onClick then builds a join point from it, packs listener, view and join
 * point into a CleanClickListenerClosure, and passes that to avoidViewFastClick. The field is
 * cleared in onClick_aroundBody0, which runs only when the aspect proceeds through the closure.
 */
package com.belretor.android.test.live;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CleanClickListener implements View.OnClickListener {

    private static JoinPoint.StaticPart clickJoinPoint = null;

    final TestLiveActivity activity;

    static {
        initJoinPoint();
    }

    /**
     * Describes the public void onClick(View v) of this class as a method-execution join point, so
     * the aspect can see which method it guards.
     */
    private static void initJoinPoint() {
        Factory factory = new Factory("TestLiveActivity.java", CleanClickListener.class);
        clickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.test.live.CleanClickListener",
                        "android.view.View", "v", "", "void"), 63);
    }

    CleanClickListener(TestLiveActivity activity) {
        this.activity = activity;
    }

    /**
     * The click body itself, kept static so the closure can call it with the values it stored.
     */
    static final void onClick_aroundBody0(CleanClickListener listener, View view, JoinPoint point) {
        listener.activity.etRoomId.setText("");
    }

    @Override
    public void onClick(View view) {
        // Pairs the static description with this click: the listener as both this and target, and
        // the clicked view as the only argument.
        JoinPoint point = Factory.makeJP(clickJoinPoint, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, view, point};
        // the aspect decides whether the click body runs
        aspect.avoidViewFastClick(new CleanClickListenerClosure(state).linkClosureAndJoinPoint(69648));
    }
}

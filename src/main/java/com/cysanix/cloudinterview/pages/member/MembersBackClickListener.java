/*
 * Back-button handler for the member screen that finishes MembersActivity. The click goes through
 * AvoidFastClickAspectJ.avoidViewFastClick as a closure plus join point, and the finish call in
 * onClick_aroundBody0 is reached only through that closure.
 */
package com.cysanix.cloudinterview.pages.member;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MembersBackClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MembersActivity activity;

    static {
        ajc$preClinit();
    }

    // join point of onClick, passed to the fast-click guard
    private static void ajc$preClinit() {
        Factory factory = new Factory("MembersActivity.java", MembersBackClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.cysanix.cloudinterview.pages.member.MembersBackClickListener",
                        "android.view.View", "v", "", "void"), 84);
    }

    MembersBackClickListener(MembersActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs through the closure and closes the member screen.
     */
    static final void onClick_aroundBody0(MembersBackClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.finish();
    }

    @Override
    public void onClick(View v) {
        // The join point carries this listener and the clicked view, matching the static part
        // built in ajc$preClinit.
        JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new MembersBackClickListener$AjcClosure1(new Object[]{this, v, localJoinPoint}).linkClosureAndJoinPoint(69648));
    }
}

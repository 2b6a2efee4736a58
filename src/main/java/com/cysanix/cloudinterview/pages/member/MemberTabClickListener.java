/*
 * Click handler for one tab title on the member screen that switches the pager to the tab's stored
 * position. onClick does not switch directly: it builds a join point and passes a closure to
 * AvoidFastClickAspectJ.avoidViewFastClick. The page change in onClick_aroundBody0 is reached only
 * through that closure.
 */
package com.cysanix.cloudinterview.pages.member;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class MemberTabClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    final MembersActivity activity;
    final int position;

    static {
        ajc$preClinit();
    }

    // join point of onClick, passed to the fast-click guard
    private static void ajc$preClinit() {
        Factory factory = new Factory("MembersActivity.java", MemberTabClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.cysanix.cloudinterview.pages.member.MemberTabClickListener",
                        "android.view.View", "v", "", "void"), 316);
    }

    /**
     * The position is fixed per tab when MembersNavigatorAdapter creates the title view.
     */
    MemberTabClickListener(MembersActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * Runs through the closure. It uses the package-visible mViewPager of MembersActivity, so the
     * page index must match the pager's order.
     */
    static final void onClick_aroundBody0(MemberTabClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.mViewPager.setCurrentItem(listener.position);
    }

    @Override
    public void onClick(View v) {
        // The join point carries this listener and the clicked view, matching the static part
        // built in ajc$preClinit.
        JoinPoint localJoinPoint = Factory.makeJP(ajc$tjp_0, this, this, v);
        AvoidFastClickAspectJ.aspectOf().avoidViewFastClick(new MemberTabClickListener$AjcClosure1(new Object[]{this, v, localJoinPoint}).linkClosureAndJoinPoint(69648));
    }
}

/*
 * Back-button click listener for MddBasicActivity that routes each click through AspectJ around
 * advice. onClick builds a join point from the static part made once in the static initializer,
 * packs listener, view and join point into a GobackClickClosure, and passes it to
 * AvoidFastClickAspectJ. The closure runs onClickAroundBody, which calls
 * ButtonBlockUtil.block300ms on the view and then gobackButtonClick on the owning activity.
 */
package com.belretor.android.common.base;

import android.view.View;

import com.cysanix.android.commonutils.ButtonBlockUtil;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GobackClickListener implements View.OnClickListener{
    private static JoinPoint.StaticPart clickStaticPart = null;
    final MddBasicActivity activity;

    static {
        // Built once per class load, so each click only creates a join point and not its
        // signature.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("MddBasicActivity.java", GobackClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.belretor.android.common.base.GobackClickListener",
                        "android.view.View", "v", "", "void"), 73);
    }

    GobackClickListener(MddBasicActivity activity){
        this.activity = activity;
    }

    /**
     * Click body reached only through GobackClickClosure.run; gobackButtonClick can be overridden
     * by the activity subclass to change what going back does.
     */
    static final void onClickAroundBody(GobackClickListener listener, View view, JoinPoint joinPoint) {
        ButtonBlockUtil.block300ms(view);
        listener.activity.gobackButtonClick();
    }

    // The click body runs through AvoidFastClickAspectJ, which filters fast repeated clicks.
    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.avoidViewFastClick(new GobackClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}

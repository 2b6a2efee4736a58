/*
 * Back-arrow listener for the picker screen. onClick wraps the click in a join point and a
 * SelectCityBackClickClosure and passes it to the fast-click aspect. When the aspect lets it
 * through, the body calls the activity's backToParentActivity. The static join point is built
 * once, when the class is loaded.
 */
package com.belretor.android.pages.interesttab.view;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class SelectCityBackClickListener implements View.OnClickListener{
    //点击防抖切面使用的连接点
    private static JoinPoint.StaticPart onClickJoinPoint = null;
    final SelectCityOrJobActivity activity;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("SelectCityOrJobActivity.java", SelectCityBackClickListener.class);
        onClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick",
                        "com.belretor.android.pages.interesttab.view.SelectCityBackClickListener", "android.view.View", "v", "",
                        "void"), 368);
    }

    SelectCityBackClickListener(SelectCityOrJobActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs only through the closure; it neither copies the selection nor sets a result, so the
     * caller's map stays unchanged.
     */
    static final void onClick_aroundBody0(SelectCityBackClickListener listener, View v, JoinPoint joinPoint) {
        listener.activity.backToParentActivity();
    }

    @Override
    public void onClick(View v) {
        // Each click gets its own join point, built from the shared static part, with this
        // listener as target and the view as argument.
        JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, v);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.avoidViewFastClick(new SelectCityBackClickClosure(state).linkClosureAndJoinPoint(69648));
    }
}

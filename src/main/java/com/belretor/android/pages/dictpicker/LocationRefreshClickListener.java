/*
 * Handles taps on the retry text in the activity's error panel. onClick does not do the work
 * itself: it hands a closure to the fast-click aspect. That aspect decides whether
 * onClick_aroundBody0 runs, which shows the list panel and starts an automatic refresh.
 */
package com.belretor.android.pages.dictpicker;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class LocationRefreshClickListener implements View.OnClickListener {
    final OneListOneChoiceForLocationActivity activity;
    private static JoinPoint.StaticPart ajc$tjp_0;

    LocationRefreshClickListener(OneListOneChoiceForLocationActivity activity) {
        this.activity = activity;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("OneListOneChoiceForLocationActivity.java", LocationRefreshClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.dictpicker.LocationRefreshClickListener", "android.view.View", "v", "", "void"), 129);
    }

    /**
     * Holds the real click work; it reaches into the activity's bound refresh layout, so the
     * activity's views must already be bound when a tap arrives.
     */
    static final void onClick_aroundBody0(LocationRefreshClickListener listener, View view, JoinPoint joinPoint) {
        listener.activity.showView("data");
        listener.activity.mRefreshlayout.autoRefresh();
    }

    static {
        // The static join point part must exist before any onClick call, because every join point
        // built there refers to it.
        ajc$preClinit();
    }

    @Override
    public void onClick(View view) {
        JoinPoint makeJP = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspectOf = AvoidFastClickAspectJ.aspectOf();
        // The closure's run reads this array by position, so the order listener, view, join point
        // must not change.
        Object[] objArr = new Object[]{this, view, makeJP};
        aspectOf.avoidViewFastClick(new LocationRefreshClickListener$AjcClosure1(objArr).linkClosureAndJoinPoint(69648));
    }
}

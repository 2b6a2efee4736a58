/*
 * Handles taps on the title-bar city button. Each click is packed as an AspectJ join point plus
 * closure and passed to AvoidFastClickAspectJ, and the real work in onClickBody runs only if the
 * aspect proceeds into the closure. The static part describing onClick is built once when the
 * class loads and is reused for every click.
 */
package com.belretor.android.pages.chatarea;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class CityClickListener implements View.OnClickListener {

    CityClickListener(ChatAreaActivity activity) {
        this.activity = activity;
    }

     final ChatAreaActivity activity;
     private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ChatAreaActivity.java", CityClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.chatarea.CityClickListener", "android.view.View", "v", "", "void"), 117);
    }




    // Routed through the fast-click aspect before the body runs
    @Override
    public void onClick(View v) {
        // A new join point is made for each click, carrying this listener and the clicked view as
        // its arguments.
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint,	this, this, v);
        AvoidFastClickAspectJ	aspectOf = AvoidFastClickAspectJ.aspectOf();
        // The order must match the slots CityClickListener$AjcClosure1 reads: listener at 0, view
        // at 1, join point at 2.
        Object[] state = new Object[] {this, v, thisJoinPoint};
        org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint =  new CityClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648);	aspectOf.avoidViewFastClick(linkClosureAndJoinPoint); }

    /**
     * Logs the tap and opens the city picker with the loaded city list and the current city code;
     * the chosen city comes back through the activity's onActivityResult.
     */
    static final void onClickBody(CityClickListener listener, View v, JoinPoint joinPoint) { StatisticsClickEvent.setEvent("chatarea_city");
        ChatAreaSelectCityActivity.showActivity(listener.activity.mActivity, listener.activity.mItemsBeans, listener.activity.mCurrentCityCode); }


}

/*
 * Handles taps on the error view's refresh text. onClick wraps the click in an AspectJ join point
 * and closure and passes it to AvoidFastClickAspectJ, and onClickBody runs only when the aspect
 * proceeds. The body repeats the area request, which resets the screen to the loading state.
 */
package com.belretor.android.pages.chatarea;

import android.view.View;

import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RetryClickListener implements View.OnClickListener {
    RetryClickListener(DictObserver observer) {
        this.observer = observer;
    }
     final DictObserver observer;
     private static JoinPoint.StaticPart joinPoint = null;

    static {
        initJoinPoint();
    }

    private static void initJoinPoint() {
        Factory factory = new Factory("ChatAreaActivity.java", RetryClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.chatarea.RetryClickListener", "android.view.View", "v", "", "void"), 320);
    }

    // Routed through the fast-click aspect before the body runs
    @Override
    public void onClick(View v) {
        JoinPoint thisJoinPoint = Factory.makeJP(joinPoint,	this, this, v);
        AvoidFastClickAspectJ	aspectOf = AvoidFastClickAspectJ.aspectOf();
        // The slot order must match what RetryClickListener$AjcClosure1 reads back: listener, view,
        // join point.
        Object[] state = new Object[] {this, v, thisJoinPoint};
        org.aspectj.lang.ProceedingJoinPoint linkClosureAndJoinPoint =  new RetryClickListener$AjcClosure1(state).linkClosureAndJoinPoint(69648);	aspectOf.avoidViewFastClick(linkClosureAndJoinPoint); }

    /**
     * Reaches the activity through the observer's final host field, so the retry always goes to
     * the activity whose request failed.
     */
    static final void onClickBody(RetryClickListener listener, View v, JoinPoint joinPoint) { listener.observer.host.getDict(); }


}

/*
 * Resumes a LiveClickListener click for the aspect: run ignores its own arguments and passes the
 * stored listener, view and join point to onClick_aroundBody0, returning null.
 */
package com.belretor.android.test.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveClickListenerClosure extends AroundClosure {
    public LiveClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object returnObj = null;
        LiveClickListener.onClick_aroundBody0((LiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return returnObj;
    }
}

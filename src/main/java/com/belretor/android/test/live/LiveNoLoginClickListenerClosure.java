/*
 * Resumes a LiveNoLoginClickListener click for the aspect: run ignores its arguments and calls
 * onClick_aroundBody0 with the listener, view and join point stored in state, returning null.
 */
package com.belretor.android.test.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveNoLoginClickListenerClosure extends AroundClosure {
    public LiveNoLoginClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object returnObj = null;
        LiveNoLoginClickListener.onClick_aroundBody0((LiveNoLoginClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return returnObj;
    }
}

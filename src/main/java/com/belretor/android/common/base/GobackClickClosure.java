/*
 * Around-advice closure that carries the listener, clicked view and join point in its state array
 * and, when the aspect runs it, calls the listener's real click body.
 */
package com.belretor.android.common.base;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GobackClickClosure extends AroundClosure {

    public GobackClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = this.state;
        GobackClickListener.onClickAroundBody((GobackClickListener) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}

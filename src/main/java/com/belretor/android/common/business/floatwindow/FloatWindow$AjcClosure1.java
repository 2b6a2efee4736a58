/*
 * Carries the float window's click body through the fast-click aspect: run unpacks the saved
 * window, view and join point from state and calls onClick_aroundBody0.
 */
package com.belretor.android.common.business.floatwindow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FloatWindow$AjcClosure1 extends AroundClosure {
    public FloatWindow$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FloatWindow.onClick_aroundBody0((FloatWindow) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

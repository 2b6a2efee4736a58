/*
 * Wraps one push-toggle click into a closure. run reads the saved state array (listener, view,
 * join point) and calls the listener's click body, returning null.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PushToggleClickListener$AjcClosure1 extends AroundClosure {
    public PushToggleClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        PushToggleClickListener.onClick_aroundBody0((PushToggleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

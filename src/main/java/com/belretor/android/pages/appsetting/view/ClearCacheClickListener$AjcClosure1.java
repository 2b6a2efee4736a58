/*
 * Wraps one clear-cache click into a closure. run reads the state array saved at construction
 * (listener, view, join point) and calls the listener's click body, returning null.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearCacheClickListener$AjcClosure1 extends AroundClosure {
    public ClearCacheClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        ClearCacheClickListener.onClick_aroundBody0((ClearCacheClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

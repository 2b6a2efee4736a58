/*
 * Holds a refresh listener, its view and a join point as closure state so the AspectJ around
 * advice can run the real refresh-click body through run.
 */
package com.belretor.android.pages.dictpicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocationRefreshClickListener$AjcClosure1 extends AroundClosure {
    public LocationRefreshClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on onClick packing state as listener, view, join point in exactly that
        // order.
        LocationRefreshClickListener.onClick_aroundBody0((LocationRefreshClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

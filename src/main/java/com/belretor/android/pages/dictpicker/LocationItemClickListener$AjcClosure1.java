/*
 * Holds a click listener, its view and a join point as closure state so the AspectJ around advice
 * can run the real item-click body when it allows the click to proceed.
 */
package com.belretor.android.pages.dictpicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LocationItemClickListener$AjcClosure1 extends AroundClosure {
    public LocationItemClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // run ignores its argument array and casts state[0], state[1] and state[2] in the order
        // the caller packed them.
        LocationItemClickListener.onClick_aroundBody0((LocationItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

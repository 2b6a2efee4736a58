package com.belretor.android.pages.common.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the "add description" link on a work entry. It unpacks the state array built in
 * AddWorkDescClickListener.onClick.
 */
public class AddWorkDescClickListener$AjcClosure1 extends AroundClosure {
    public AddWorkDescClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order is listener, view, join point.
        AddWorkDescClickListener.onClick_aroundBody0((AddWorkDescClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.belretor.android.pages.dictpicker;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * state holds the listener, the view and the join point, in that order. run unpacks them and calls
 * the click body.
 */
public class OneListOneChoiceForLocationActivity$2$AjcClosure1 extends AroundClosure {
    public OneListOneChoiceForLocationActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        OneListOneChoiceForLocationActivity$2.onClick_aroundBody0((OneListOneChoiceForLocationActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Wraps a click on the activity as an AspectJ around-closure: run ignores its args, unpacks the
 * activity, view and join point from state slots 0 to 2, calls onClick_aroundBody0 with them, and
 * returns null.
 */
package com.belretor.android.pages.resumecomplete;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CompleteResumeActivity$AjcClosure1 extends AroundClosure {
    public CompleteResumeActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CompleteResumeActivity.onClick_aroundBody0((CompleteResumeActivity) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}

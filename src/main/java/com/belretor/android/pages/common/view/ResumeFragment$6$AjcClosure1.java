package com.belretor.android.pages.common.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the "add description" link on a work entry. It unpacks the state array built in
 * ResumeFragment$6.onClick.
 */
public class ResumeFragment$6$AjcClosure1 extends AroundClosure {
    public ResumeFragment$6$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order is listener, view, join point.
        ResumeFragment$6.onClick_aroundBody0((ResumeFragment$6) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

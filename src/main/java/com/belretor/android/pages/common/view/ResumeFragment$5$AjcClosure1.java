package com.belretor.android.pages.common.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for taps on an intention row. It unpacks the state array built in
 * ResumeFragment$5.onClick.
 */
public class ResumeFragment$5$AjcClosure1 extends AroundClosure {
    public ResumeFragment$5$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order is listener, view, join point.
        ResumeFragment$5.onClick_aroundBody0((ResumeFragment$5) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.belretor.android.pages.common.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for taps on an intention row. It unpacks the state array built in
 * JobIntentionClickListener.onClick.
 */
public class JobIntentionClickListener$AjcClosure1 extends AroundClosure {
    public JobIntentionClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The order is listener, view, join point.
        JobIntentionClickListener.onClick_aroundBody0((JobIntentionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

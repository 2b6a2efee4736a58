package com.belretor.android.pages.jobsearch;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs the overlay click body once AvoidFastClickAspectJ lets the click through.
 */
public class JobSearchResultActivity$1$AjcClosure1 extends AroundClosure {

    public JobSearchResultActivity$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        // state holds {listener, view, join point}, as built in JobSearchResultActivity$1.onClick.
        JobSearchResultActivity$1.onClick_aroundBody0((JobSearchResultActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

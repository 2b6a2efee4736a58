/*
 * Closure the fast-click aspect runs for the activity's clicks; run reads state as activity, view
 * and join point, in the order JobSearchResultActivity.onClick builds it.
 */
package com.belretor.android.pages.jobsearch;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JobSearchResultActivity$AjcClosure1 extends AroundClosure {

    public JobSearchResultActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        JobSearchResultActivity.onClick_aroundBody0((JobSearchResultActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

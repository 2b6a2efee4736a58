/*
 * Closure that AvoidFastClickAspectJ runs to reach performOnClick. run ignores its args and
 * unpacks the state built in onClick (activity, view, join point) in that order.
 */
package com.belretor.android.pages.companyblacklist.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CompanyBlackListActivityOnClickClosure extends AroundClosure {
    public CompanyBlackListActivityOnClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CompanyBlackListActivity.performOnClick((CompanyBlackListActivity)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

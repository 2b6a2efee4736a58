/*
 * Carries {activity, view, joinPoint} to the fast-click aspect; when run, it calls onClickBody
 * with those stored values and ignores the args passed to run.
 */
package com.belretor.android.pages.companyblacklist.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CompanySearchResultActivity.onClickBody((CompanySearchResultActivity) state[0], (View) state[1], ((JoinPoint) state[2]));
        return null;
    }
}

/*
 * Closure the fast-click aspect runs to reach performOnItemChildClick. run ignores its args and
 * unpacks the state built in onItemChildClick, unboxing the position with Conversions.intValue;
 * indexes 0 to 4 must keep that array's order.
 */
package com.belretor.android.pages.companyblacklist.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CompanyBlackListActivityOnItemChildClickClosure extends AroundClosure {
    public CompanyBlackListActivityOnItemChildClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        CompanyBlackListActivity.performOnItemChildClick((CompanyBlackListActivity)state[0], (BaseQuickAdapter)state[1], (View)state[2], Conversions.intValue(state[3]), (JoinPoint)state[4]);
        return null;
    }
}

/*
 * Carries {activity, adapter, view, boxed position, joinPoint} to the fast-click aspect. When run,
 * it unboxes the position and calls onItemChildClickBody with the stored values, ignoring its own
 * args array.
 */
package com.belretor.android.pages.companyblacklist.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnItemChildClickClosure extends AroundClosure {
    public OnItemChildClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CompanySearchResultActivity.onItemChildClickBody((CompanySearchResultActivity) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

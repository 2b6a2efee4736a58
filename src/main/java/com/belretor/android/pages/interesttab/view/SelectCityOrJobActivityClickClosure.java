/*
 * Lets the fast-click aspect run the activity's own click body later. run unpacks activity, view
 * and join point from the saved state array, calls SelectCityOrJobActivity.onClick_aroundBody0,
 * and returns null.
 */
package com.belretor.android.pages.interesttab.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectCityOrJobActivityClickClosure extends AroundClosure {
    public SelectCityOrJobActivityClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        SelectCityOrJobActivity.onClick_aroundBody0((SelectCityOrJobActivity) (state[0]), (View) (state[1]), (JoinPoint) state[2]);
        return null;
    }
}

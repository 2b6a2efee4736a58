/*
 * Lets the fast-click aspect run the back button's click body later. run takes listener, view and
 * join point from the saved state array, calls SelectCityBackClickListener.onClick_aroundBody0,
 * and returns null.
 */
package com.belretor.android.pages.interesttab.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectCityBackClickClosure extends AroundClosure {
    public SelectCityBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        SelectCityBackClickListener.onClick_aroundBody0((SelectCityBackClickListener) (state[0]), (View) (state[1]), (JoinPoint) state[2]);
        return null;
    }
}

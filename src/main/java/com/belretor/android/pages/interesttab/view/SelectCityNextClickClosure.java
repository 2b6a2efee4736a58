/*
 * Lets the fast-click aspect run the Next button's click body later. run unpacks listener, view
 * and join point from the saved state array, calls
 * SelectCityNextClickListener.onClick_aroundBody0, and returns null.
 */
package com.belretor.android.pages.interesttab.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectCityNextClickClosure extends AroundClosure {
    public SelectCityNextClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        SelectCityNextClickListener.onClick_aroundBody0((SelectCityNextClickListener) (state[0]), (View) (state[1]), (JoinPoint) state[2]);
        return null;
    }
}

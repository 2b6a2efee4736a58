/*
 * Holds a right-list row holder, the clicked view and the click join point as its state array.
 * When the fast-click aspect proceeds, run unpacks them in that order, calls the holder's click
 * body and returns null.
 */
package com.belretor.android.pages.interesttab.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SelectCityRightRecyclerAdapter$SelectCityRightRecyclerHolder$AjcClosure1 extends AroundClosure {
    public SelectCityRightRecyclerAdapter$SelectCityRightRecyclerHolder$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[])this.state;
        SelectCityRightRecyclerAdapter.SelectCityRightRecyclerHolder.onClickBody((SelectCityRightRecyclerAdapter.SelectCityRightRecyclerHolder)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}

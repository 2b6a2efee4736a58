/*
 * Lets the fast-click aspect run the bottom chip's click body later. run unpacks the saved state
 * array as listener, view and join point, in that order, passes them to
 * BottomItemClickListener.onClick_aroundBody0, and returns null.
 */
package com.belretor.android.pages.interesttab.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BottomItemClickClosure extends AroundClosure {
    public BottomItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[]) this.state);
        BottomItemClickListener.onClick_aroundBody0((BottomItemClickListener) (state[0]), (View) (state[1]), (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Closure the fast-click aspect runs to carry out a CommonTabView tap: run reads the tab view, the
 * tapped view and the join point from state, in that order, and passes them to onClickBody.
 */
package com.belretor.android.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CommonTabView$AjcClosure1 extends AroundClosure {
    public CommonTabView$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CommonTabView.onClickBody((CommonTabView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds the state array built in CommonFilterTabView.onClick and runs the real click handling when
 * the fast-click aspect lets it proceed.
 */
package com.cysanix.android.view.common;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {super(state);}

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Unpacks in the order onClick packed it: tab view, clicked view, join point.
        CommonFilterTabView tabView = (CommonFilterTabView)state[0];
        CommonFilterTabView.onClickAroundBody(tabView, (View) state[1], (JoinPoint) state[2]);
        // onClick returns void, so there is nothing to pass back.
        return null;
    }
}

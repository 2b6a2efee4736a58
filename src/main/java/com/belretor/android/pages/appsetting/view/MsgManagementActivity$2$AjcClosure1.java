package com.belretor.android.pages.appsetting.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for the clear-cache click. run unpacks state as [listener, view, joinPoint] and calls
 * the real click body.
 */
public class MsgManagementActivity$2$AjcClosure1 extends AroundClosure {
    public MsgManagementActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        MsgManagementActivity$2.onClick_aroundBody0((MsgManagementActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

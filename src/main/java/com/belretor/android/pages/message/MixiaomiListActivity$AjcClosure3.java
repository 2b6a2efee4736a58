/*
 * Holds an onClick call's activity, view and join point in state slots 0 to 2; run casts them back
 * in that order and calls the static click body.
 */
package com.belretor.android.pages.message;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MixiaomiListActivity$AjcClosure3 extends AroundClosure {
    public MixiaomiListActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MixiaomiListActivity.onClick_aroundBody2((MixiaomiListActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

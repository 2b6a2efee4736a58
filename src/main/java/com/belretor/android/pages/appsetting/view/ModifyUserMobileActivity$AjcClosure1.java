/*
 * Carries the arguments of one click (the activity, the clicked view and its join point) so the
 * click advice can later run the real click handling through run.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ModifyUserMobileActivity$AjcClosure1 extends AroundClosure {
    public ModifyUserMobileActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override // org.aspectj.runtime.internal.AroundClosure
    public Object run(Object[] args) {
        Object[] state = this.state;
        ModifyUserMobileActivity.onClick_aroundBody0((ModifyUserMobileActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

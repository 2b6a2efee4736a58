/*
 * Carries one onClick call of AuthenticationCodeInputActivity through the click aspect: the state
 * array holds the activity, the clicked view and the join point in that order, and run hands them
 * to onClick_aroundBody0.
 */
package com.belretor.android.pages.usermanager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AuthenticationCodeInputActivity$AjcClosure1 extends AroundClosure {
    public AuthenticationCodeInputActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        AuthenticationCodeInputActivity activity = (AuthenticationCodeInputActivity) this.state[0];
        View view = (View) this.state[1];
        JoinPoint joinPoint = (JoinPoint) this.state[2];
        AuthenticationCodeInputActivity.onClick_aroundBody0(activity, view, joinPoint);
        return null;
    }
}

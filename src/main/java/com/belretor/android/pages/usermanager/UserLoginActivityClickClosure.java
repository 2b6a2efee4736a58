/*
 * Runs an activity click for the fast-click aspect: it unpacks the activity, view and join point
 * held in state and calls UserLoginActivity.handleClick.
 */
package com.belretor.android.pages.usermanager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserLoginActivityClickClosure extends AroundClosure {
    public UserLoginActivityClickClosure(Object[] args) {
        super(args);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserLoginActivity.handleClick((UserLoginActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

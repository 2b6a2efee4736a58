/*
 * Runs a clause-span tap for the fast-click aspect: it unpacks the span, widget and join point
 * held in state and calls UserLoginClauseSpan.handleClick.
 */
package com.belretor.android.pages.usermanager;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserLoginClauseSpanClickClosure extends AroundClosure {
    public UserLoginClauseSpanClickClosure(Object[] args) {
        super(args);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserLoginClauseSpan.handleClick((UserLoginClauseSpan) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

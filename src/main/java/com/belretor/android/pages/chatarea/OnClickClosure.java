/*
 * Calls the activity's handleClick with the activity, view and join point stored at indices 0, 1
 * and 2 by onClick; the run argument is not used.
 */
package com.belretor.android.pages.chatarea;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatAreaSelectCityActivity.handleClick((ChatAreaSelectCityActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

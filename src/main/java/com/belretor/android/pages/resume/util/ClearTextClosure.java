/*
 * Around-advice closure whose run unpacks a listener, a view and a join point from its state
 * array, in that order, and passes them to ClearTextClickListener.clearText, always returning
 * null.
 */
package com.belretor.android.pages.resume.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClearTextClosure extends AroundClosure {
    public ClearTextClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ClearTextClickListener.clearText(((ClearTextClickListener) (state[0])), ((View) (state[1])), ((JoinPoint) (state[2])));
        return null;
    }
}

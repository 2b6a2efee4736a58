/*
 * Carries the activity, the clicked view and the join point to AvoidFastClickAspectJ; when the
 * aspect proceeds, run reads them at positions 0, 1 and 2, calls
 * AuthenticationActivity.onClickBody and returns null.
 */
package com.belretor.android.pages.usermanager.area;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        Object target = state[0];
        View view = (View) state[1];
        AuthenticationActivity.onClickBody((AuthenticationActivity) target, view, (JoinPoint) state[2]);
        return null;
    }
}

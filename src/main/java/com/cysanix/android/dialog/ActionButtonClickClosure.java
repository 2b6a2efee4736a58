/*
 * Carries a listener, clicked view and join point, and when run performs ActionButtonListener's
 * click body.
 */
package com.cysanix.android.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionButtonClickClosure extends AroundClosure {
    public ActionButtonClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0, 1 and 2 follow the array order built in ActionButtonListener.onClick; run
        // ignores its own args.
        ActionButtonListener.onClick_aroundBody0((ActionButtonListener) state[0], (View) state[1] , (JoinPoint) state[2]);
        return null;
    }
}

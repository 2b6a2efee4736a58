/*
 * Carries a close listener, clicked view and join point, and when run performs
 * MixCloseButtonListener's click body.
 */
package com.cysanix.android.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MixCloseButtonClickClosure extends AroundClosure {
    public MixCloseButtonClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0, 1 and 2 follow the array order built in MixCloseButtonListener.onClick; run
        // ignores its own args.
        MixCloseButtonListener.onClick_aroundBody0((MixCloseButtonListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

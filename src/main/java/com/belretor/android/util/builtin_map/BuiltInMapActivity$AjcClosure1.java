/*
 * Holds the activity, the clicked view and the join point, so that when the fast-click aspect
 * proceeds, run() calls BuiltInMapActivity.onClick_aroundBody0 with them.
 */
package com.belretor.android.util.builtin_map;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuiltInMapActivity$AjcClosure1 extends AroundClosure {
    public BuiltInMapActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BuiltInMapActivity.onClick_aroundBody0((BuiltInMapActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds the listener, the clicked view and the join point; when the fast-click aspect proceeds,
 * run() passes them on to NavClickListener.onClick_aroundBody0.
 */
package com.belretor.android.util.builtin_map;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NavClickListener$AjcClosure1 extends AroundClosure {
    public NavClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NavClickListener.onClick_aroundBody0((NavClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

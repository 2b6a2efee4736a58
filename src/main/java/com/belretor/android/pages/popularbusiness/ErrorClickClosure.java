/*
 * Holds the arguments of one ErrorClickListener click so that the around advice can later run the
 * listener's body through this closure.
 */
package com.belretor.android.pages.popularbusiness;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ErrorClickClosure extends AroundClosure {
    public ErrorClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array order is fixed by ErrorClickListener.onClick: listener, clicked view,
        // join point; reordering either side breaks these casts.
        ErrorClickListener.onClick_aroundBody0((ErrorClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

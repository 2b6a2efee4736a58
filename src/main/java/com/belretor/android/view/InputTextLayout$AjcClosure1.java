/*
 * Wraps an InputTextLayout click as a closure: run unpacks the stored layout, clicked view and
 * join point, calls InputTextLayout.onClickBody, and returns null.
 */
package com.belretor.android.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InputTextLayout$AjcClosure1 extends AroundClosure {
    public InputTextLayout$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        InputTextLayout.onClickBody((InputTextLayout)this.state[0], (View)this.state[1], (JoinPoint)this.state[2]);
        return null;
    }
}

/*
 * Lets the aspect run the click body later. run ignores its arguments, unpacks the stored
 * listener, view and join point in that order, calls onClickBody with them, and returns null.
 */
package com.belretor.android.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TextCleanerClickListenerClosure extends AroundClosure {
    public TextCleanerClickListenerClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        TextCleanerClickListener.onClickBody((TextCleanerClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

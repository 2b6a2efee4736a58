/*
 * Wraps the type-label click body of TypeClickListener as an AspectJ around-closure. run reads the
 * stored array as listener, view and join point and calls onClickAroundBody.
 */
package com.belretor.android.pages.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TypeClickListener$AjcClosure1 extends AroundClosure {
    public TypeClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The indexes must match the args array assembled in TypeClickListener.onClick.
        TypeClickListener.onClickAroundBody((TypeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Adapts the delete click body of DeleteClickListener to AspectJ's AroundClosure. The constructor
 * stores the argument array. run unpacks it as listener, clicked view and join point, then calls
 * onClickAroundBody.
 */
package com.belretor.android.pages.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DeleteClickListener$AjcClosure1 extends AroundClosure {
    public DeleteClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The casts follow the order of the args array built in DeleteClickListener.onClick, so
        // both places must change together.
        DeleteClickListener.onClickAroundBody((DeleteClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

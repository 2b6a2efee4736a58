/*
 * Wraps the send click body of SendClickListener as an AspectJ around-closure. run reads the
 * stored array as listener, view and join point and calls onClickAroundBody.
 */
package com.belretor.android.pages.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SendClickListener$AjcClosure1 extends AroundClosure {
    public SendClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        // The indexes follow the args array built in SendClickListener.onClick.
        SendClickListener.onClickAroundBody((SendClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

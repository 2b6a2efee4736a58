/*
 * Holds the cancel listener, clicked view and join point, and on run passes them to
 * WorkExpCancelClickListener.onClickBody.
 */
package com.belretor.android.pages.resume.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WorkExpCancelClickListener$AjcClosure1 extends AroundClosure {
    public WorkExpCancelClickListener$AjcClosure1(Object[] args) {
		super(args);
	}

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0, 1 and 2 match the order of the array built in onClick.
        WorkExpCancelClickListener.onClickBody((WorkExpCancelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

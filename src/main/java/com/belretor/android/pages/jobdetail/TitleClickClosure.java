/*
 * Closure for tab-title clicks: its state holds the listener, view and join point, and run passes
 * them to onClick_aroundBody1 when the aspect proceeds.
 */
package com.belretor.android.pages.jobdetail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TitleClickClosure extends AroundClosure {
	public TitleClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		TitleClickListener.onClick_aroundBody1((TitleClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}

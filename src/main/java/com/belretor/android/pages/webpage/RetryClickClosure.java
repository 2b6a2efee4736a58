/*
 * Lets the click aspect run RetryClickListener's retry body later; run ignores its args and
 * unpacks the state array, which must hold the listener, the View and the JoinPoint in that order.
 */
package com.belretor.android.pages.webpage;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class RetryClickClosure extends AroundClosure {
	public RetryClickClosure(Object[] state) {
		super(state);
	}
	public Object run(Object[] args) {
		Object[] state = this.state;
		RetryClickListener.onClick_aroundBody0((com.belretor.android.pages.webpage.RetryClickListener) state[0], (android.view.View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}

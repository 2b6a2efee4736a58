/*
 * Closure for CompanyDetailActivity clicks: its state holds the activity, view and join point, and
 * run passes them to onClick_aroundBody0 when the aspect proceeds.
 */
package com.belretor.android.pages.jobdetail;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CompanyDetailClickClosure extends AroundClosure {
	public CompanyDetailClickClosure(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		CompanyDetailActivity.onClick_aroundBody0((CompanyDetailActivity) state[0], (View) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}

/*
 * Holds one error-layout click's listener, view and JoinPoint. When the advice proceeds, run
 * passes them to performReload in that order.
 */
package com.belretor.android.pages.resume;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReloadClickClosure extends AroundClosure {
public ReloadClickClosure(Object[] args) { super(args); }
public Object run(Object[] args) {
	Object[] state = this.state;
	ReloadClickListener.performReload((ReloadClickListener)  state[0], (View)  state[1], (JoinPoint)  state[2]);
	return null;
	}
}

/*
 * Holds the arguments of one intercepted share-item click. When the aspect's advice proceeds, run
 * unpacks the state array in the order onItemClick filled it and calls performItemClick.
 */
package com.belretor.android.pages.resume;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
public ItemClickClosure(Object[] args) { super(args); }
public Object run(Object[] args) {
	Object[] state = this.state;
	ResumeShareActivity.performItemClick((ResumeShareActivity)  state[0], (BaseQuickAdapter)  state[1], (View)  state[2], Conversions.intValue(state[3]), (JoinPoint)  state[4]);
	return null;
	}
}

/*
 * Closure built in ResumeFragment.onClick; run unpacks the fragment, the clicked view and the join
 * point in that order and calls onClick_aroundBody2.
 */
package com.belretor.android.pages.common.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResumeFragment$AjcClosure3 extends AroundClosure {
    public ResumeFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ResumeFragment.onClick_aroundBody2((ResumeFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

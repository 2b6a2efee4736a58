/*
 * Holds the click state built by ResumeExpectSalaryActivity.onClick and, when the aspect runs it,
 * casts the three entries back and calls onClickAroundBody. It ignores args and always returns
 * null.
 */
package com.belretor.android.pages.resume;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResumeExpectSalaryActivityOnClickClosure extends AroundClosure{
    public ResumeExpectSalaryActivityOnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        ResumeExpectSalaryActivity.onClickAroundBody((ResumeExpectSalaryActivity) state[0],(View) state[1],(JoinPoint) state[2]);
        return null;
    }
}

/*
 * Closure used by the NeedLogin path in ResumeFragment.onClick_aroundBody2: run unpacks the
 * fragment, the call target and the join point from state and calls
 * refreshResumeFragmentNeedLogin_aroundBody0.
 */
package com.belretor.android.pages.common.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResumeFragment$AjcClosure1 extends AroundClosure {
    public ResumeFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ResumeFragment.refreshResumeFragmentNeedLogin_aroundBody0((ResumeFragment) state[0], (ResumeFragment) state[1], (JoinPoint) state[2]);
        return null;
    }
}

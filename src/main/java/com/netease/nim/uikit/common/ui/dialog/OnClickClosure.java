/*
 * AspectJ around-closure that holds the fragment, the clicked view and the join point in its state
 * array. When run, it passes them to ReportHrFragment.onClickBody, ignores the run arguments and
 * returns null.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {

    public OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ReportHrFragment.onClickBody((ReportHrFragment) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

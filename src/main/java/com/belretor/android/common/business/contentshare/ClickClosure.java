/*
 * Packs the activity, the clicked view and the join point into a state array, so the around advice
 * can later run the close-button click body through run.
 */
package com.belretor.android.common.business.contentshare;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickClosure extends AroundClosure {
    public ClickClosure(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        ShareDialogActivity shareDialogActivity = (ShareDialogActivity)(this.state[0]);
        View view = (View)(this.state[1]);
        JoinPoint joinPoint = (JoinPoint)(this.state[2]);
        ShareDialogActivity.onClick_aroundBody2(shareDialogActivity, view, joinPoint);
        return null;
    }
}

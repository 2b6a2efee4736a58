/*
 * Carries the dialog, clicked view and join point so the fast-click aspect can run the click body
 * later.
 */
package com.cysanix.android.wheel.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SalaryDialogOnClickClosure extends AroundClosure {

    public SalaryDialogOnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Indexes follow the array built in SalaryDialog.onClick.
        Object[] state = this.state;
        SalaryDialog.onClickBody((SalaryDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }

}

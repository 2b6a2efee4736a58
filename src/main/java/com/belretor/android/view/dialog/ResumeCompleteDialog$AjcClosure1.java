/*
 * Holds ResumeCompleteDialog.onClick's state array; run casts slot 0 to the dialog, slot 1 to the
 * View and slot 2 to the JoinPoint, calls onClick_aroundBody0, and returns null.
 */
package com.belretor.android.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ResumeCompleteDialog$AjcClosure1 extends AroundClosure {
    public ResumeCompleteDialog$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ResumeCompleteDialog.onClick_aroundBody0((ResumeCompleteDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

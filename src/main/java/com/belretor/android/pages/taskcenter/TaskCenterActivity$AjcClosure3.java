/*
 * Holds the arguments of an intercepted view click; run passes them to onClick_aroundBody2 in the
 * order onClick packed them.
 */
package com.belretor.android.pages.taskcenter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskCenterActivity$AjcClosure3 extends AroundClosure {
    public TaskCenterActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        TaskCenterActivity.onClick_aroundBody2((TaskCenterActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Closure that the fast-click aspect runs to carry out a click. Its state array holds the
 * activity, the clicked view and the join point, and run passes these to handleClick in that
 * order.
 */
package com.belretor.android.pages.taskcenter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TaskCenterDialogActivity$AjcClosure1 extends AroundClosure {
    public TaskCenterDialogActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;

        TaskCenterDialogActivity.handleClick((TaskCenterDialogActivity) state[0], ((View) state[1]),
                ((JoinPoint) state[2]));

        return null;
    }
}

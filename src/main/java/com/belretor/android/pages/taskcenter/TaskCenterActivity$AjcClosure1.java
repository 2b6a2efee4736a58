/*
 * Holds the arguments of an intercepted item-child click; when the fast-click aspect proceeds, run
 * unpacks them into onItemChildClick_aroundBody0.
 */
package com.belretor.android.pages.taskcenter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class TaskCenterActivity$AjcClosure1 extends AroundClosure {
    public TaskCenterActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Indices must match the state array built in onItemChildClick, and the boxed position is
        // turned back into an int.
        TaskCenterActivity.onItemChildClick_aroundBody0((TaskCenterActivity) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

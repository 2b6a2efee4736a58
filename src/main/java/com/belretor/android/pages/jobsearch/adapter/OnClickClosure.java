/*
 * Carries the holder, clicked view and join point packed by AssociateRecyclerHolder.onClick. When
 * run, it calls onClickBody with them, ignores run's own args and returns null.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state order must match the array built in onClick: holder, view, join point. Any
        // other order fails here with a ClassCastException.
        AssociateRecyclerAdapter.AssociateRecyclerHolder.onClickBody((AssociateRecyclerAdapter.AssociateRecyclerHolder) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}

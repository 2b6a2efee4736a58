/*
 * AspectJ around-closure holding a PositiveClickListener, the clicked view and the join point.
 * When the aspect runs it, run forwards them to the listener's onClickBody and returns null.
 */
package com.belretor.android.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PositiveClickClosure extends AroundClosure
{
    public PositiveClickClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        ConfirmDialog.PositiveClickListener.onClickBody((ConfirmDialog.PositiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

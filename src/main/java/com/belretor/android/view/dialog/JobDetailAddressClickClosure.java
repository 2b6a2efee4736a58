/*
 * AspectJ around-closure holding the dialog, clicked view and join point in its state array. When
 * the aspect runs it, run forwards them to JobDetailAddressDialog.onClickBody and returns null.
 */
package com.belretor.android.view.dialog;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JobDetailAddressClickClosure extends AroundClosure
{
    public JobDetailAddressClickClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] state = this.state;
        JobDetailAddressDialog.onClickBody((JobDetailAddressDialog) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

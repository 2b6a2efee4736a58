/*
 * Wraps an item click so AvoidFastClickAspectJ can run it: run unpacks the stored state and calls
 * handleClick.
 */
package com.belretor.android.view.recyclerview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {

    public ItemClickClosure(Object[] state) {

        super(state);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        // Indices 0, 1 and 2 must match the array built in ItemClickListener.onClick.
        DataSectionGridAdapter.ItemClickListener.handleClick((DataSectionGridAdapter.ItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Holds the arguments of a city cell click until the fast-click aspect decides to proceed; run
 * then unpacks the stored listener, view and join point and passes them to
 * CityCellClickListener.handleClick.
 */
package com.belretor.android.pages.jobsearch.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CityCellClickListener$AjcClosure1 extends AroundClosure {
    public CityCellClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the slot order that CityCellClickListener.onClick uses when it fills
        // the array.
        CityCellClickListener.handleClick((CityCellClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

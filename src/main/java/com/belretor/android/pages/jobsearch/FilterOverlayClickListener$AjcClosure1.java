/*
 * Closure that the fast-click aspect runs to perform an overlay click: run unpacks its state and
 * calls FilterOverlayClickListener.onClick_aroundBody0, returning null because the click has no
 * result.
 */
package com.belretor.android.pages.jobsearch;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FilterOverlayClickListener$AjcClosure1 extends AroundClosure {

    public FilterOverlayClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        // state holds {listener, view, join point}, as built in FilterOverlayClickListener.onClick.
        FilterOverlayClickListener.onClick_aroundBody0((FilterOverlayClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

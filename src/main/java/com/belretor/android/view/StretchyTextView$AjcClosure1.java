/*
 * Carries one StretchyTextView click into AspectJ around advice, which can later run the click
 * body with the state captured here.
 */
package com.belretor.android.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StretchyTextView$AjcClosure1 extends AroundClosure {
    public StretchyTextView$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state array holds the view, the clicked view and the join point, in that order.
        StretchyTextView.onClick_aroundBody0((StretchyTextView) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Closure passed to the fast-click aspect for tag taps. run unpacks the listener, view and join
 * point, in the order onClick stored them, and calls onClickAroundBody.
 */
package com.belretor.android.pages.jobdetail.util;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class TagItemClickClosure extends AroundClosure {

    public TagItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        TagItemClickListener.onClickAroundBody((TagItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

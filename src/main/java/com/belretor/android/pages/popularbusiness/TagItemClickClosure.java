/*
 * Holds the arguments of one TagItemClickListener click so that the around advice can later run
 * the cell-click body through this closure.
 */
package com.belretor.android.pages.popularbusiness;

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
        // The state array order is fixed by TagItemClickListener.onClick: listener, clicked view,
        // join point; changing either side breaks these casts.
        TagItemClickListener.onClick_aroundBody0((TagItemClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

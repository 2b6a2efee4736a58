/*
 * Holds the activity, view and join point for the fast-click aspect; run ignores its arguments and
 * calls onClickBody from the stored state.
 */
package com.belretor.android.pages.aiinterview;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state=this.state;
        ((AiInterviewCustomActivity) state[0]).onClickBody((View) state[1]);
        return null;
    }
}

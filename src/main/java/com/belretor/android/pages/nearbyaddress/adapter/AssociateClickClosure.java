/*
 * Lets the fast-click aspect call the listener's real click handling through run.
 */
package com.belretor.android.pages.nearbyaddress.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// Around-closure that runs the original click body for AvoidFastClickAspectJ
public class AssociateClickClosure extends AroundClosure {

    public AssociateClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The state array is the args array built in AssociateClickListener.onClick, so index 0 is
        // the listener, 1 the view and 2 the join point.
        Object[] state = (Object[]) this.state;
        AssociateClickListener this_ = (AssociateClickListener) state[0];
        AssociateClickListener.onClick_aroundBody0(this_, (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Around-advice closure: run unpacks its stored state and calls the activity's real onClick body
 * with it.
 */
package com.cysanix.cloudinterview.pages;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WaitingRoomActivity$AjcClosure1 extends AroundClosure {
    public WaitingRoomActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts expect the state in the order activity, view, join point.
        WaitingRoomActivity.onClick_aroundBody0((WaitingRoomActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

package com.cysanix.cloudinterview.pages.member;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the real onClick body. The state order is target, view, join
 * point, as packed in onClick.
 */
public class MembersBackClickListener$AjcClosure1 extends AroundClosure {
    public MembersBackClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MembersBackClickListener.onClick_aroundBody0((MembersBackClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

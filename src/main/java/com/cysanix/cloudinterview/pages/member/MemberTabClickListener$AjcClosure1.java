package com.cysanix.cloudinterview.pages.member;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure that runs the real onClick body. The state order is target, view, join
 * point, as packed in onClick.
 */
public class MemberTabClickListener$AjcClosure1 extends AroundClosure {
    public MemberTabClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MemberTabClickListener.onClick_aroundBody0((MemberTabClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

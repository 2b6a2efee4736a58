/*
 * Closure whose run calls AiInterviewEndActivity.onClick_aroundBody0 with the activity, view and
 * join point stored in its state array, and returns null.
 */
package com.cysanix.aiinterview.pages;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiInterviewEndActivity$AjcClosure1 extends AroundClosure {
    public AiInterviewEndActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AiInterviewEndActivity.onClick_aroundBody0((AiInterviewEndActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}

/*
 * Carries the activity, view and join point packed by the activity's onClick, and when the aspect
 * proceeds it calls onClick_aroundBody0 with them, ignoring run's arguments and returning null.
 */
package com.cysanix.aiinterview.pages;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnClickClosure extends AroundClosure {
    public OnClickClosure(Object[] bindings) {
        super(bindings);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AiInterviewAnswerQuestionActivity.onClick_aroundBody0((AiInterviewAnswerQuestionActivity) state[0], (View) state[1], (JoinPoint) state[2]);

        return null;
    }
}

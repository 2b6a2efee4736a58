/*
 * Lets the login aspect go on to the report-list navigation. When the aspect proceeds, run unpacks
 * caller, target and join point from the saved state and calls gotoAiReportPageBody.
 */
package com.belretor.android.pages.aiinterview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiInterviewHallActivity$AjcClosure1 extends AroundClosure {
    public AiInterviewHallActivity$AjcClosure1(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AiInterviewHallActivity.gotoAiReportPageBody((AiInterviewHallActivity) state[0], (AiInterviewHallActivity)
                state[1], (JoinPoint) state[2]);
        return null;
    }
}

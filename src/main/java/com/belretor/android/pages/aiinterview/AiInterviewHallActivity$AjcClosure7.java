/*
 * Lets the login aspect go on to the custom-interview page. run reads the activity and join point
 * from state, calls gotoAiCustomPageBody and returns null.
 */
package com.belretor.android.pages.aiinterview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiInterviewHallActivity$AjcClosure7 extends AroundClosure {
    public AiInterviewHallActivity$AjcClosure7(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AiInterviewHallActivity.gotoAiCustomPageBody((AiInterviewHallActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}

/*
 * Lets the login aspect go on to starting an interview. run unpacks the activity, category id and
 * join point; the id is stored boxed in the Object array, so Conversions.intValue unboxes it.
 */
package com.belretor.android.pages.aiinterview;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class AiInterviewHallActivity$AjcClosure5 extends AroundClosure {
    public AiInterviewHallActivity$AjcClosure5(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AiInterviewHallActivity.gotoAiInterviewBody((AiInterviewHallActivity) state[0],
                Conversions.intValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}

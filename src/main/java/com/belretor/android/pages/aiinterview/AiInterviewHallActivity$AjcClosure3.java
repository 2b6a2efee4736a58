/*
 * Lets the fast-click aspect go on to the hall's click handling. When the aspect proceeds, run
 * unpacks the activity, the clicked view and the join point, then calls onClickBody.
 */
package com.belretor.android.pages.aiinterview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AiInterviewHallActivity$AjcClosure3 extends AroundClosure {
    public AiInterviewHallActivity$AjcClosure3(Object[] state) {
        super(state);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        AiInterviewHallActivity.onClickBody((AiInterviewHallActivity) state[0], (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}

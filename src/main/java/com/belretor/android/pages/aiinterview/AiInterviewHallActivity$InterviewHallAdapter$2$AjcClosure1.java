package com.belretor.android.pages.aiinterview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that calls the bottom-row listener's onClickBody. The state order is listener, view,
 * join point.
 */
public class AiInterviewHallActivity$InterviewHallAdapter$2$AjcClosure1 extends AroundClosure {
  public AiInterviewHallActivity$InterviewHallAdapter$2$AjcClosure1(Object[] state) {
    super(state);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    AiInterviewHallActivity$InterviewHallAdapter$2.onClickBody((AiInterviewHallActivity$InterviewHallAdapter$2)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}

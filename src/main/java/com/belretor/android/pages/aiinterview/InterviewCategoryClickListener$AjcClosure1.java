/*
 * Lets the fast-click aspect go on to a category row's click. run unpacks the listener, the
 * clicked view and the join point, then calls onClickBody.
 */
package com.belretor.android.pages.aiinterview;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class InterviewCategoryClickListener$AjcClosure1 extends AroundClosure {
  public InterviewCategoryClickListener$AjcClosure1(Object[] state) {
    super(state);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    InterviewCategoryClickListener.onClickBody((InterviewCategoryClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
    return null;
  }
}

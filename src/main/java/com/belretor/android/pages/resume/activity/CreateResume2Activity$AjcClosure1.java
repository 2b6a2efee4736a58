/*
 * Packs the activity, the clicked view and its join point into the closure state; run unpacks them
 * in that order and calls onClick_aroundBody0.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateResume2Activity$AjcClosure1 extends AroundClosure {
  public CreateResume2Activity$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    CreateResume2Activity.onClick_aroundBody0((CreateResume2Activity) state[0], (View) state[1],
        (JoinPoint) state[2]);
    return null;
  }
}

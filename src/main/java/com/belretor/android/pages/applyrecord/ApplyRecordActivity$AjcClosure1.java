/*
 * Carries the click body of ApplyRecordActivity to the fast-click aspect. run() unpacks the stored
 * activity, view and join point from state and calls onClick_aroundBody0 with them.
 */
package com.belretor.android.pages.applyrecord;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyRecordActivity$AjcClosure1 extends AroundClosure {
   public ApplyRecordActivity$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ApplyRecordActivity.onClick_aroundBody0((ApplyRecordActivity)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}

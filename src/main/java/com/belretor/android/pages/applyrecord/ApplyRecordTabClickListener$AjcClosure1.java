/*
 * Carries the tab-title click body to the fast-click aspect. run() unpacks the listener, view and
 * join point from state and calls ApplyRecordTabClickListener.onClick_aroundBody0.
 */
package com.belretor.android.pages.applyrecord;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApplyRecordTabClickListener$AjcClosure1 extends AroundClosure {
   public ApplyRecordTabClickListener$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      ApplyRecordTabClickListener.onClick_aroundBody0((ApplyRecordTabClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}

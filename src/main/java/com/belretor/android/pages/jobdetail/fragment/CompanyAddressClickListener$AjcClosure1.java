/*
 * Carries one click's listener, view and join point so that the click aspect can later replay the
 * address-click handling.
 */
package com.belretor.android.pages.jobdetail.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CompanyAddressClickListener$AjcClosure1 extends AroundClosure {
   public CompanyAddressClickListener$AjcClosure1(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      // The slot order (listener, view, join point) must match the array that onClick builds.
      CompanyAddressClickListener.onClick_aroundBody0((CompanyAddressClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
      return null;
   }
}

/*
 * Carries a tap on the notification tip's button into
 * OpenNotificationSettingsClickListener.onClick_aroundBody0 once the fast-click aspect proceeds.
 * run takes the listener, view and join point from the state stored at construction, not from its
 * argument.
 */
package com.belretor.android.pages.common.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenNotificationSettingsClickListener$AjcClosure1 extends AroundClosure {
   public OpenNotificationSettingsClickListener$AjcClosure1(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] state = this.state;
      OpenNotificationSettingsClickListener.onClick_aroundBody0((OpenNotificationSettingsClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}

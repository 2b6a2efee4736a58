package com.belretor.android.pages.common.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageFragment$2$AjcClosure1 extends AroundClosure {
   public MessageFragment$2$AjcClosure1(Object[] os) {
      super(os);
   }

   /**
    * Unpacks state as listener, view, join point and runs the click body. Returns null because the
    * body is void.
    */
   public Object run(Object[] os) {
      Object[] state = this.state;
      MessageFragment$2.onClick_aroundBody0((MessageFragment$2)state[0], (View)state[1], (JoinPoint)state[2]);
      return null;
   }
}

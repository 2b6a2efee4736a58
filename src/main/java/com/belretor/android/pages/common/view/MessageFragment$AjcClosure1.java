/*
 * Carries a tap on the login button into
 * MessageFragment.refreshMessageFragmentNeedLogin_aroundBody0 once NeedLoginAspectJ proceeds. The
 * caller, target and join point come from the state saved at construction.
 */
package com.belretor.android.pages.common.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MessageFragment$AjcClosure1 extends AroundClosure {
   public MessageFragment$AjcClosure1(Object[] os) {
      super(os);
   }

   public Object run(Object[] os) {
      Object[] state = this.state;
      MessageFragment.refreshMessageFragmentNeedLogin_aroundBody0((MessageFragment)state[0], (MessageFragment)state[1], (JoinPoint)state[2]);
      return null;
   }
}

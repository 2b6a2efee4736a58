/*
 * Around-closure for the help page's click: run casts its stored page view, clicked view and join
 * point and forwards them to onClick_aroundBody0.
 */
package com.belretor.android.pages.userhelp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserHelpView$AjcClosure1 extends AroundClosure
{
  public UserHelpView$AjcClosure1(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] arrayOfObject = this.state;
    UserHelpView.onClick_aroundBody0((UserHelpView)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}

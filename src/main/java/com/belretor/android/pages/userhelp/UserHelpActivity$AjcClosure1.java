/*
 * Wraps the activity's click body as an AspectJ around-closure: run unpacks the stored activity,
 * clicked view and join point, calls onClick_aroundBody0 and returns null.
 */
package com.belretor.android.pages.userhelp;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserHelpActivity$AjcClosure1 extends AroundClosure
{
  public UserHelpActivity$AjcClosure1(Object[] args)
  {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] arrayOfObject = this.state;
    UserHelpActivity.onClick_aroundBody0((UserHelpActivity)arrayOfObject[0], (View)arrayOfObject[1], (JoinPoint)arrayOfObject[2]);
    return null;
  }
}

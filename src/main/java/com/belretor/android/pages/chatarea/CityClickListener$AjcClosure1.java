/*
 * Holds one city click's listener, view and join point, and when run calls
 * CityClickListener.onClickBody with them, so the fast-click aspect decides whether the body
 * executes.
 */
package com.belretor.android.pages.chatarea;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CityClickListener$AjcClosure1 extends AroundClosure { public CityClickListener$AjcClosure1(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) {
        Object[] state = ((Object[])this.state);
        // Values come from the array given at construction, not from run's args.
        JoinPoint thisJoinPoint=(JoinPoint)state[2]; View v=(View)state[1]; CityClickListener listener=(CityClickListener)state[0]; CityClickListener.onClickBody(listener,v,thisJoinPoint);
        return null; } }

/*
 * Holds the activity, view and join point for one click and, when the fast-click aspect runs it,
 * passes them to FeedBackActivity.onClickBody.
 */
package com.belretor.android.pages.feedback;

import org.aspectj.runtime.internal.AroundClosure;

public class FeedBackActivityClickClosure extends AroundClosure { public FeedBackActivityClickClosure(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = (Object[])this.state;FeedBackActivity.onClickBody((FeedBackActivity)state[0], (android.view.View)state[1], (org.aspectj.lang.JoinPoint)state[2]);return null; }}

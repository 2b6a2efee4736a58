/*
 * Holds a chip listener, its view and join point and, when the fast-click aspect runs it, passes
 * them to FeedBackItemClickListener.onClickBody.
 */
package com.belretor.android.pages.feedback;

import org.aspectj.runtime.internal.AroundClosure;

public class FeedBackItemClickClosure extends AroundClosure { public FeedBackItemClickClosure(Object[] args) { super(args); } public Object run(Object[] args) { Object[] state = (Object[])this.state;FeedBackItemClickListener.onClickBody((FeedBackItemClickListener)state[0], (android.view.View)state[1], (org.aspectj.lang.JoinPoint)state[2]);return null; }}

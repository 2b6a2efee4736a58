/*
 * Holds the activity, adapter, clicked view, boxed position and join point in its state array, in
 * that order. When run, it unpacks them, unboxes the position back to an int and calls the
 * item-click body.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ResumeJobIntentListActivity$AjcClosure1 extends AroundClosure { public ResumeJobIntentListActivity$AjcClosure1(Object[] args) { super(args); } @Override public Object run(Object[] args) { Object[] state = this.state; ResumeJobIntentListActivity.onItemClick_aroundBody0((ResumeJobIntentListActivity)state[0], (BaseQuickAdapter)state[1], (View)state[2], Conversions.intValue( state[3]), (JoinPoint)state[4]); return null; } }

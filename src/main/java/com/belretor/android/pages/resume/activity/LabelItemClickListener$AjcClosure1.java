/*
 * Carries the listener, adapter, clicked view, boxed position and join point for the item
 * fast-click aspect; run unboxes the position with Conversions.intValue and calls
 * onItemClick_aroundBody0 with them in the same order.
 */
package com.belretor.android.pages.resume.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class LabelItemClickListener$AjcClosure1 extends AroundClosure {
  public LabelItemClickListener$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    LabelItemClickListener.onItemClick_aroundBody0((LabelItemClickListener) state[0],
        (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]),
        (JoinPoint) state[4]);
    return null;
  }
}

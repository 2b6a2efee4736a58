/*
 * Wraps a label item click as an AspectJ around-closure: run ignores its args, unpacks the
 * listener, adapter, view, boxed position and join point from state slots 0 to 4, unboxes the
 * position with Conversions.intValue, calls LabelItemClickListener.onItemClick_aroundBody0, and
 * returns null.
 */
package com.belretor.android.pages.resumecomplete;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CompleteResumeActivity$LabelItemClickListener$AjcClosure1 extends AroundClosure {
    public CompleteResumeActivity$LabelItemClickListener$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CompleteResumeActivity.LabelItemClickListener.onItemClick_aroundBody0(
                (CompleteResumeActivity.LabelItemClickListener) state[0], (BaseQuickAdapter) state[1],
                (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

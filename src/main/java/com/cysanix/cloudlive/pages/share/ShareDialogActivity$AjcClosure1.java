/*
 * Closure that lets AvoidFastClickAspectJ resume a grid item tap. Its state array holds the
 * activity, adapter, view, boxed position and join point, in the order
 * ShareDialogActivity.onItemClick builds it. run unboxes the position and calls
 * onItemClick_aroundBody0.
 */
package com.cysanix.cloudlive.pages.share;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ShareDialogActivity$AjcClosure1 extends AroundClosure {
    public ShareDialogActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareDialogActivity.onItemClick_aroundBody0((ShareDialogActivity) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

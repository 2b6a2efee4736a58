package com.belretor.android.pages.common.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure for item clicks in the photo grid. It unpacks the state array built in
 * PhotoItemClickListener.onItemClick.
 */
public class PhotoItemClickListener$AjcClosure1 extends AroundClosure {
    public PhotoItemClickListener$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The indices must match that array: listener, adapter, view, boxed position, join point.
        PhotoItemClickListener.onItemClick_aroundBody0((PhotoItemClickListener) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

/*
 * Wraps an onItemChildClick call so click advice can resume it later: run unpacks the activity,
 * adapter, view, unboxed position and join point from fixed state slots and calls the static click
 * body.
 */
package com.belretor.android.pages.message;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class MixiaomiListActivity$AjcClosure1 extends AroundClosure {
    public MixiaomiListActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        MixiaomiListActivity.onItemChildClick_aroundBody0((MixiaomiListActivity) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

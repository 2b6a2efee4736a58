/*
 * Holds the saved argument array as an around-closure. When the advice proceeds, run ignores its
 * own parameter and calls onItemClickBody with the saved activity, adapter, view, unboxed position
 * and join point.
 */
package com.belretor.android.pages.nearbyaddress.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class OnItemClickClosure extends AroundClosure {
    public OnItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        NearbyAddressActivity.onItemClickBody((NearbyAddressActivity)state[0], (BaseQuickAdapter)state[1], (View)state[2], Conversions.intValue(state[3]), (JoinPoint)state[4]);
        return null;
    }
}

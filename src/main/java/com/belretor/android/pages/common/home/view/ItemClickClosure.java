/*
 * Wraps one HomePageFragment item click for the AspectJ fast-click advice: state holds the
 * fragment, adapter, view, boxed position and join point at indices 0 to 4, and run ignores its
 * own args, unpacking state to call onItemClickBody.
 */
package com.belretor.android.pages.common.home.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        BaseQuickAdapter baseQuickAdapter = (BaseQuickAdapter) state[1];
        View view = (View) state[2];
        int pos = Conversions.intValue(state[3]);
        JoinPoint joinPoint = (JoinPoint) state[4];
        HomePageFragment.onItemClickBody((HomePageFragment) state[0], baseQuickAdapter, view, pos, joinPoint);
        return null;
    }
}

/*
 * Closure that carries one item-child click to PermissionSettingActivity's click body. run reads
 * the five-slot state array saved at construction, unboxes the position with Conversions.intValue,
 * and passes activity, adapter, view, position and join point on, returning null.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PermissionSettingActivity$AjcClosure1 extends AroundClosure {
    public PermissionSettingActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        PermissionSettingActivity.onItemChildClick_aroundBody0((PermissionSettingActivity) state[0], (BaseQuickAdapter) state[1], (View) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
        return null;
    }
}

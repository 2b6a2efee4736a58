/*
 * Around-closure for list item clicks: when AvoidFastClickAspectJ proceeds, run unpacks this.state
 * (the activity, adapter, view, position and join point) into onItemClick_aroundBody8 and returns
 * null.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PrivacySettingsActivity$OnItemClickClosure extends AroundClosure {
    public PrivacySettingsActivity$OnItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        // Slot 3 holds the position boxed by Conversions.intObject, so Conversions.intValue turns
        // it back into an int.
        PrivacySettingsActivity.onItemClick_aroundBody8((PrivacySettingsActivity) state2[0], (BaseQuickAdapter) state2[1], (View) state2[2], Conversions.intValue(state2[3]), (JoinPoint) state2[4]);
        return null;
    }
}

/*
 * Around-closure for view clicks: when AvoidFastClickAspectJ proceeds, run ignores its argument
 * and passes this.state (the activity, the clicked view and the join point) to
 * onClick_aroundBody4, returning null.
 */
package com.belretor.android.pages.appsetting.view;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrivacySettingsActivity$OnClickClosure extends AroundClosure {
    public PrivacySettingsActivity$OnClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        PrivacySettingsActivity.onClick_aroundBody4((PrivacySettingsActivity) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}

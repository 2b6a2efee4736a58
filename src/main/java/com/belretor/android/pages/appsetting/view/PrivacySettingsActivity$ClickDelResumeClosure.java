/*
 * Around-closure for the delete-resume login check: when NeedLoginAspectJ proceeds, run unpacks
 * this.state (the activity twice, then the join point) into clickDelResume_aroundBody6 and returns
 * null.
 */
package com.belretor.android.pages.appsetting.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PrivacySettingsActivity$ClickDelResumeClosure extends AroundClosure {
    public PrivacySettingsActivity$ClickDelResumeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        PrivacySettingsActivity.clickDelResume_aroundBody6((PrivacySettingsActivity) state2[0], (PrivacySettingsActivity) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}

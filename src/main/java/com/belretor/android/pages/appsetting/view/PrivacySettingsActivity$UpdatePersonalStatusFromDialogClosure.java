/*
 * Around-closure used after the confirm button of the close-recommend dialog is pressed; when
 * NeedLoginAspectJ proceeds, run unpacks the activity, the boxed status and the join point into
 * updatePersonalStatusFromDialog.
 */
package com.belretor.android.pages.appsetting.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PrivacySettingsActivity$UpdatePersonalStatusFromDialogClosure extends AroundClosure {
    public PrivacySettingsActivity$UpdatePersonalStatusFromDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        PrivacySettingsActivity.updatePersonalStatusFromDialog((PrivacySettingsActivity) state2[0], Conversions.intValue(state2[1]), (JoinPoint) state2[2]);
        return null;
    }
}

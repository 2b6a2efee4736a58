/*
 * Around-closure for a logged-in user who taps the recommend row while the switch is off; run
 * unpacks this.state (the activity twice, the boxed status 1 and the join point) into
 * updatePersonalStatusLoggedIn.
 */
package com.belretor.android.pages.appsetting.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PrivacySettingsActivity$UpdatePersonalStatusLoggedInClosure extends AroundClosure {
    public PrivacySettingsActivity$UpdatePersonalStatusLoggedInClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        PrivacySettingsActivity.updatePersonalStatusLoggedIn((PrivacySettingsActivity) state2[0], (PrivacySettingsActivity) state2[1], Conversions.intValue(state2[2]), (JoinPoint) state2[3]);
        return null;
    }
}

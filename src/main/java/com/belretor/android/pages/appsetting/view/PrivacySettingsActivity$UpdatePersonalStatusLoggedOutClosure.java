/*
 * Around-closure for a tap on the recommend row while logged out; run passes the activity twice,
 * the unboxed status (1 from its only caller) and the join point to updatePersonalStatusLoggedOut,
 * returning null.
 */
package com.belretor.android.pages.appsetting.view;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PrivacySettingsActivity$UpdatePersonalStatusLoggedOutClosure extends AroundClosure {
    public PrivacySettingsActivity$UpdatePersonalStatusLoggedOutClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        PrivacySettingsActivity.updatePersonalStatusLoggedOut((PrivacySettingsActivity) state2[0], (PrivacySettingsActivity) state2[1], Conversions.intValue(state2[2]), (JoinPoint) state2[3]);
        return null;
    }
}

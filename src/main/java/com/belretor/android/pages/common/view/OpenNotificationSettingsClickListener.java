/*
 * Handles the button of the notification-permission tip in MessageFragment. onClick wraps the
 * body, onClick_aroundBody0, in an OpenNotificationSettingsClickListener$AjcClosure1 and passes it
 * to AvoidFastClickAspectJ, so the body runs only through that closure. The body records a
 * statistics event and opens the system settings page for this app. The tip itself is re-checked
 * by MessageFragment.hideOrShowNotificationTips, which onResume calls for a logged-in user who has
 * agreed to privacy.
 */
package com.belretor.android.pages.common.view;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.belretor.android.AppMainForMdd;
import com.belretor.android.aspectj.AvoidFastClickAspectJ;

import jobs.android.statistics.StatisticsClickEvent;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class OpenNotificationSettingsClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;
    /**
     * Join point description, built once by the static initializer and reused on every click.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    OpenNotificationSettingsClickListener(MessageFragment fragment) {
        this.messageFragment = fragment;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MessageFragment.java", OpenNotificationSettingsClickListener.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.belretor.android.pages.common.view.OpenNotificationSettingsClickListener", "android.view.View", "view", "", "void"), 112);
    }

    static final void onClick_aroundBody0(OpenNotificationSettingsClickListener listener, View view, JoinPoint joinPoint) {
        StatisticsClickEvent.setEvent("news_inform");
        Intent   intent   =   new   Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app, so the settings screen opens on this app's details page.
        Uri uri   =   Uri.fromParts("package",   AppMainForMdd.getInstance().getPackageName(),   null);
        intent.setData(uri);
        listener.messageFragment.startActivity(intent);
    }

    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
        AvoidFastClickAspectJ aspect = AvoidFastClickAspectJ.aspectOf();
        // The order must match the casts in OpenNotificationSettingsClickListener$AjcClosure1.run.
        Object[] state = new Object[]{this, view, joinPoint};
        aspect.avoidViewFastClick((new OpenNotificationSettingsClickListener$AjcClosure1(state)).linkClosureAndJoinPoint(69648));
    }
}

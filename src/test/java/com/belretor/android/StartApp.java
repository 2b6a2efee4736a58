package com.belretor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belretor.android.pages.openimage.view.OpenImageActivity;
import com.belretor.android.pages.userhelp.UserHelpActivity;
import com.belretor.android.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the stand-in server, the Application from the manifest, then what
 * a first start shows, from the launcher screen to the home screen.
 */
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp") // a phone's screen
public class StartApp extends AppTestCase {

    private static Activity follow(Activity from) throws ClassNotFoundException {
        Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        Activity act = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        System.out.println("-> " + act.getClass().getName());
        return act;
    }

    @Test
    public void start() throws ClassNotFoundException {
        Activity act = Robolectric.buildActivity(OpenImageActivity.class).setup().get();
        System.out.println("-> " + act.getClass().getName());
        settle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            System.out.println("privacy dialog: agree");
            privacy.findViewById(R.id.ok_btn).performClick();
        }
        act = follow(act);
        if (act instanceof UserHelpActivity) {
            act.findViewById(R.id.closebtn).performClick();
            act = follow(act);
        }
        Activity home = act;
        // The 最新 tab's first load starts after a delay (autoRefresh): the clock moves on until its list is shown.
        waitFor("the first page of jobs", () -> home.findViewById(R.id.rv_home_data).isShown());
        settle();
        System.out.println("home screen shows:\n" + screenText(home));
    }
}

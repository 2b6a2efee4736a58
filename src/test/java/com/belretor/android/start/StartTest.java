package com.belretor.android.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.openimage.view.OpenImageActivity;
import com.belretor.android.pages.userhelp.UserHelpActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestCase {

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    @Test
    public void firstStartAgreesAndGoesThroughTheGuideToHome() {
        OpenImageActivity open = Robolectric.buildActivity(OpenImageActivity.class).setup().get();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ok_btn).performClick();
        assertTrue(UserCoreInfo.hasAgreePrivacy());
        UserHelpActivity help = next(open, UserHelpActivity.class);
        help.findViewById(R.id.closebtn).performClick();
        AppHomeActivity home = next(help, AppHomeActivity.class);
        settle();
        System.out.println(screenText(home));
    }
}

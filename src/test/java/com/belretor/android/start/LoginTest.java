package com.belretor.android.start;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.AuthenticationCodeInputActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.testing.AppTestCase;

import mddserver.MddServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class LoginTest extends AppTestCase {

    static boolean has(View v, String cls) {
        if (v.getClass().getSimpleName().equals(cls)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (has(((ViewGroup) v).getChildAt(i), cls)) return true;
        return false;
    }

    /** Mobile, agreement tick, captcha (the stand-in puts it in its offline mode), SMS code. */
    @Test
    public void logsInWithMobileAndCodeAndMyTabShowsTheAccount() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        String mobile = newMobile();
        ((EditText) login.findViewById(R.id.cet_phone_number)).setText(mobile);
        login.findViewById(R.id.iv_login_agree_phone).performClick();
        login.findViewById(R.id.bt_get_verification_code).performClick();
        waitUntil("captcha passed", () -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && has(d.getWindow().getDecorView(), "SuccessView");
        });
        ShadowDialog.getLatestDialog().cancel();
        AuthenticationCodeInputActivity input = StartTest.next(login, AuthenticationCodeInputActivity.class);
        String code = MddServer.sendSmsCode(mobile);
        ViewGroup boxes = input.findViewById(R.id.verificationCodeView);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        waitUntil("login", () -> input.isFinishing());
        assertTrue(UserCoreInfo.hasLogined());
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class,
                new Intent().putExtra("firstposition", 3)).setup().get();
        settle();
        assertTrue(screenText(home).contains(mobile));
    }
}

/*
 * Checks the app's daily automatic sign-in against the test server: it keeps a signed-in user,
 * sends only one request when the check is called twice, and signs the user out once the server no
 * longer knows their key. Each test signs in, calls UserLoginUtil.checkUserAutoLogin, and waits on
 * the login time that the check writes into the core database under the account id.
 */
package com.belretor.android.start;

import static org.junit.Assert.*;

import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.view.MyFragment;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.databaseutils.AppCoreInfo;

import java.util.HashMap;
import java.util.Map;

import mddserver.MddServer;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AutoLoginTest extends AppTestCase {

    /**
     * Reads CORE_USER_LOGIN_TIME for the current account. The tests take a value above zero to
     * mean the check has run, and zero to mean the user is signed out.
     */
    static long loginTime() {
        return AppCoreInfo.getCoreDB().getIntValue("CORE_USER_LOGIN_TIME", UserCoreInfo.getAccountid());
    }

    @Test
    public void aSignedInUserStaysSignedInOnTheDailyCheck() {
        String mobile = login();
        UserLoginUtil.checkUserAutoLogin();
        waitUntil("auto login", () -> loginTime() > 0);
        assertTrue(UserCoreInfo.hasLogined());
        assertEquals(mobile, UserCoreInfo.getMobilePhone());
    }

    /** A second check while the first sign-in is on its way sends no second one. */
    @Test
    public void aSecondCheckWhileTheFirstRunsSignsInOnce() {
        login();
        // The server's count of auto-login calls is taken before the checks, so only the requests
        // sent by this test are counted.
        int before = MddServer.calls("/api/user/auto_login.php");
        UserLoginUtil.checkUserAutoLogin();
        UserLoginUtil.checkUserAutoLogin();
        waitUntil("auto login", () -> loginTime() > 0);
        settle();
        // Two checks while the first is still running must add exactly one request.
        assertEquals(before + 1, MddServer.calls("/api/user/auto_login.php"));
    }

    /** With the home screen up, the My page stops showing the user once the daily check signs them out. */
    @Test
    public void aKeyTheServerNoLongerKnowsSignsTheUserOut() {
        String mobile = login();
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // The name view is taken from the MyFragment instance among home's fragments.
        TextView name = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MyFragment)
                .findFirst().get().getView().findViewById(R.id.tv_name);
        waitFor("the user on the My page", () -> mobile.contentEquals(name.getText()) && loginTime() > 0);
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        boolean[] done = {false};
        // The server is logged out directly with the account id and key, so that key is no longer
        // known to it. Both success and error set done, so the wait ends either way.
        MddRetrofit.getHttpRequest("https://appapi.example/api/").logout(params)
                .subscribe(r -> done[0] = true, e -> done[0] = true);
        waitUntil("logout elsewhere", () -> done[0]);
        // Moving the stored time back 86400 seconds makes the next check treat the last sign-in as
        // a day old.
        AppCoreInfo.getCoreDB().setIntValue("CORE_USER_LOGIN_TIME", UserCoreInfo.getAccountid(), loginTime() - 86400); // a day on
        UserLoginUtil.checkUserAutoLogin();
        waitUntil("signed out", () -> !UserCoreInfo.hasLogined());
        // Signing out resets the stored login time to zero.
        assertEquals(0, loginTime());
        waitFor("the My page signed out", () -> !name.getText().toString().contains(mobile));
    }
}

package com.belretor.android.start;

import static org.junit.Assert.*;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginUtil;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.databaseutils.AppCoreInfo;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class AutoLoginTest extends AppTestCase {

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

    @Test
    public void aKeyTheServerNoLongerKnowsSignsTheUserOut() {
        login();
        Map<String, Object> params = new HashMap<>();
        params.put("accountid", UserCoreInfo.getAccountid());
        params.put("key", UserCoreInfo.getKey());
        boolean[] done = {false};
        MddRetrofit.getHttpRequest("https://appapi.example/api/").logout(params)
                .subscribe(r -> done[0] = true, e -> done[0] = true);
        waitUntil("logout elsewhere", () -> done[0]);
        UserLoginUtil.checkUserAutoLogin();
        waitUntil("signed out", () -> !UserCoreInfo.hasLogined());
        assertEquals(0, loginTime());
    }
}

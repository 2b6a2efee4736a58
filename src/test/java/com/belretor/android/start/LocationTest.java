/*
 * Drives the app's location flow in Robolectric: a test fix is put into LocationClient before the
 * home activity is built, the fine-location grant is set on the shadow application and then handed
 * to the activity through onRequestPermissionsResult, and the test waits on JobSearchHomeParam's
 * statics or on the screen's text. Each test that sets a fix sets it back to null as its last
 * step, so later tests start without one. The last test calls LocationUtil directly with no fix.
 */
package com.belretor.android.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.belretor.android.R;
import com.belretor.android.common.location.LocationUtil;
import com.belretor.android.jobs.JobSearchTest;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobsearch.JobSearchHomeParam;
import com.belretor.android.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocationTest extends AppTestCase {

    /** Allowing the location permission finds the city of the fix through the server. */
    @Test
    public void theHomeScreenFindsTheCityOfTheFix() {
        BDLocation fix = new BDLocation();
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setLocType(BDLocation.TypeGpsLocation);
        LocationClient.setTestLocation(fix);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // Robolectric shows no permission dialog, so the grant is set on the shadow application
        // and the answer is passed to the activity directly, as the system would pass it after the
        // user allowed it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The area code is polled first because the server's answer arrives off the main thread;
        // the city name is asserted only once the code is there.
        waitUntil("the city", () -> "020000".equals(JobSearchHomeParam.mHomeAreaCode));
        assertEquals("上海", JobSearchHomeParam.mHomeAreaValue);
        LocationClient.setTestLocation(null);
    }

    /** On the nearby tab without a location, one tap on its tip and the permission list the jobs near the fix. */
    @Test
    public void oneTapOnTheNearbyTipListsTheJobsNearTheFix() {
        login();
        BDLocation fix = new BDLocation();
        fix.setLatitude(31.195);
        fix.setLongitude(121.437);
        fix.setLocType(BDLocation.TypeGpsLocation);
        LocationClient.setTestLocation(fix);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // screenText ends every view's text with a newline, so this matches a view whose text ends
        // with the tab label; waitFor also moves the looper clock for the tabs' delayed work.
        waitFor("fixed tabs", () -> screenText(home).contains("附近\n"));
        assertTrue(JobSearchTest.click(home.getWindow().getDecorView(), "附近"));
        String tip = home.getString(R.string.neartips_get_location);
        waitFor("nearby tip", () -> screenText(home).contains(tip));
        // The tap on the tip comes before the grant, as the user's request does; the grant and its
        // result are then given by hand as in the first test.
        home.findViewById(R.id.ll_neartips_layout).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Both parts must hold: a job title from the server's list appears and the tip is gone, so
        // a screen still showing the tip beside jobs does not pass.
        waitFor("jobs near the fix", () -> screenText(home).contains("门店店员") && !screenText(home).contains(tip));
        LocationClient.setTestLocation(null);
    }

    /** With no fix the app asks the server at 0°/0°: no city comes back. */
    @Test
    public void noFixFindsNoCity() {
        // The call returns its result list to the test thread itself, so no wait is needed; a
        // count of 0 is the expected answer.
        assertEquals(0, LocationUtil.fetchLocationListFromServer(null).getDataCount());
    }
}

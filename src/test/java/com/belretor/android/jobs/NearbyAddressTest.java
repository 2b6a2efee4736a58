/*
 * Follows one path through a job's distance and the user's home address. A GPS fix is fed to the
 * location client, and the home screen is told the fine-location permission was granted; once a
 * last location exists, the job detail shows its distance from it. Tapping the distance opens the
 * commute dialog, whose address row leads to the address screen. A search with no match shows a
 * popup tip, and a place picked from a matching search then appears in the dialog, the detail's
 * distance label and a fresh address screen's history. The test location is cleared at the end.
 */
package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.belretor.android.R;
import com.belretor.android.common.location.BaiduLocationManager;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.nearbyaddress.view.NearbyAddressActivity;
import com.belretor.android.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class NearbyAddressTest extends AppTestCase {
    /** The commute dialog of a job's detail shows the located address and opens the address screen; a suggested place becomes the home address. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void homeAddressPickedFromTheCommuteDialog() {
        login();
        BDLocation fix = new BDLocation();
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setLocType(BDLocation.TypeGpsLocation);
        // setTestLocation hands this fix to the location client; it is set back to null at the end
        // of the test.
        LocationClient.setTestLocation(fix);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is made in the shadow first, then reported with grant result 0, which is
        // PackageManager.PERMISSION_GRANTED.
        home.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        waitFor("fix", () -> BaiduLocationManager.getLastLocation() != null);
        JobDetailActivity detail = JobDetailTest.openDetail("j6");
        waitFor("distance", () -> screenText(detail).contains("距你当前定位"));
        View distance = detail.findViewById(R.id.tv_distance);
        assertTappable(distance);
        // Passes only when the address's right edge is at or left of the distance's left edge, so
        // the two sit on one row.
        assertTrue(detail.findViewById(R.id.tv_location).getRight() <= distance.getLeft()); // the address beside it, not under it
        distance.performClick();
        Dialog commute = ShadowDialog.getLatestDialog();
        settle();
        // The dialog's address is the one resolved from the fix set above.
        assertEquals("上海市黄浦区人民大道", ((TextView) commute.findViewById(R.id.tv_address)).getText().toString());
        for (int id : new int[]{R.id.tv_driver, R.id.tv_bus, R.id.ll_address})
            assertTappable(commute.findViewById(id));
        commute.findViewById(R.id.ll_address).performClick();
        NearbyAddressActivity near = follow(detail, NearbyAddressActivity.class);
        // The address screen takes its city from the same location.
        waitFor("located city", () -> "上海".contentEquals(((TextView) near.findViewById(R.id.tv_city)).getText()));
        EditText box = near.findViewById(R.id.search_keywords);
        // the address box spans the row beside its clear icon and says what goes in it
        assertTrue(box.getWidth() > near.findViewById(R.id.search_keywords_clean).getWidth() * 4 && box.getHint().length() > 0);
        box.requestFocus();
        // A keyword with no match; the screen answers with a popup whose tip says no address was
        // found.
        box.setText("火星基地");
        waitFor("the no-place tip", () -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.getContentView().findViewById(R.id.pop_tv_tip).isShown();
        });
        TextView tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_tv_tip);
        assertEquals(near.getString(R.string.layout_no_address_found), tip.getText().toString());
        // Picking the suggested row makes it the home address; the commute dialog still open on
        // the detail then shows its name 徐家汇.
        box.setText("徐汇");
        waitFor("suggestion", () -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && click(pop.getContentView(), "上海市徐汇区漕溪北路");
        });
        waitFor("dialog shows it", () -> "徐家汇".contentEquals(((TextView) commute.findViewById(R.id.tv_address)).getText()));
        // After the bus mode is chosen, the detail's label changes from distance from the current
        // location to distance from the home address.
        commute.findViewById(R.id.tv_bus).performClick();
        waitFor("distance from the new home", () -> screenText(detail).contains("距你的住址"));
        // A fresh address screen must list the picked place in its history, with a clean icon to
        // clear it.
        NearbyAddressActivity again = Robolectric.buildActivity(NearbyAddressActivity.class).setup().get();
        waitFor("the picked place in the history", () -> screenText(again).contains("徐家汇"));
        assertTappable(again.findViewById(R.id.iv_clean));
        // Resets the test location so later tests start without this fix.
        LocationClient.setTestLocation(null);
    }
}

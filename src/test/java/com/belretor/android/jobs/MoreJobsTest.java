/*
 * Drives job screens end to end under Robolectric. It covers a job's detail leading to its
 * built-in map and company page, the map's navigation dialog leading out to an installed map app,
 * and label picking feeding the home feed's tabs, filter popup and one-click apply.
 * openJobMapWithAmap registers an extra installed package and then calls openJobMap, which opens a
 * job's detail and follows its place row to the map. openInMapApp taps the map's navigation, picks
 * the dialog's first app and returns the data of the intent the map started. homeWithLabels saves
 * three labels on the interest screen before building the home screen, so the home tests rely on
 * the labels it leaves selected.
 */
package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.belretor.android.R;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.pages.applyrecord.ApplyRecordActivity;
import com.belretor.android.pages.applyrecord.ApplyRecordFragment;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.interesttab.InterestTabActivity;
import com.belretor.android.pages.jobdetail.CompanyDetailActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.belretor.android.util.builtin_map.BuiltInMapActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * homeWithLabels is static and package-visible, so other tests in this package can build a home
 * screen with the same three labels.
 */
public class MoreJobsTest extends AppTestCase {
    /** At a phone's size: the job's place row opens the map, whose zoom buttons lie apart. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void jobPlaceOpensTheMap() {
        login();
        JobDetailActivity detail = JobDetailTest.openDetail("j6");
        // Waits for the job's title so the detail has loaded before its place row is checked and
        // tapped.
        waitFor("job", () -> screenText(detail).contains("门店店员"));
        View place = detail.findViewById(R.id.ll_place);
        assertTappable(place);
        place.performClick();
        // follow returns the map activity the tap started; it must still be open once its layout
        // settles.
        BuiltInMapActivity map = follow(detail, BuiltInMapActivity.class);
        settle();
        assertFalse(map.isFinishing());
        View in = map.findViewById(R.id.img_btn_scale_magnify), out = map.findViewById(R.id.img_btn_scale_reduce);
        assertTappable(in);
        assertTappable(out);
        // The two buttons count as apart when one's bottom edge is at or above the other's top, in
        // either order; any vertical overlap fails.
        assertTrue(in.getBottom() <= out.getTop() || out.getBottom() <= in.getTop()); // "+" is not under "−"

        assertTappable(detail.findViewById(R.id.rl_company));
        detail.findViewById(R.id.rl_company).performClick(); // the company page's address opens the map too
        CompanyDetailActivity company = follow(detail, CompanyDetailActivity.class);
        // waitFor keeps retrying the click until the company page has loaded and it finds a view
        // with exactly this address text.
        waitFor("address", () -> click(company.getWindow().getDecorView(), "上海市浦东新区世纪大道100号"));
        assertFalse(follow(company, BuiltInMapActivity.class).isFinishing());
    }

    /** With 高德 on the phone, the map's navigation opens it at the same place each time it is picked. */
    @Test
    public void mapAppGetsTheSamePlaceEachTime() throws Exception {
        // Both taps go to one map activity, so equal data strings show the second navigation sends
        // the same place as the first.
        BuiltInMapActivity map = openJobMapWithAmap();
        String first = openInMapApp(map);
        Thread.sleep(510); // the app's fast-click guard drops a second tap on a view within 500 ms
        assertEquals(first, openInMapApp(map));
    }

    /** A map left open sends the map app to its own place, after another job's map was opened. */
    @Test
    public void mapKeepsItsPlaceWhenAnotherMapOpens() throws Exception {
        BuiltInMapActivity map = openJobMapWithAmap();
        String first = openInMapApp(map);
        Thread.sleep(510); // the app's fast-click guard drops a second tap within 500 ms
        // Opening j10 builds a second map activity while the first is still held in map, so state
        // set by one map must not change the other's navigation.
        openJobMap("j10", "厨师"); // a job in another city
        Thread.sleep(510);
        assertEquals(first, openInMapApp(map));
    }

    /** Logs in with 高德 on the phone and opens job j6's map. */
    private static BuiltInMapActivity openJobMapWithAmap() throws Exception {
        login();
        // The shadow package manager is told this package is installed, so the navigation dialog
        // has an app to offer; its ApplicationInfo carries the same package name.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        amap.versionName = "10.0";
        amap.applicationInfo = new ApplicationInfo();
        amap.applicationInfo.packageName = amap.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(amap);
        return openJobMap("j6", "门店店员");
    }

    /**
     * Opens a job's detail, waits for its title, taps the place row and returns the map that tap
     * started after its layout settles; unlike jobPlaceOpensTheMap it checks no sizes.
     */
    private static BuiltInMapActivity openJobMap(String jobId, String title) {
        JobDetailActivity detail = JobDetailTest.openDetail(jobId);
        waitFor("job", () -> screenText(detail).contains(title));
        detail.findViewById(R.id.ll_place).performClick();
        BuiltInMapActivity map = follow(detail, BuiltInMapActivity.class);
        settle();
        return map;
    }

    /**
     * Returns the data string of the next activity the map started; getNextStartedActivity takes
     * that intent off the queue, so each call reads a fresh one.
     */
    private static String openInMapApp(BuiltInMapActivity map) {
        com.baidu.mapapi.map.MapView mapView = map.findViewById(R.id.mapview_builtin_map);
        // The navigation button lives in the map's info window view rather than the activity
        // layout, so it is reached through the map view's map object.
        mapView.getMap().infoWindow.view.findViewById(R.id.tv_nav).performClick();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        // The latest dialog is the app chooser the navigation tap opened; position 0 is the first
        // app it lists.
        AdapterView<?> apps = ShadowDialog.getLatestDialog().findViewById(R.id.dlv_operation_select);
        apps.performItemClick(null, 0, 0);
        settle();
        return shadowOf(map).getNextStartedActivity().getDataString();
    }

    /**
     * Clears any saved label selection first, so earlier tests cannot add to it. The wait on 4-6千
     * makes sure the label lists have loaded before the three clicks.
     */
    static AppHomeActivity homeWithLabels() {
        UserCoreInfo.clearSelectedLabel();
        InterestTabActivity tabs = Robolectric.buildActivity(InterestTabActivity.class).setup().get();
        waitFor("labels", () -> screenText(tabs).contains("4-6千"));
        // && stops at the first click that finds no such label, and assertTrue then fails at once.
        assertTrue(click(tabs.getWindow().getDecorView(), "深圳") && click(tabs.getWindow().getDecorView(), "物流")
                && click(tabs.getWindow().getDecorView(), "6-8千"));
        settle();
        tabs.findViewById(R.id.bt_next).performClick();
        // Saving counts as done when the screen either starts another activity or finishes.
        waitFor("saved", () -> shadowOf(tabs).peekNextStartedActivity() != null || tabs.isFinishing());
        // A fresh home screen is built so it reads the labels just saved; the wait lasts until its
        // feed shows a 深圳-福田区 job.
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitFor("home feed", () -> screenText(home).contains("深圳-福田区"));
        return home;
    }

    @Test
    public void homeFilterNarrowsTheFeed() {
        login();
        AppHomeActivity home = homeWithLabels();
        assertTrue(click(home.getWindow().getDecorView(), "物流")); // the function label's tab, after the fixed ones
        waitFor("it lists it", () -> screenText(home).contains("生产操作工"));
        assertTrue(click(home.getWindow().getDecorView(), "深圳")); // the city label's tab, beside it
        // split with limit -1 keeps trailing empty pieces, so three pieces mean the job name shows
        // exactly twice, once in each label tab; for example "A生产操作工B生产操作工" splits into A, B and
        // an empty string.
        waitFor("both tabs list it", () -> screenText(home).split("生产操作工", -1).length == 3);
        home.findViewById(R.id.ib_home_label).performClick();
        // The filter button shows a PopupWindow, taken from the application shadow as the latest
        // one shown.
        android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor("filter items", () -> click(pop.getContentView(), "1-3年"));
        pop.getContentView().findViewById(R.id.tv_sure).performClick();
        // Two pieces mean one occurrence remains, so the 1-3年 filter took 生产操作工 off one tab while
        // 调度专员 now shows.
        waitFor("current tab narrowed", () -> screenText(home).contains("调度专员") && screenText(home).split("生产操作工", -1).length == 2);
    }

    @Test
    public void oneClickApplyFromHome() {
        login();
        PrivacyUtil.agreePrivacy(false);
        makeResume();
        AppHomeActivity home = homeWithLabels();
        home.findViewById(R.id.tv_one_click_apply).performClick();
        settle();
        // A fresh records screen is built rather than followed. The wait passes once any
        // ApplyRecordFragment holds more than one application, so one-click apply must have
        // applied to at least two jobs.
        ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class).setup().get();
        waitFor("applications", () -> records.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof ApplyRecordFragment && ((ApplyRecordFragment) f).mAdapter.getData().size() > 1));
    }
}

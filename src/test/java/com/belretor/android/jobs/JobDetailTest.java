/*
 * Robolectric tests of the job detail screen: paging between jobs, saving and applying, then
 * finding those jobs in the saved, applied and viewed lists. They also check that the job's place
 * and its company's address open the map at one point, and that the company's hot jobs open with
 * working filter tabs. openDetail is the shared entry: it stores a list of jobs carrying only
 * their ids in ObjectSessionStore and opens the detail at the first one. Layout checks run at a
 * phone-sized screen set by the Config qualifiers.
 */
package com.belretor.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.belretor.android.R;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.pages.applyrecord.ApplyRecordActivity;
import com.belretor.android.pages.applyrecord.ApplyRecordFragment;
import com.belretor.android.pages.jobcollection.JobCollectionActivity;
import com.belretor.android.pages.jobviewed.JobViewedActivity;
import com.belretor.android.pages.jobdetail.ApplySuccessActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.testing.AppTestCase;

import java.util.ArrayList;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.ObjectSessionStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class JobDetailTest extends AppTestCase {
    /**
     * Each job carries only its jobid, so the screen has to load the rest itself; openDetail("j8",
     * "j7") shows j8 first and j7 on page 1.
     */
    static JobDetailActivity openDetail(String... jobIds) {
        ArrayList<DataItemDetail> jobs = new ArrayList<>();
        for (String id : jobIds) {
            DataItemDetail job = new DataItemDetail();
            job.setStringValue("jobid", id);
            jobs.add(job);
        }
        // Whatever insertObject returns goes in the jobs extra, and position 0 picks the first id.
        Intent intent = new Intent().putExtra("jobs", ObjectSessionStore.insertObject(jobs)).putExtra("position", 0);
        return Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void swipeApplySaveAndFindThemInMyLists() {
        login();
        PrivacyUtil.agreePrivacy(false);
        makeResume();
        JobDetailActivity detail = openDetail("j8", "j7"); // j8's function has no practice interview: applying shows success
        waitFor("first job", () -> screenText(detail).contains("兼职理货员"));
        // The job header must show the hiring count of 3 followed by the separator.
        assertTrue(screenText(detail).contains("招3人 · "));
        for (int id : new int[]{R.id.goback, R.id.tv_apply, R.id.fl_tip, R.id.ll_place, R.id.rl_company})
            assertTappable(detail.findViewById(id));
        // the company card under its heading: name, then "民营 | 500人以上", then the description, one under another
        assertTrue(screenText(detail).contains(detail.getString(R.string.job_detail_company_detail) + "\n海鸥零售连锁有限公司\n民营 | "));
        // The company name, its type line and the description must stack top to bottom without
        // overlapping.
        assertTrue(detail.findViewById(R.id.tv_company).getBottom() <= detail.findViewById(R.id.tv_company_message).getTop()
                && detail.findViewById(R.id.tv_company_message).getBottom() <= detail.findViewById(R.id.tv_company_detail).getTop());
        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Page 1 is j7, the second id passed in.
        waitFor("next job", () -> screenText(detail).contains("门店店长"));

        // Saves j7, the job on the current page.
        detail.findViewById(R.id.collectImageButton).performClick();
        settle();
        JobCollectionActivity saved = Robolectric.buildActivity(JobCollectionActivity.class).setup().get();
        waitFor("saved job", () -> screenText(saved).contains("门店店长"));

        ((ViewPager) detail.findViewById(R.id.view_pager)).setCurrentItem(0);
        settle();
        detail.findViewById(R.id.tv_apply).performClick();
        // peekNextStartedActivity leaves the intent in place, so follow can still take it below.
        waitFor("success screen", () -> {
            android.content.Intent i = org.robolectric.Shadows.shadowOf(detail).peekNextStartedActivity();
            return i != null && ApplySuccessActivity.class.getName().equals(i.getComponent().getClassName());
        });
        ApplySuccessActivity success = follow(detail, ApplySuccessActivity.class);
        settle();
        assertTrue(screenText(success).contains(success.getString(R.string.activity_title_apply_success)));
        androidx.recyclerview.widget.RecyclerView rows = success.findViewById(R.id.recyclerview);
        // More than two rows means the head plus at least two similar jobs.
        waitFor("the head and jobs like it", () -> rows.getChildCount() > 2);
        ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class).setup().get();
        // The applied list's adapter data, not just the screen, must hold j8's job name.
        waitFor("application", () -> records.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof ApplyRecordFragment && ((ApplyRecordFragment) f).mAdapter.getData().stream().anyMatch(d -> d.getString("jobname").equals("兼职理货员"))));
        JobViewedActivity viewed = Robolectric.buildActivity(JobViewedActivity.class).setup().get();
        waitFor("viewed jobs", () -> screenText(viewed).contains("兼职理货员"));
    }

    /** A job's place and its company's address, the same address, open the map at the same point. */
    @Test
    public void jobAndItsCompanyOpenTheMapAtOnePlace() {
        login();
        JobDetailActivity detail = openDetail("j3");
        waitFor("job", () -> screenText(detail).contains("中关村大街1号"));
        android.view.View place = detail.findViewById(R.id.ll_place);
        assertTappable(place);
        place.performClick();
        settle();
        // The map screen opened from the job's place, and the point its info window marks.
        com.baidu.mapapi.model.LatLng atJob = shownPlace(follow(detail, com.belretor.android.util.builtin_map.BuiltInMapActivity.class));
        android.view.View company = detail.findViewById(R.id.rl_company);
        assertTappable(company);
        company.performClick();
        com.belretor.android.pages.jobdetail.CompanyDetailActivity co = follow(detail, com.belretor.android.pages.jobdetail.CompanyDetailActivity.class);
        waitFor("company address", () -> co.findViewById(R.id.ll_place) != null && co.findViewById(R.id.ll_place).isShown());
        android.view.View address = co.findViewById(R.id.ll_place);
        assertTappable(address);
        address.performClick();
        settle();
        com.baidu.mapapi.model.LatLng atCompany = shownPlace(follow(co, com.belretor.android.util.builtin_map.BuiltInMapActivity.class));
        // Both maps must mark the same point, within a millionth of a degree.
        assertEquals(atJob.latitude, atCompany.latitude, 1e-6);
        assertEquals(atJob.longitude, atCompany.longitude, 1e-6);
    }

    /** The point a map screen marks: where its place window stands. */
    private static com.baidu.mapapi.model.LatLng shownPlace(com.belretor.android.util.builtin_map.BuiltInMapActivity map) {
        // Settling first lets the map screen place its window before the position is read.
        settle();
        com.baidu.mapapi.map.MapView view = map.findViewById(R.id.mapview_builtin_map);
        // Reads the position stored in the map's infoWindow field.
        return view.getMap().infoWindow.position;
    }

    /**
     * At a phone's size: the job page's hot-jobs link opens the company's hot jobs, several
     * rows under the filter row, and both filter tabs open their lists of tags.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void companyHotJobsFromTheJobPage() {
        login();
        JobDetailActivity detail = openDetail("j6");
        waitFor("job", () -> screenText(detail).contains("海鸥零售连锁有限公司"));
        android.view.View link = detail.findViewById(R.id.tv_hot_job);
        assertTappable(link);
        link.performClick();
        com.belretor.android.pages.jobdetail.CompanyDetailActivity company = follow(detail, com.belretor.android.pages.jobdetail.CompanyDetailActivity.class);
        // The hot-jobs list lives in the company screen's HotJobFragment.
        android.view.View hot = company.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.belretor.android.pages.jobdetail.fragment.HotJobFragment).findFirst().get().getView();
        androidx.recyclerview.widget.RecyclerView rows = hot.findViewById(R.id.recyclerview);
        // At least four row views must be laid out, with 销售代表 among them.
        waitFor("several hot jobs", () -> screenText(company).contains("销售代表") && rows.getChildCount() >= 4);

        // For each filter tab, a tap must open a popup whose tag list fills, and its first tag
        // must be tappable.
        for (int tab : new int[]{R.string.company_detail_all_place, R.string.company_detail_all_job}) {
            hot.findViewById(tab).performClick();
            // The popup the tap just opened is the application's latest.
            android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            androidx.recyclerview.widget.RecyclerView tags = pop.getContentView().findViewById(R.id.recycler_view);
            waitFor("tags of " + company.getString(tab), () -> pop.isShowing() && tags.getChildCount() > 0);
            assertTappable(tags.getChildAt(0).findViewById(R.id.tv_title));
        }
    }
}

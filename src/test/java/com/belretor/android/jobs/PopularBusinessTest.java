/*
 * Checks the popular-business screen's job list, which is built from intent extras naming a city
 * label, a district and a function type code. Two tests build the screen straight from those
 * extras, using a function type that has jobs in the district and one that has none. The third
 * test reaches the screen from a job detail's banner and narrows it with a business district
 * picked from a popup.
 */
package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.belretor.android.R;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.popularbusiness.PopularBusinessActivity;
import com.belretor.android.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class PopularBusinessTest extends AppTestCase {
    @Test
    public void districtJobsOfTheJobsType() {
        login();
        // The extras name the city 深圳 and district 南山区, so only jobs there may list and a 福田区 job
        // in the same city must not show.
        Intent intent = new Intent().putExtra("lableType", "jobdetail").putExtra("lableCode", "040000").putExtra("lableTitle", "深圳")
                .putExtra("workareacode", "040100").putExtra("workareaname", "南山区").putExtra("funtypecode", "0600");
        PopularBusinessActivity area = Robolectric.buildActivity(PopularBusinessActivity.class, intent).setup().get();
        waitFor("district jobs", () -> screenText(area).contains("深圳-南山区"));
        assertFalse(screenText(area).contains("深圳-福田区"));
    }

    /** At a phone's size, a district without jobs of the type says so. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void districtWithoutJobsOfTheTypeSaysSo() {
        login();
        Intent intent = new Intent().putExtra("lableType", "jobdetail").putExtra("lableCode", "040000").putExtra("lableTitle", "深圳")
                .putExtra("workareacode", "040100").putExtra("workareaname", "南山区").putExtra("funtypecode", "0500");
        PopularBusinessActivity area = Robolectric.buildActivity(PopularBusinessActivity.class, intent).setup().get();
        waitFor("empty", () -> area.findViewById(R.id.ll_empty).isShown());
        TextView empty = area.findViewById(R.id.tv_empty);
        assertTrue(empty.isShown());
        // The empty view must show the no-job string, not just be visible.
        assertEquals(area.getString(R.string.jobsearch_result_no_job_available), empty.getText().toString());
    }

    /** A job in a popular business district shows the banner; picking a district narrows its jobs to it. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void pickedBusinessDistrictNarrowsTheJobs() {
        login();
        JobDetailActivity detail = JobDetailTest.openDetail("j17");
        View banner = detail.findViewById(R.id.job_details_banner);
        // The banner shows only after the detail loads, so its visibility is polled; settle then
        // lays it out for the size check.
        waitFor("district banner", () -> banner.getVisibility() == View.VISIBLE);
        settle();
        assertTappable(banner);
        banner.performClick();
        PopularBusinessActivity area = follow(detail, PopularBusinessActivity.class);
        waitFor("district jobs", () -> screenText(area).contains("生产操作工") && screenText(area).contains("调度专员"));
        assertTrue(click(area.getWindow().getDecorView(), area.getString(R.string.popular_business_business)));
        // Tapping the business label opens a popup of districts; the wait retries until 车公庙 is
        // listed in the latest popup and clicked.
        waitFor("business districts", () -> click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "车公庙"));
        // Narrowing must drop 调度专员 while keeping 生产操作工.
        waitFor("narrowed", () -> !screenText(area).contains("调度专员") && screenText(area).contains("生产操作工"));
    }
}

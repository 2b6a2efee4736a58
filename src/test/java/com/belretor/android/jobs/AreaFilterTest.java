/*
 * Drives the job search result screen's filter pop-ups and the resume guide's place picker through
 * their views. The result tests start a search for area 020000 with the text 上海 and follow to the
 * result screen. They then wait until names reads the expected job list, pick a filter, and wait
 * for the list to shrink to the matching jobs. Pop-ups are taken from the application shadow as
 * the latest one shown, and choices are tapped by their text through click.
 */
package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static com.belretor.android.jobs.JobSearchTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.pages.dictpicker.OneListOneChoiceForLocationActivity;
import com.belretor.android.pages.jobsearch.HomeKeywordsAssociateActivity;
import com.belretor.android.pages.jobsearch.JobSearchHomeParam;
import com.belretor.android.pages.jobsearch.JobSearchResultActivity;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.testing.AppTestCase;

import jobs.android.dataitem.DataItemDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

public class AreaFilterTest extends AppTestCase {
    /** The result page's area pop-up narrows the list to the picked district. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void districtNarrowsTheResults() {
        HomeKeywordsAssociateActivity search = Robolectric.buildActivity(HomeKeywordsAssociateActivity.class).setup().get();
        JobSearchHomeParam param = new JobSearchHomeParam();
        param.setJobarea("020000");
        param.setText_jobarea("上海");
        param.setKeywords("门店");
        JobSearchResultActivity.startSearch(search, param);
        JobSearchResultActivity result = follow(search, JobSearchResultActivity.class);
        waitFor("results", () -> names(result).equals("门店店员,门店店长,"));
        // The filter tabs carry string resource ids as their view ids, so they are looked up by
        // R.string values.
        result.findViewById(R.string.util_location_default_area_name).performClick();
        // The pop-up is read as the latest one shown, so it must be the one this click opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView districts = pop.getContentView().findViewById(R.id.stuffixlist);
        waitFor("districts", () -> districts.getCount() > 3);
        settle();
        // getChildCount counts the rows actually laid out, so more than three shows the list is
        // drawn, not just filled.
        assertTrue(districts.getChildCount() > 3);
        assertTappable(pop.getContentView().findViewById(R.id.reset_tx));
        // Tapping 浦东新区 in the district list fills the sub-area list, where the entry with the same
        // name picks the whole district.
        for (int i = 0; i < districts.getCount(); i++)
            if (((DataItemDetail) districts.getItemAtPosition(i)).getString("value").equals("浦东新区"))
                districts.performItemClick(null, i, i);
        waitFor("the whole district", () -> click(pop.getContentView().findViewById(R.id.subitem_list), "浦东新区"));
        waitFor("narrowed", () -> names(result).equals("门店店员,"));
        TextView tab = result.findViewById(R.string.util_location_default_area_name).findViewById(R.id.textView);
        // After the choice, the area tab's label shows the district's name.
        assertEquals("浦东新区", tab.getText().toString());
    }

    /** The 福利, 更多 and 薪资 pop-ups open and each narrows the list by one choice. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void welfareMoreAndSalaryNarrowTheResults() {
        HomeKeywordsAssociateActivity search = Robolectric.buildActivity(HomeKeywordsAssociateActivity.class).setup().get();
        JobSearchHomeParam param = new JobSearchHomeParam();
        param.setJobarea("020000");
        param.setText_jobarea("上海");
        JobSearchResultActivity.startSearch(search, param);
        JobSearchResultActivity result = follow(search, JobSearchResultActivity.class);
        waitFor("results", () -> names(result).equals("门店店员,门店店长,兼职理货员,销售代表,"));
        // Each step holds a tab's label, the choice to tap in its pop-up, and the names expected
        // afterwards. The filters add up, so each expected list is a subset of the one before it.
        String[][] steps = {{"福利", "五险一金", "门店店员,门店店长,销售代表,"}, {"更多", "大专", "门店店长,销售代表,"},
                {"薪资", "1-1.5万", "门店店长,"}};
        // tabs[i] belongs to steps[i] by position.
        int[] tabs = {R.string.jobsearch_param_unlimited_welfare, R.string.search_result_filter_tab_more,
                R.string.jobsearch_param_unlimited_salary};
        for (int i = 0; i < tabs.length; i++) {
            String[] step = steps[i];
            assertTappable(result.findViewById(tabs[i]));
            result.findViewById(tabs[i]).performClick();
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View grid = pop.getContentView().findViewById(R.id.subitem_list);
            waitFor(step[0] + "'s choices", () -> {
                if (click(grid, step[1])) return true;
                // While the choice is not on screen yet, the grid scrolls by half its height and
                // the check runs again.
                grid.scrollBy(0, grid.getHeight() / 2); // the finger moves the choices up
                return false;
            });
            // Only the 更多 pop-up, at index 1, has to be confirmed with its sure button; the other
            // two narrow the list on the tap itself.
            if (i == 1) {
                settle();
                assertTappable(pop.getContentView().findViewById(R.id.sure_tx));
                pop.getContentView().findViewById(R.id.sure_tx).performClick();
            }
            waitFor("narrowed by " + step[1], () -> names(result).equals(step[2]));
        }
    }

    /** The resume guide's place picker lists the hot cities, then all cities; a city opens its districts. */
    @Test
    public void resumeGuidePlacePickerListsCities() {
        login();
        UserBaseInfoActivity guide = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        guide.findViewById(R.id.iptl_address).performClick();
        OneListOneChoiceForLocationActivity cities = follow(guide, OneListOneChoiceForLocationActivity.class);
        // The hot cities come first; tapping 深圳 opens a second picker of the same class, which
        // lists its districts.
        waitFor("hot cities", () -> screenText(cities).contains("北京\n") && click(cities.getWindow().getDecorView(), "深圳"));
        OneListOneChoiceForLocationActivity districts = follow(cities, OneListOneChoiceForLocationActivity.class);
        waitFor("districts", () -> screenText(districts).contains("南山区"));
    }
}

/*
 * Robolectric tests that log in, build the home screen and check its fixed tabs, its feed and
 * where taps on it lead. The static feed helper reads the rows the home fragments hold, not what
 * is drawn, and the tests compare it with exact job lists. Screens that a tap starts are picked up
 * with follow, and conditions are handed to waitFor with a label. The last test also counts server
 * calls through MddServer to check that the first page of the feed loads once.
 */
package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.home.view.HomePageFragment;
import com.belretor.android.pages.common.view.HomeFragment;
import com.belretor.android.pages.interesttab.InterestTabActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.nearbyaddress.view.NearbyAddressActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.testing.AppTestCase;

import java.util.List;

import jobs.android.dataitem.DataItemDetail;
import mddserver.MddServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTabsTest extends AppTestCase {
    /** The job names the home tab on screen lists. */
    static String feed(AppHomeActivity home) {
        // Builds a comma-terminated list, so rows named A and B give "A,B,". Rows whose jobname is
        // empty are skipped, and every HomeFragment found adds its current page's rows in fragment
        // order.
        StringBuilder jobNames = new StringBuilder();
        home.getSupportFragmentManager().getFragments().stream().filter(fragment -> fragment instanceof HomeFragment).forEach(fragment -> {
            for (DataItemDetail job : ((HomeFragment) fragment).getCurHomePage().getHomeAdapterData())
                if (!job.getString("jobname").isEmpty()) jobNames.append(job.getString("jobname")).append(',');
        });
        return jobNames.toString();
    }

    /** The home's fixed tabs; on the nearby tab (no location) the tip opens the address screen, and the feed follows the place picked. */
    @Test
    public void nearbyTabListsJobsNearTheChosenAddress() {
        login();
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // The four fixed tabs must appear in this order, each followed by a newline in the screen
        // text.
        waitFor("fixed tabs", () -> screenText(home).contains("最新\n名企\n附近\n51闪面\n"));
        // click returns false when no visible TextView reads exactly 附近, so assertTrue fails if
        // the tab is missing.
        assertTrue(click(home.getWindow().getDecorView(), "附近"));
        waitFor("nearby tip", () -> home.findViewById(R.id.tv_neartips_hint) != null);
        home.findViewById(R.id.tv_neartips_hint).performClick();
        NearbyAddressActivity near = follow(home, NearbyAddressActivity.class);
        EditText box = near.findViewById(R.id.search_keywords);
        box.requestFocus();
        box.setText("徐汇");
        // The tap sits inside the condition, so it happens on the first check that finds the
        // suggestion row in the latest popup.
        waitFor("suggestion", () -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && click(pop.getContentView(), "上海市徐汇区漕溪北路");
        });
        // The feed must hold exactly these four jobs, in this order, and the screen must also
        // mention 徐家汇.
        waitFor("feed near it", () -> feed(home).equals("门店店员,门店店长,兼职理货员,销售代表,") && screenText(home).contains("徐家汇"));
    }

    /** A user without interest labels is offered to set them; a flash-interview job of the feed opens its interview page. */
    @Test
    public void newUserIsOfferedLabelsAndFlashInterviewJobsOpenTheirPage() throws Exception {
        login();
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitFor("offer", () -> screenText(home).contains(home.getString(R.string.home_interest_tab_tips)));
        assertTrue(click(home.getWindow().getDecorView(), home.getString(R.string.home_interest_tab)));
        follow(home, InterestTabActivity.class);

        waitFor("feed", () -> feed(home).contains("客服专员"));
        assertTrue(click(home.getWindow().getDecorView(), "客服专员"));
        // getNextStartedActivity takes the intent the tapped row started; its URL extra is
        // encoded, so it is decoded before the match and printed raw if the match fails.
        String url = shadowOf(home).getNextStartedActivity().getStringExtra("URL");
        assertTrue(url, java.net.URLDecoder.decode(url, "UTF-8").contains("url=https://appapi.recruit.example/api/job/flash_interview.php?jobid=j3&"));
        // The same page is fetched straight from the server named by the mdd.server property, to
        // check it names the job and the flash-interview brand.
        String page = new String(new java.net.URL(System.getProperty("mdd.server") + "/api/job/flash_interview.php?jobid=j3")
                .openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(page, page.contains("客服专员") && page.contains("51闪面"));
    }

    /** One start loads the 最新 tab's first page once, with one ad row; a job below the ad opens itself. */
    @Test
    public void aJobBelowTheAdOpensItself() {
        login();
        // Read before the activity is built, so the count below must grow by exactly one for this
        // start.
        int loads = MddServer.calls("/app/search/search_job_list.php");
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // The first HomeFragment's current page is taken as the 最新 tab's page.
        HomePageFragment latest = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment)
                .map(f -> ((HomeFragment) f).getCurHomePage()).findFirst().get();
        // Rows with adaptertype 2 count as ad rows; -1 is the default for rows without that key.
        waitFor("the ad row", () -> latest.getHomeAdapterData().stream().anyMatch(d -> d.getInt("adaptertype", -1) == 2));
        // Settling lets any later loads finish, so a second load or a second ad row would show in
        // the checks below.
        settle();
        List<DataItemDetail> rows = latest.getHomeAdapterData();
        assertEquals(1, rows.stream().filter(d -> d.getInt("adaptertype", -1) == 2).count());
        assertEquals(loads + 1, MddServer.calls("/app/search/search_job_list.php"));

        // Index of the first ad row plus one is the row right under it; an ad at index 3 gives 4.
        int below = java.util.stream.IntStream.range(0, rows.size()).filter(i -> rows.get(i).getInt("adaptertype", -1) == 2).findFirst().getAsInt() + 1;
        String name = rows.get(below).getString("jobname");
        RecyclerView list = latest.getView().findViewById(R.id.rv_home_data);
        // Adapter positions count header views first, so data index 4 under one header is position
        // 5.
        int pos = below + ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayoutCount();
        list.scrollToPosition(pos);
        // The row has a view holder only once the scroll has laid it out.
        waitFor("the job's row", () -> list.findViewHolderForAdapterPosition(pos) != null);
        View row = list.findViewHolderForAdapterPosition(pos).itemView;
        assertTappable(row);
        row.performClick();
        JobDetailActivity detail = follow(home, JobDetailActivity.class);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        waitFor(name, () -> {
            // The page the pager shows; its view stays null until it is laid out, so the check
            // keeps failing until then.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            return page != null && name.equals(((TextView) page.findViewById(R.id.tv_job_name)).getText().toString());
        });
    }
}

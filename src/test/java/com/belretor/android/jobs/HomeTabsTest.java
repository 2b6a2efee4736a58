package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.common.view.HomeFragment;
import com.belretor.android.pages.nearbyaddress.view.NearbyAddressActivity;
import com.belretor.android.testing.AppTestCase;

import jobs.android.dataitem.DataItemDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTabsTest extends AppTestCase {
    /** The job names the home tab on screen lists. */
    static String feed(AppHomeActivity home) {
        StringBuilder sb = new StringBuilder();
        home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).forEach(f -> {
            for (DataItemDetail d : ((HomeFragment) f).getCurHomePage().getHomeAdapterData())
                if (!d.getString("jobname").isEmpty()) sb.append(d.getString("jobname")).append(',');
        });
        return sb.toString();
    }

    /** Job 8's fixed tabs; on the nearby tab (no location) the tip opens job 14's address screen, and the feed follows the place picked. */
    @Test
    public void nearbyTabListsJobsNearTheChosenAddress() {
        login();
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitFor("fixed tabs", () -> screenText(home).contains("最新\n名企\n附近\n51闪面\n"));
        assertTrue(click(home.getWindow().getDecorView(), "附近"));
        waitFor("nearby tip", () -> home.findViewById(R.id.tv_neartips_hint) != null);
        home.findViewById(R.id.tv_neartips_hint).performClick();
        NearbyAddressActivity near = follow(home, NearbyAddressActivity.class);
        EditText box = near.findViewById(R.id.search_keywords);
        box.requestFocus();
        box.setText("徐汇");
        waitFor("suggestion", () -> {
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && click(pop.getContentView(), "上海市徐汇区漕溪北路");
        });
        waitFor("feed near it", () -> feed(home).equals("门店店员,门店店长,兼职理货员,销售代表,") && screenText(home).contains("徐家汇"));
    }
}

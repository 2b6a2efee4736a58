package com.belretor.android.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobsearch.HomeKeywordsAssociateActivity;
import com.belretor.android.pages.jobsearch.JobSearchResultActivity;
import com.belretor.android.pages.jobsearch.citychoicemvp.CityChoiceActivity;
import com.belretor.android.testing.AppTestCase;

import jobs.android.dataitem.DataItemDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JobSearchTest extends AppTestCase {
    /** Clicks the shown TextView whose text is exactly the given one. */
    static boolean click(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            View c = v;
            while (!c.hasOnClickListeners() && c.getParent() instanceof View) c = (View) c.getParent();
            return c.performClick();
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The job names the result list holds (the list shows only what fits on screen). */
    static String names(JobSearchResultActivity result) {
        StringBuilder sb = new StringBuilder();
        for (DataItemDetail d : result.mJobListView.getListData().getDataList()) sb.append(d.getString("jobname")).append(',');
        return sb.toString();
    }

    @Test
    public void searchByKeywordAndCityThenFilter() {
        login();
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        settle();
        home.findViewById(R.id.rl_home_search).performClick();
        HomeKeywordsAssociateActivity search = follow(home, HomeKeywordsAssociateActivity.class);
        search.findViewById(R.id.ll_city).performClick();
        CityChoiceActivity city = follow(search, CityChoiceActivity.class);
        waitFor("cities", () -> screenText(city).contains("上海"));
        assertTrue(click(city.getWindow().getDecorView(), "上海"));
        assertTrue(city.isFinishing());
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        EditText box = search.findViewById(R.id.search_keywords);
        box.setText("员");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        JobSearchResultActivity result = follow(search, JobSearchResultActivity.class);
        waitFor("results", () -> names(result).equals("门店店员,兼职理货员,"));
        result.findViewById(R.id.tv_jian_zhi_only).performClick();
        waitFor("narrowed", () -> names(result).equals("兼职理货员,"));
    }

    /** The keyword screen shows the hot words; a search that finds nothing suggests the words that find jobs there. */
    @Test
    public void hotWordsAndSuggestionsForAnEmptySearch() {
        login();
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        settle();
        home.findViewById(R.id.rl_home_search).performClick();
        HomeKeywordsAssociateActivity search = follow(home, HomeKeywordsAssociateActivity.class);
        waitFor("hot words", () -> screenText(search).contains("配送员"));
        search.findViewById(R.id.ll_city).performClick();
        CityChoiceActivity city = follow(search, CityChoiceActivity.class);
        waitFor("cities", () -> click(city.getWindow().getDecorView(), "上海"));
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        EditText box = search.findViewById(R.id.search_keywords);
        box.setText("厨师");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        JobSearchResultActivity result = follow(search, JobSearchResultActivity.class);
        waitFor("the suggestion", () -> click(result.getWindow().getDecorView(), "销售"));
        waitFor("its jobs", () -> names(result).contains("门店店员,门店店长,销售代表,"));
    }
}

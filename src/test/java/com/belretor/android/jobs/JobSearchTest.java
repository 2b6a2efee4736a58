/*
 * Robolectric tests of job search: keyword and city entry, the result list and its quick filters,
 * empty-result suggestions and the city chooser's letter bar and offline cache. The static helpers
 * are shared with the other job tests. click and target walk the view tree depth-first to find a
 * shown text exactly, text flattens a view's texts, search opens a result page for a keyword, and
 * names reads the result list's data. Screens started for a result have their result handed back
 * by hand with receiveResult.
 */
package com.belretor.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobsearch.HomeKeywordsAssociateActivity;
import com.belretor.android.pages.jobsearch.JobSearchResultActivity;
import com.belretor.android.pages.jobsearch.citychoicemvp.CityChoiceActivity;
import com.belretor.android.pages.usermanager.area.WaveSideBar;
import com.belretor.android.testing.AppTestCase;

import androidx.viewpager.widget.ViewPager;

import java.time.Duration;

import jobs.android.dataitem.DataItemDetail;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class JobSearchTest extends AppTestCase {
    /** Clicks the shown TextView whose text is exactly the given one. */
    public static boolean click(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, since the walk never looks below it.
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            // Climbs to the nearest ancestor with a click listener, so a text inside a clickable
            // row taps the row; with none, the top view's performClick gives the result.
            View tapped = view;
            while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View) tapped = (View) tapped.getParent();
            return tapped.performClick();
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** The view a finger taps to reach the shown text: its nearest ancestor that listens, or its list row. */
    public static View target(View view, String text) {
        // The same search as click, but it only returns the view and does not tap it; null means
        // no shown text matches.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View tapped = view;
            // The climb also stops at a direct child of an AdapterView or RecyclerView, so a list
            // row comes back even without its own listener.
            while (!tapped.hasOnClickListeners() && tapped.getParent() instanceof View && !(tapped.getParent() instanceof android.widget.AdapterView)
                    && !(tapped.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) tapped = (View) tapped.getParent();
            return tapped;
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = target(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The keyword screen with the keyword typed and sent by the keyboard's enter key: the result page it opens. */
    static JobSearchResultActivity search(String keyword) {
        HomeKeywordsAssociateActivity search = Robolectric.buildActivity(HomeKeywordsAssociateActivity.class).setup().get();
        EditText box = search.findViewById(R.id.search_keywords);
        box.setText(keyword);
        // The enter key's key-up sends the search, and follow takes the result screen it started.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return follow(search, JobSearchResultActivity.class);
    }

    /** The job names the result list holds (the list shows only what fits on screen). */
    static String names(JobSearchResultActivity result) {
        StringBuilder jobNames = new StringBuilder();
        // Reads the list's data, so rows scrolled off screen count too; jobs A and B give "A,B,".
        for (DataItemDetail job : result.mJobListView.getListData().getDataList()) jobNames.append(job.getString("jobname")).append(',');
        return jobNames.toString();
    }

    /**
     * At a phone's size: the city list and the keyword suggestions show several rows; the
     * search bar, its cancel and the result screen's back, quick filters and bottom buttons carry
     * words or images a finger can hit.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void searchByKeywordAndCityThenFilter() {
        login();
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        settle();
        assertTappable(home.findViewById(R.id.rl_home_search));
        home.findViewById(R.id.rl_home_search).performClick();
        HomeKeywordsAssociateActivity search = follow(home, HomeKeywordsAssociateActivity.class);
        assertTappable(search.findViewById(R.id.closebutton));
        search.findViewById(R.id.ll_city).performClick();
        CityChoiceActivity city = follow(search, CityChoiceActivity.class);
        waitFor("cities", () -> screenText(city).contains("上海"));
        assertEquals(city.getString(R.string.common_text_select_city), ((TextView) city.findViewById(R.id.app_title)).getText().toString());
        androidx.recyclerview.widget.RecyclerView groups = city.findViewById(R.id.rv_city_choice_data);
        // More than one laid-out group shows that several rows fit on the screen.
        assertTrue(groups.getChildCount() > 1);
        assertTrue(click(city.getWindow().getDecorView(), "上海"));
        // Picking a city finishes the chooser.
        assertTrue(city.isFinishing());
        // Hands the chooser's result back to the keyword screen, together with the intent it
        // started the chooser with.
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        EditText box = search.findViewById(R.id.search_keywords);
        box.setText("员");
        waitFor("several suggestions", () -> {
            android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop != null && pop.isShowing()
                    && ((androidx.recyclerview.widget.RecyclerView) pop.getContentView().findViewById(R.id.rv_data_list)).getChildCount() > 2;
        });
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        JobSearchResultActivity result = follow(search, JobSearchResultActivity.class);
        // 员 in 上海 must find exactly these two jobs, in this order.
        waitFor("results", () -> names(result).equals("门店店员,兼职理货员,"));
        for (int id : new int[]{R.id.job_search_result_top_goback, R.id.job_search_result_top_keywords, R.id.tv_ming_qi_only,
                R.id.tv_jian_zhi_only, R.id.tv_no_experience, R.id.tv_high_school_and_below, R.id.ll_apply_record, R.id.tv_one_click_apply})
            assertTappable(result.findViewById(id));
        result.findViewById(R.id.tv_jian_zhi_only).performClick();
        waitFor("narrowed", () -> names(result).equals("兼职理货员,"));
        // the chip that is on shows it: its colour differs from the others'
        assertTrue(((TextView) result.findViewById(R.id.tv_jian_zhi_only)).getCurrentTextColor()
                != ((TextView) result.findViewById(R.id.tv_ming_qi_only)).getCurrentTextColor());
    }

    /** The quick chips 无需经验, 高中及以下 and 名企 each narrow the results by the codes the app sends. */
    @Test
    public void quickChipsNarrowByTheAppsCodes() throws Exception {
        login();
        JobSearchResultActivity result = search("门店");
        waitFor("results", () -> names(result).equals("门店店员,门店店长,服务员,门店实习生,"));
        // Each step pairs a chip's id, kept as a string, with the list expected after it; the
        // chips add up, so four jobs narrow to three, then two, then one.
        String[][] steps = {{"" + R.id.tv_no_experience, "门店店员,服务员,门店实习生,"}, {"" + R.id.tv_high_school_and_below, "门店店员,服务员,"},
                {"" + R.id.tv_ming_qi_only, "门店店员,"}};
        for (String[] step : steps) {
            View chip = result.findViewById(Integer.parseInt(step[0]));
            // A chip may stay disabled until the previous narrowing has loaded.
            waitFor("chip usable", chip::isEnabled);
            assertTappable(chip);
            chip.performClick();
            waitFor("narrowed to " + step[1], () -> names(result).equals(step[1]));
        }
    }

    /** Under the category labels, the tapped result opens that job. */
    @Test
    public void theTappedResultOpensItsJob() {
        login();
        JobSearchResultActivity result = search("开发");
        ListView list = result.mJobListView;
        waitFor("results under the labels", () -> list.getHeaderViewsCount() > 0 && screenText(result).contains("Java开发工程师"));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (text(list.getChildAt(i)).contains("Java开发工程师")) row = list.getChildAt(i);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a tap, not a double tap
        // The row's own adapter position, which counts the header rows, is what the list reports
        // as tapped.
        list.performItemClick(row, list.getPositionForView(row), 0);
        JobDetailActivity detail = follow(result, JobDetailActivity.class);
        int shown = ((ViewPager) detail.findViewById(R.id.view_pager)).getCurrentItem();
        // The detail pager's current page indexes the result's names, so page 2 means the third
        // name, and it must be the tapped job.
        assertEquals("Java开发工程师", names(result).split(",")[shown]);
    }

    /**
     * Depth-first, each TextView's text followed by a newline, so two texts a and b give "a\nb\n".
     * Visibility is not checked, so hidden texts count, and EditTexts count as TextViews.
     */
    static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder shown = new StringBuilder();
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) shown.append(text(((ViewGroup) view).getChildAt(i)));
        return shown.toString();
    }

    /** The keyword screen shows the hot words; a search that finds nothing says so and suggests the words that find jobs there. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void hotWordsAndSuggestionsForAnEmptySearch() {
        login();
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        settle();
        home.findViewById(R.id.rl_home_search).performClick();
        HomeKeywordsAssociateActivity search = follow(home, HomeKeywordsAssociateActivity.class);
        waitFor("hot words", () -> screenText(search).contains("配送员"));
        assertTappable(target(search.getWindow().getDecorView(), "配送员"));
        search.findViewById(R.id.ll_city).performClick();
        CityChoiceActivity city = follow(search, CityChoiceActivity.class);
        // The tap sits in the condition, so it happens once 上海 is shown.
        waitFor("cities", () -> click(city.getWindow().getDecorView(), "上海"));
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        EditText box = search.findViewById(R.id.search_keywords);
        box.setText("厨师");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        JobSearchResultActivity result = follow(search, JobSearchResultActivity.class);
        // target finds the suggested word once it is shown, even on a list row without a listener.
        waitFor("the suggestion", () -> target(result.getWindow().getDecorView(), "销售") != null);
        assertTrue(screenText(result).contains(result.getString(R.string.jobsearch_result_nosearchdata_tips)));
        assertTappable(target(result.getWindow().getDecorView(), "销售"));
        assertTrue(click(result.getWindow().getDecorView(), "销售"));
        // Tapping the suggestion searches for it, and its jobs must appear in this order.
        waitFor("its jobs", () -> names(result).contains("门店店员,门店店长,销售代表,"));
    }

    /** Each press on the city chooser's letter bar reports its letter once, however often the bar was pressed before. */
    @Test
    public void cityLetterBarReportsEachPressOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityChoiceActivity.class).putExtra("dictType", "dd_area");
        CityChoiceActivity city = Robolectric.buildActivity(CityChoiceActivity.class, intent).setup().get();
        waitFor("cities", () -> screenText(city).contains("上海"));
        WaveSideBar bar = city.findViewById(R.id.letters_side_bar);
        java.util.List<String> letters = new java.util.ArrayList<>();
        bar.setOnTouchLetterChangeListener(letters::add);
        for (int i = 1; i <= 3; i++) { // three presses, each on another letter
            for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                // Touches just inside the bar's right edge at 20%, 40% and 60% of its height,
                // which should be three different letters.
                bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() - 1, bar.getHeight() * 0.2f * i, 0));
                // Idling a second after each event keeps the presses apart.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
        }
        // Three presses must report exactly three letters, with none repeated or dropped.
        assertEquals(3, letters.size());
    }

    /** The city chooser, opened again with no network, shows the cities it loaded before. */
    @Test
    public void cityChooserWithoutNetworkShowsTheCitiesLoadedBefore() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityChoiceActivity.class).putExtra("dictType", "dd_area");
        CityChoiceActivity city = Robolectric.buildActivity(CityChoiceActivity.class, intent).setup().get();
        waitFor("cities", () -> screenText(city).contains("上海"));
        // Kept so the finally block can restore it.
        String server = System.getProperty("mdd.server");
        System.setProperty("mdd.server", "http://127.0.0.1:1"); // no network
        try {
            CityChoiceActivity again = Robolectric.buildActivity(CityChoiceActivity.class, intent).setup().get();
            waitFor("cities without network", () -> screenText(again).contains("上海"));
        } finally {
            // Restored even if the check fails, so later tests reach the server again.
            System.setProperty("mdd.server", server);
        }
    }
}

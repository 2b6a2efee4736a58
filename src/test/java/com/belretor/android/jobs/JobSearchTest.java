package com.belretor.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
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
        waitUntil("cities", () -> screenText(city).contains("上海"));
        assertTrue(click(city.getWindow().getDecorView(), "上海"));
        assertTrue(city.isFinishing());
        shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent,
                shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        EditText box = search.findViewById(R.id.search_keywords);
        box.setText("门店");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        JobSearchResultActivity result = follow(search, JobSearchResultActivity.class);
        waitUntil("results", () -> screenText(result).contains("门店店长"));
        assertTrue(screenText(result).contains("门店店员"));
        result.findViewById(R.id.tv_no_experience).performClick();
        waitUntil("narrowed", () -> !screenText(result).contains("门店店长") && screenText(result).contains("门店店员"));
    }
}

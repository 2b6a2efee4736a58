package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static com.belretor.android.jobs.JobSearchTest.names;
import static com.belretor.android.jobs.JobSearchTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belretor.android.R;
import com.belretor.android.pages.categorylabel.view.MoreCategoryActivity;
import com.belretor.android.pages.jobsearch.JobSearchResultActivity;
import com.belretor.android.testing.AppTestCase;

import org.junit.Test;

/** The result page's category labels narrow the list, and "more" offers them all. */
public class CategoryLabelTest extends AppTestCase {
    @Test
    public void pickLabelThenMoreCategory() {
        JobSearchResultActivity result = search("销售");
        waitFor("labels", () -> screenText(result).contains("门店\n"));
        assertTrue(click(result.getWindow().getDecorView(), "门店"));
        waitFor("narrowed", () -> names(result).equals("门店店员,门店店长,"));
        result.mJobListView.setSelection(0); // the finger scrolls back up to the labels over the list
        waitFor("the labels' row", () -> result.findViewById(R.id.tv_more).isShown());
        View more = result.findViewById(R.id.tv_more); // shown once the labels outgrow the row (here, the default narrower screen)
        assertEquals(View.VISIBLE, more.getVisibility());
        assertTappable(more);
        more.performClick();
        MoreCategoryActivity all = follow(result, MoreCategoryActivity.class);
        assertTrue(screenText(all).contains("销售"));
        assertTrue(click(all.getWindow().getDecorView(), "经理"));
        assertTrue(all.isFinishing());
        waitFor("chosen", () -> names(result).equals("销售经理,"));
    }
}

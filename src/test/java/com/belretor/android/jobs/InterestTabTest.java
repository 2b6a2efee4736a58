/*
 * Robolectric tests of the interest-label screens: choosing city, job and salary labels, saving
 * them, and checking that the home tabs and feed follow. Each test clears the chosen labels first,
 * because they are kept on the device rather than per account. Screens that return a result, such
 * as the job picker and the salary form, get that result handed back by hand with receiveResult.
 * The helpers click, text and feed are shared with JobSearchTest and HomeTabsTest.
 */
package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.interesttab.InterestTabActivity;
import com.belretor.android.pages.interesttab.view.LabelEditActivity;
import com.belretor.android.pages.resume.ResumeExpectSalaryActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;

public class InterestTabTest extends AppTestCase {
    /**
     * Chosen city and job labels become home tabs with matching jobs; adding the 双休 welfare label
     * in the editor saves without Rx errors and narrows that tab's feed.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void chosenLabelsBecomeHomeTabs() {
        login();
        UserCoreInfo.clearSelectedLabel(); // labels are kept on the device, not per account
        InterestTabActivity tabs = Robolectric.buildActivity(InterestTabActivity.class).setup().get();
        // The 4-6千 salary label showing marks the label lists as loaded.
        waitFor("labels", () -> screenText(tabs).contains("4-6千"));
        assertTappable(tabs.findViewById(R.id.tv_no_write));
        assertTappable(tabs.findViewById(R.id.bt_next));
        assertTrue(click(tabs.getWindow().getDecorView(), "深圳"));
        assertTrue(click(tabs.getWindow().getDecorView(), "物流"));
        assertTrue(click(tabs.getWindow().getDecorView(), "6-8千"));
        settle();
        tabs.findViewById(R.id.bt_next).performClick();
        // Saving is done once the screen starts another screen or finishes itself.
        waitFor("saved", () -> shadowOf(tabs).peekNextStartedActivity() != null || tabs.isFinishing());
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // The job label's tab comes before the city label's tab, and jobs in 深圳-福田区 show.
        waitFor("home tabs and their jobs", () -> screenText(home).contains("物流\n深圳\n") && screenText(home).contains("深圳-福田区"));

        LabelEditActivity edit = Robolectric.buildActivity(LabelEditActivity.class).setup().get();
        waitFor("labels to edit", () -> screenText(edit).contains("双休"));
        for (int id : new int[]{R.id.back_view, R.id.tv_city_more, R.id.tv_job_more, R.id.tv_salary_more, R.id.bt_label_edit_save})
            assertTappable(edit.findViewById(id));
        String labels = screenText(edit); // the welfare labels under their section's title
        // The welfare heading must be followed by a newline and stand before 双休 in the screen
        // text.
        assertTrue(labels.contains(edit.getString(R.string.label_welfare) + "\n")
                && labels.indexOf(edit.getString(R.string.label_welfare) + "\n") < labels.indexOf("双休"));
        assertTrue(click(edit.getWindow().getDecorView(), "双休"));
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add); // where an exception of an answer's handler on the main thread lands
        edit.findViewById(R.id.bt_label_edit_save).performClick();
        waitFor("saved", edit::isFinishing);
        settle();
        // Restores the default handler so the capture does not carry into other tests.
        RxJavaPlugins.reset();
        // Comparing with "[]" makes a failure print every captured error.
        assertEquals("[]", errors.toString());
        AppHomeActivity home2 = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // The tap sits in the condition, so it is retried until the city tab exists.
        waitFor("the city label's tab", () -> click(home2.getWindow().getDecorView(), "深圳"));
        // The welfare label keeps 调度专员 in the feed and drops 生产操作工.
        waitFor("feed narrowed by the welfare", () -> screenText(home2).contains("调度专员") && !screenText(home2).contains("生产操作工"));
    }

    /** The job picker's keyword search lists the job type it finds; the one picked becomes a chosen label. */
    @Test
    public void jobPickerKeywordSearchPicksAJobType() {
        login();
        UserCoreInfo.clearSelectedLabel();
        InterestTabActivity tabs = Robolectric.buildActivity(InterestTabActivity.class).setup().get();
        waitFor("labels", () -> screenText(tabs).contains("4-6千"));
        // The job section's "more" label opens the picker screen.
        assertTrue(click(tabs.getWindow().getDecorView(), tabs.getString(R.string.label_job_more)));
        com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity picker =
                follow(tabs, com.belretor.android.pages.interesttab.view.SelectCityOrJobActivity.class);
        settle();
        EditText keyword = picker.findViewById(R.id.et_keyword);
        assertTrue(keyword.isShown());
        keyword.setText("行政");
        View right = picker.findViewById(R.id.rv_right);
        // The right pane must hold exactly one text, 行政, followed by its newline.
        waitFor("the job type found", () -> JobSearchTest.text(right).equals("行政\n"));
        assertTrue(click(right, "行政"));
        settle();
        assertTappable(picker.findViewById(R.id.tv_next));
        picker.findViewById(R.id.tv_next).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent to the labels screen, together with the intent
        // it started the picker with.
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
        // The picked job type now shows among the selected job labels.
        assertTrue(JobSearchTest.text(tabs.findViewById(R.id.fbl_job_selected)).contains("行政"));
    }

    /** A typed monthly salary range (7500-9500) finds the jobs whose salary band overlaps it. */
    @Test
    public void typedSalaryRangeFindsTheJobsInRange() {
        login();
        UserCoreInfo.clearSelectedLabel();
        InterestTabActivity tabs = Robolectric.buildActivity(InterestTabActivity.class).setup().get();
        waitFor("labels", () -> screenText(tabs).contains("4-6千"));
        assertTrue(click(tabs.getWindow().getDecorView(), "深圳") && click(tabs.getWindow().getDecorView(), "技术开发"));
        assertTrue(click(tabs.getWindow().getDecorView(), tabs.getString(R.string.label_salary_more)));
        ResumeExpectSalaryActivity salary = follow(tabs, ResumeExpectSalaryActivity.class);
        ((EditText) salary.findViewById(R.id.salary_down)).setText("7500");
        ((EditText) salary.findViewById(R.id.salary_up)).setText("9500");
        // Confirming the typed range finishes the salary screen with a result.
        salary.findViewById(R.id.tv_next).performClick();
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent,
                shadowOf(salary).getResultCode(), shadowOf(salary).getResultIntent());
        settle();
        tabs.findViewById(R.id.bt_next).performClick();
        waitFor("saved", () -> shadowOf(tabs).peekNextStartedActivity() != null || tabs.isFinishing());
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // 7500-9500 overlaps an 8-10k band, so 质量检验员 appears, but 9500 stays under 10000, so a
        // 10-15k job must not.
        waitFor("the job of 8-10k", () -> HomeTabsTest.feed(home).contains("质量检验员"));
        assertFalse(HomeTabsTest.feed(home).contains("软件测试工程师")); // 10-15k
    }
}

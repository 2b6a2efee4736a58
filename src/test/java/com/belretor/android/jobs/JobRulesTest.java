/*
 * Robolectric tests of input the app refuses and of what it offers instead. A blank keyword must
 * raise a toast and start nothing. The label screen must warn about a missing city before a
 * missing job type. Applying without a resume must offer to create one. The toast helper reads the
 * text of the latest toast through its custom view.
 */
package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.pages.interesttab.InterestTabActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobsearch.HomeKeywordsAssociateActivity;
import com.belretor.android.pages.jobsearch.JobSearchAllParam;
import com.belretor.android.pages.jobsearch.JobSearchHomeParam;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.dialog.MixTipDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class JobRulesTest extends AppTestCase {
    /**
     * Returns null when no toast has been shown, else the text of the toastTextView inside the
     * toast's custom view.
     */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString();
    }

    @Test
    public void blankKeywordAndMissingLabelsAreRefused() {
        login();
        Intent intent = new Intent().putExtra("queryParamData", new JobSearchHomeParam().toDataItemDetail())
                .putExtra("allParamData", new JobSearchAllParam().toDataItemDetail());
        HomeKeywordsAssociateActivity search = Robolectric.buildActivity(HomeKeywordsAssociateActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.search_keywords);
        box.setText("   ");
        // A keyword of spaces sent with the enter key must be refused with a toast and start no
        // screen.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
        assertEquals(search.getString(R.string.common_text_please_input_keywords), toast());
        assertNull(shadowOf(search).getNextStartedActivity());

        UserCoreInfo.clearSelectedLabel(); // labels are kept on the device, not per account
        InterestTabActivity tabs = Robolectric.buildActivity(InterestTabActivity.class).setup().get();
        waitFor("labels", () -> screenText(tabs).contains("4-6千"));
        // With nothing chosen, the city warning comes first.
        tabs.findViewById(R.id.bt_next).performClick();
        settle();
        assertEquals(tabs.getString(R.string.warning_text_no_select_city), toast());
        // Once a city is chosen, the same tap warns that no job type is chosen.
        click(tabs.getWindow().getDecorView(), "深圳");
        tabs.findViewById(R.id.bt_next).performClick();
        settle();
        assertEquals(tabs.getString(R.string.warning_text_no_select_job), toast());
    }

    @Test
    public void applyWithoutAResumeOffersToCreateOne() {
        login();
        JobDetailActivity detail = JobDetailTest.openDetail("j3");
        waitFor("job", () -> screenText(detail).contains("客服专员"));
        // No resume is made in this test, so applying must open the create-a-resume dialog.
        detail.findViewById(R.id.tv_apply).performClick();
        waitFor("offer", () -> shadowOf(detail).peekNextStartedActivity() != null);
        MixTipDialogActivity dialog = follow(detail, MixTipDialogActivity.class);
        click(dialog.getWindow().getDecorView(), dialog.getString(R.string.common_text_create_now));
        settle();
        // The dialog's create-now tap leads the detail screen to start the basic-info form.
        assertEquals(UserBaseInfoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}

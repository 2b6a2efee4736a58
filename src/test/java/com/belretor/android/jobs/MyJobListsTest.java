/*
 * Checks the My tab's application, saved-job and viewed-job screens against records kept by the
 * test server. Each test logs in, agrees to privacy and makes a resume. It then seeds records
 * through the app's own HTTP API (apply_job, add_favorite) or the MddServer hooks before building
 * the screens, so they load data that already exists. talkButton and aiButton pick the
 * ApplyRecordFragment whose applystatus argument is 0, the "all" tab, and read views from its list
 * rows; tip reads the latest toast's text.
 */
package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belretor.android.R;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.pages.applyrecord.ApplyRecordActivity;
import com.belretor.android.pages.applyrecord.ApplyRecordFragment;
import com.belretor.android.pages.applyrecord.ApplyStatusActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobcollection.JobCollectionActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobviewed.JobViewedActivity;
import com.belretor.android.testing.AppTestCase;

import java.util.Map;

import mddserver.MddServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The My tab's lists of applications, saved jobs and viewed jobs. */
public class MyJobListsTest extends AppTestCase {
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void applicationsSavedAndViewedJobsFromTheMyTab() {
        String mobile = login();
        PrivacyUtil.agreePrivacy(false);
        makeResume();
        JobDetailActivity detail = JobDetailTest.openDetail("j6");
        waitFor("viewed job", () -> screenText(detail).contains("门店店员"));
        detail.findViewById(R.id.collectImageButton).performClick(); // saves it, and marks it viewed
        settle();
        // The app's API client against the test server's base address, used to add records
        // directly instead of through the screens.
        com.belretor.android.common.api.HttpRequestApi api = MddRetrofit.getHttpRequest("https://appapi.example/app/");
        Map<String, Object> p = auth();
        // p is reused with jobids replaced, so add_favorite saves j7 and apply_job then applies to
        // both j6 and j7 with the same auth fields.
        p.put("jobids", "j7");
        call(api.add_favorite(p));
        p.put("jobids", "j6,j7");
        call(api.apply_job(p));
        MddServer.inviteVideoInterview(mobile, "j7"); // the HR invites to an interview for one of them

        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), AppHomeActivity.class).putExtra("firstposition", 3)).setup().get();
        settle();
        home.findViewById(R.id.tv_apply_record).performClick();
        // The home screen was opened with the firstposition extra so the apply-record, saved and
        // viewed entries tapped here are on screen.
        ApplyRecordActivity records = follow(home, ApplyRecordActivity.class);
        assertTrue(click(records.getWindow().getDecorView(), "邀面试"));
        // After the 邀面试 tab is picked, its fragment is the one with applystatus 3; get() throws if
        // no fragment has it.
        ApplyRecordFragment invited = (ApplyRecordFragment) records.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("applystatus") == 3).findFirst().get();
        // Exactly one row is wanted, since only j7 got an invitation and its name is 门店店长. The
        // check on the row view makes sure the list is laid out before the row is tapped.
        waitFor("only the invited application", () -> invited.mAdapter.getData().size() == 1
                && invited.mAdapter.getData().get(0).getString("jobname").equals("门店店长")
                && invited.getView().findViewById(R.id.item_apply_record_content) != null);
        assertTappable(invited.getView().findViewById(R.id.item_apply_record_content));
        invited.getView().findViewById(R.id.item_apply_record_content).performClick();
        ApplyStatusActivity status = follow(records, ApplyStatusActivity.class);
        waitFor("status", () -> screenText(status).contains("邀请面试"));
        // The records screen must have cleared its loading text by the time the status screen is
        // shown.
        assertFalse(screenText(records).contains(records.getString(R.string.loading_is_loading)));

        home.findViewById(R.id.tv_collect).performClick();
        JobCollectionActivity saved = follow(home, JobCollectionActivity.class);
        // Both jobs show: j6 saved by the detail's button and j7 saved through the API.
        waitFor("saved jobs", () -> screenText(saved).contains("门店店员") && screenText(saved).contains("门店店长"));
        assertFalse(screenText(saved).contains(saved.getString(R.string.loading_is_loading)));
        // The first row's job name is kept so the deletion can be checked by that name.
        View row = saved.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recyclerview).getChildAt(0);
        String first = ((android.widget.TextView) row.findViewById(R.id.job_collection_item_job_name)).getText().toString();
        for (View v : new View[]{row.findViewById(R.id.job_collection_item_select_icon), row.findViewById(R.id.right),
                saved.findViewById(R.id.job_collection_select_all_btn), saved.findViewById(R.id.job_collection_apply_btn)})
            assertTappable(v);
        // The row's right view deletes the entry. The test confirms it leaves the screen and also
        // that the server's saved list no longer has it.
        row.findViewById(R.id.right).performClick();
        waitFor("deleted", () -> !screenText(saved).contains(first));
        assertFalse(call(api.getJobCollectionList(auth())).toDataItemResult().getDataList().stream().anyMatch(d -> d.getString("jobname").equals(first)));

        home.findViewById(R.id.tv_job_viewed).performClick();
        JobViewedActivity viewed = follow(home, JobViewedActivity.class);
        // j6 is listed as viewed because its detail screen was opened earlier in the test.
        waitFor("viewed jobs", () -> screenText(viewed).contains("门店店员"));
    }

    /** The AI-interview button shows on the application of a job whose function has a practice interview. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void aiInterviewButtonOnApplicationsOfJobsWithOne() {
        login();
        PrivacyUtil.agreePrivacy(false);
        makeResume();
        Map<String, Object> p = auth();
        // Applies to j3 and j8 at once. Only 客服专员's row may show the AI-interview button and
        // 兼职理货员's must hide it with GONE; a row not yet shown gives -1 and keeps the wait going.
        p.put("jobids", "j3,j8");
        call(MddRetrofit.getHttpRequest("https://appapi.example/app/").apply_job(p));
        ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class).setup().get();
        waitFor("the button on the customer service application only",
                () -> aiButton(records, "客服专员") == View.VISIBLE && aiButton(records, "兼职理货员") == View.GONE);
        // settle lets the row lay out before its button's size is checked.
        settle();
        assertTappable(JobSearchTest.target(records.getWindow().getDecorView(), "客服专员").findViewById(R.id.item_apply_record_ai_interview));
    }

    /** Once the HR side has taken on an application (已录用), its row offers 提醒HR; the reminder is answered by
     *  the server and kept, so the row offers it no more. */
    @Test
    public void anApplicationTheHrTookOnOffersRemindHrOnce() {
        String mobile = login();
        PrivacyUtil.agreePrivacy(false);
        makeResume();
        Map<String, Object> p = auth();
        p.put("jobids", "j6");
        call(MddRetrofit.getHttpRequest("https://appapi.example/app/").apply_job(p));
        // Moves the j6 application to 已录用 on the server before the records screen first loads it.
        MddServer.moveApplication(mobile, "j6", "已录用", 2);
        ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class).setup().get();
        waitFor("remind button", () -> "提醒HR".equals(talkButton(records)));
        View button = records.findViewById(R.id.item_apply_record_talk_to_hr_btn);
        assertTappable(button);
        button.performClick();
        // The reminder counts as sent once the toast says 已提醒HR and the first row's button no
        // longer reads 提醒HR.
        waitFor("reminded", () -> "已提醒HR".equals(tip()) && !"提醒HR".equals(talkButton(records)));
        // A new records screen loads from the server again, so its button shows whether the
        // reminder was stored rather than only changed on screen.
        ApplyRecordActivity again = Robolectric.buildActivity(ApplyRecordActivity.class).setup().get();
        // Waits for any button text first, since talkButton gives null before the list shows and
        // null would pass the next check too early.
        waitFor("kept", () -> talkButton(again) != null);
        assertFalse("提醒HR".equals(talkButton(again)));
    }

    /** The talk button's word in the first row of the "all" tab, or null before the list shows. */
    private static String talkButton(ApplyRecordActivity records) {
        ApplyRecordFragment all = (ApplyRecordFragment) records.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getArguments().getInt("applystatus") == 0).findFirst().get();
        // A fragment without a view, a missing list or an empty list each give null instead of
        // throwing, so waitFor can poll this safely before loading ends.
        androidx.recyclerview.widget.RecyclerView list = all.getView() == null ? null : all.getView().findViewById(R.id.recyclerview);
        View talk = list == null || list.getChildCount() == 0 ? null : list.getChildAt(0).findViewById(R.id.item_apply_record_talk_to_hr_btn);
        return talk == null ? null : ((android.widget.TextView) talk).getText().toString();
    }

    /** The text of the app's last tip toast. */
    private static String tip() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // No toast yet, or a toast without a view, leaves textView null and gives the empty
        // string.
        android.widget.TextView textView = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.toastTextView);
        return textView == null ? "" : textView.getText().toString();
    }

    /** The visibility of the AI-interview button in the row of the job on the "all" tab, or -1 for no such row. */
    private static int aiButton(ApplyRecordActivity records, String job) {
        ApplyRecordFragment all = (ApplyRecordFragment) records.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("applystatus") == 0).findFirst().get();
        // Unlike talkButton, this assumes the fragment already has a view; rows are matched by
        // exact job-name text.
        androidx.recyclerview.widget.RecyclerView list = all.getView().findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView name = list.getChildAt(i).findViewById(R.id.item_apply_record_job_name);
            if (name != null && name.getText().toString().equals(job))
                return list.getChildAt(i).findViewById(R.id.item_apply_record_ai_interview).getVisibility();
        }
        // -1 is neither VISIBLE nor GONE, so a missing row never satisfies either check in the
        // wait.
        return -1;
    }
}

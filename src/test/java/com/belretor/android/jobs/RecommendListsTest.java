/*
 * Robolectric tests that drive the app's job-recommendation screens for a freshly logged-in user.
 * They cover the home page's recommendation page, the famous-company list shown after the resume
 * guide's school step, and the lists opened by two push types. Each test first calls
 * userWithResume, which saves the guide's first resume step on the server so the screens that
 * follow have an account and a resume to recommend for. Screens the app starts are opened with
 * follow, and background work is awaited with waitFor, before the tests assert on screen text and
 * taps. The last two tests build FloatWindowService directly: one checks its foreground
 * notification's channel, the other reads its mTimer field by reflection to see the timer
 * replaced.
 */
package com.belretor.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.common.business.floatwindow.FloatWindowService;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.messages.ChatTest;
import com.belretor.android.messages.PushTest;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.latestjob.view.LatestJobActivity;
import com.belretor.android.pages.message.view.RecommendJobListActivity;
import com.belretor.android.pages.jobrecommend.JobRecommendPageActivity;
import com.belretor.android.pages.jobrecommend.MingQiRecommendActivity;
import com.belretor.android.pages.resume.activity.CreateResume2Activity;
import com.belretor.android.pages.resumecomplete.CompleteExperienceActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.databaseutils.AppCoreInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

public class RecommendListsTest extends AppTestCase {
    /** A logged-in user who agreed to the privacy policy and stored a resume's first step. */
    static void userWithResume() {
        // Logging out first means login() below starts with no account signed in, whatever an
        // earlier test left behind.
        UserCoreInfo.userLogout();
        // login returns the account's mobile number, which goes into the resume step so the resume
        // and the account carry the same phone.
        String mobile = login();
        PrivacyUtil.agreePrivacy(false);
        Map<String, Object> fields = new HashMap<>();
        fields.put("name", "张三");
        fields.put("mobilephone", mobile);
        fields.put("location", "010000");
        fields.put("gender", "0");
        fields.put("birthday", "1995-01");
        fields.put("workyear", "2016");
        // The step is saved through the app's Retrofit interface with auth()'s credentials, so the
        // resume exists on the server before any screen opens.
        call(MddRetrofit.getHttpRequest("https://appapi.example/app/").save_resume_guideone(auth(), fields));
    }

    /** Home, opened again on a day it offered the resume-completion flow, shows the 7-day recommendations; one is applied to. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void homeShowsTheSevenDayRecommendations() {
        userWithResume();
        // On its first start home offers the resume-completion flow instead of the
        // recommendations, so the test waits until home has started another screen.
        AppHomeActivity first = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitFor("completion flow", () -> shadowOf(first).peekNextStartedActivity() != null);
        // Following the completion screen uses up that day's offer, so the second home start below
        // goes on to the recommendation page.
        follow(first, CompleteExperienceActivity.class);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitFor("recommendations", () -> shadowOf(home).peekNextStartedActivity() != null);
        JobRecommendPageActivity page = follow(home, JobRecommendPageActivity.class);
        // The job name and its salary must appear as adjacent lines of the screen text, which ties
        // the salary to that job's card.
        assertTrue(screenText(page).contains("客服专员\n4-6千"));
        TextView apply = page.findViewById(R.id.btn_apply);
        assertTappable(apply);
        apply.performClick();
        // The apply button turns disabled once the apply is done, and that is the only sign this
        // wait checks.
        waitFor("applied", () -> !apply.isEnabled());
    }

    /** The resume guide's school step, once saved, shows the famous companies' jobs. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void savedSchoolStepShowsFamousCompanyJobs() {
        userWithResume();
        // These extras open the school step so that saving it leads to MingQiRecommendActivity, as
        // the follow below checks.
        Intent i = new Intent().putExtra("frompage", 13).putExtra("haveWorkExperience", true);
        CreateResume2Activity edu = Robolectric.buildActivity(CreateResume2Activity.class, i).setup().get();
        ((EditText) edu.findViewById(R.id.et_school)).setText("北京大学");
        edu.findViewById(R.id.tv_next).performClick();
        // Saving runs in the background and ends by finishing the step, so the test waits for
        // isFinishing before it looks for the screen the step started.
        waitFor("saved", edu::isFinishing);
        MingQiRecommendActivity famous = follow(edu, MingQiRecommendActivity.class);
        // The first card's header line and its address must both be on screen.
        assertTrue(screenText(famous).contains("1/5\n客服专员\n") && screenText(famous).contains("中关村大街1号"));
        assertEquals("大专 · 无需经验", ((TextView) famous.findViewById(R.id.tv_degree_and_work_year)).getText().toString());
        // Every job handed to the screen in the itemDetails extra must carry ismingqi "1", so no
        // ordinary job reaches this list.
        for (DataItemDetail d : famous.getIntent().<DataItemDetail>getParcelableArrayListExtra("itemDetails"))
            assertEquals("1", d.getString("ismingqi"));
        // The cancel, apply and close buttons must each be tappable.
        for (int id : new int[]{R.id.btn_cancel, R.id.btn_apply, R.id.btn_close_page})
            assertTappable(famous.findViewById(id));
    }

    /** The exclusive-jobs push lists the recommended jobs; applying to one reaches the server. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void exclusiveJobsPushListsJobsToApplyTo() {
        userWithResume();
        // Home is set up first so the app has a running screen when the push arrives;
        // ChatTest.follow then finds the list among the application's started activities.
        Robolectric.buildActivity(AppHomeActivity.class).setup();
        PushTest.push("pushtype=mdd_exclusivejobs", true);
        RecommendJobListActivity list = ChatTest.follow(RecommendJobListActivity.class);
        waitFor("jobs", () -> screenText(list).contains("Java开发工程师"));
        // JobSearchTest.target finds the row that holds the job's name, and tv_apply is looked up
        // inside that row so the tap hits that job's own apply button.
        View apply = JobSearchTest.target(list.getWindow().getDecorView(), "Java开发工程师").findViewById(R.id.tv_apply);
        assertTappable(apply);
        apply.performClick();
        // The wait ends only when JobOperationTask records j1 as applied, which happens after the
        // apply request has completed.
        waitFor("applied", () -> JobOperationTask.getApplyState("j1"));
    }

    /** The job-suggestion push lists the newest jobs of the account's interests (Shenzhen, logistics, 8千-1万). */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void jobSuggestionPushListsNewestJobsOfTheInterests() {
        userWithResume();
        Map<String, Object> labels = new HashMap<>();
        labels.put("area", "040000");
        labels.put("funtype", "0600");
        labels.put("salarytype", "04");
        // blockingFirst waits for the server to store the interests before home opens, so the
        // pushed list is built from them.
        MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/").setInterestData(auth(), labels).blockingFirst();
        Robolectric.buildActivity(AppHomeActivity.class).setup();
        PushTest.push("pushtype=mdd_jobsuggest", true);
        LatestJobActivity latest = ChatTest.follow(LatestJobActivity.class);
        waitFor("jobs", () -> screenText(latest).contains("快递配送员\n"));
        // Jobs outside the interests must be absent; the comment below gives the salary that keeps
        // 仓库管理员 out.
        assertFalse(screenText(latest).contains("客服专员"));
        assertFalse(screenText(latest).contains("仓库管理员")); // 6-8千
        // The list must have finished loading, so no loading tip may remain.
        assertFalse(screenText(latest).contains(latest.getString(R.string.loading_is_loading)));
        assertTappable(latest.findViewById(R.id.tv_one_key_apply));
        android.view.View modify = latest.findViewById(R.id.tv_modify_tab);
        assertTappable(modify);
        // getNextStartedActivity reads the intent that the tap started from the shadow, without
        // opening LabelEditActivity.
        modify.performClick();
        assertEquals(com.belretor.android.pages.interesttab.view.LabelEditActivity.class.getName(),
                shadowOf(latest).getNextStartedActivity().getComponent().getClassName());
    }

    /** The recommendation card service runs in the foreground with a notification of a channel that exists, as Android 8+ asks. */
    @Test
    public void cardServiceNotificationHasItsChannel() {
        userWithResume();
        // Only create is called, so the foreground notification must already be posted by onCreate
        // alone.
        ServiceController<FloatWindowService> controller = Robolectric.buildService(FloatWindowService.class).create();
        FloatWindowService service = controller.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification.getChannelId());
        // The channel id alone is not enough: a channel with that id must be registered with
        // NotificationManager.
        assertNotNull(service.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()));
        controller.destroy();
    }

    /** Home's show message, while the started card service's timer runs, stops that timer for the one it starts. */
    @Test
    public void homeShowMessageStopsTheStartedTimer() throws Exception {
        userWithResume();
        // Turning personal recommendations on and caching two jobs for the account under
        // CORE_USER_RECOMMEND_JOB_LIST gives the card service something to show.
        UserCoreInfo.setPersonalRecommendEnable(true);
        DataItemResult jobs = new DataItemResult();
        for (String id : new String[]{"j1", "j2"}) {
            DataItemDetail job = new DataItemDetail();
            job.setStringValue("jobid", id);
            job.setStringValue("jobname", "客服专员");
            jobs.addItem(job);
        }
        AppCoreInfo.getCoreDB().saveItemsCache("CORE_USER_RECOMMEND_JOB_LIST", UserCoreInfo.getAccountid(), jobs);
        Robolectric.buildActivity(AppHomeActivity.class).setup();
        // startCommand with flags 0 and start id 1 delivers a start to the service, and that start
        // creates the timer the test then reads.
        ServiceController<FloatWindowService> service = Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
        // mTimer is read by reflection because the test needs the exact Timer object, both before
        // and after the show message.
        Field timer = FloatWindowService.class.getDeclaredField("mTimer");
        timer.setAccessible(true);
        Timer started = (Timer) timer.get(service.get());
        // The show message is sent from outside the service, and settle lets it be handled before
        // the check below.
        FloatWindowService.sendMsgToShowFloatWindowFromAppHome();
        settle();
        // mTimer must now hold a different Timer from the one the start created.
        assertNotSame(started, timer.get(service.get()));
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, so a
            // schedule that succeeds means the old timer still runs; the 60-second delay keeps the
            // empty task from running before destroy.
            started.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 60000);
            throw new AssertionError("the started timer still runs");
        } catch (IllegalStateException cancelled) {
            // a cancelled Timer takes no more tasks
        } finally {
            // The service is destroyed whether the check passed or failed.
            service.destroy();
        }
    }
}

/*
 * Runs the AI practice interview in Robolectric: from the home tab through the hall, checklist,
 * questions and end screen to the report list; from a job application; and from a direct
 * AiInterview.startAiInterview call. The static helpers `click`, `lastTip` and `findText` are
 * shared: `click` waits out the fast-click guard and settles, `lastTip` reads the latest toast's
 * text, and `findText` finds the view whose text is exactly the given string. CloudInterviewTest
 * and LiveTest import `click` and `findText`. Each step follows the activity that the previous
 * screen started. Where a screen fills in after loading, the test waits with waitUntil before it
 * checks the screen.
 */
package com.belretor.android.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belretor.android.R;
import com.belretor.android.pages.aiinterview.AiInterviewCustomActivity;
import com.belretor.android.pages.aiinterview.AiInterviewHallActivity;
import com.belretor.android.pages.aiinterview.AiInterviewReportActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.aiinterview.AiInterview;
import com.cysanix.aiinterview.pages.AiInterviewAnswerQuestionActivity;
import com.cysanix.aiinterview.pages.AiInterviewAttentionActivity;
import com.cysanix.aiinterview.pages.AiInterviewEndActivity;
import com.cysanix.aiinterview.pages.AiInterviewStartActivity;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Every test here runs on a 411 by 891 dp screen, so layouts are measured at one fixed phone size.
 */
@Config(qualifiers = "w411dp-h891dp")
public class AiInterviewTest extends AppTestCase {

    static void click(View view) throws InterruptedException {
        Thread.sleep(510); // the app's fast-click guard drops a second tap on a view within 500 ms
        view.performClick();
        // settle runs the work the click posted, so the next screen, list change or toast is in
        // place when the caller looks.
        settle();
    }

    /** The text of the latest tip (a toast with its own view). */
    static String lastTip() {
        // Settling first lets a toast posted by the last action be the latest one.
        settle();
        View view = ShadowToast.getLatestToast().getView();
        while (!(view instanceof TextView)) view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        return ((TextView) view).getText().toString();
    }

    static View findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    static View findText(Dialog dialog, String text) {
        return findText(dialog.getWindow().getDecorView(), text);
    }

    private static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !text.contentEquals(((TextView) v).getText())); // the match is by contained text
        // When no view shows exactly this text the list is empty and get(0) throws, so the test
        // fails at the lookup itself.
        return found.get(0);
    }

    static void clickText(Activity activity, String text) throws InterruptedException {
        click(findText(activity, text));
    }

    /** My tab -> hall -> attention -> questions -> end, then the report list shows the report. */
    @Test
    public void interviewFromHallEndsWithReport() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Bundle b = new Bundle();
        // firstposition 3 makes the home activity open on the tab that holds ll_ai_interview_hall.
        b.putInt("firstposition", 3);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class, new Intent().putExtras(b)).setup().get();
        settle();
        click(home.findViewById(R.id.ll_ai_interview_hall));
        AiInterviewHallActivity hall = follow(home, AiInterviewHallActivity.class);
        RecyclerView rv = hall.findViewById(R.id.rv_interview_hall);
        // The hall list loads after the screen opens; it must hold more than two rows before the
        // test scrolls to the last one.
        waitUntil("hall list", () -> rv.getAdapter().getItemCount() > 2);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        // Settling after the scroll lays the last row out; without it findViewByPosition below
        // could return null.
        settle();
        // the last row asks for an interview the hall lacks: its screen says what to type
        View custom = rv.getLayoutManager().findViewByPosition(rv.getAdapter().getItemCount() - 1).findViewById(R.id.rl_content);
        assertTappable(custom);
        click(custom);
        AiInterviewCustomActivity request = follow(hall, AiInterviewCustomActivity.class);
        // The request screen's input must carry the ai_interview_hall_edit_warm1 hint.
        assertEquals(request.getString(R.string.ai_interview_hall_edit_warm1), ((TextView) request.findViewById(R.id.descriptionedit)).getHint().toString());
        assertTappable(request.findViewById(R.id.tv_send));
        View row = null;
        // Scans the hall rows that are laid out, which stay in place behind the request screen,
        // for the one titled "客服岗位面试". If several match, the last one wins; if none matches, row
        // stays null and the next line fails.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null && title.getText().toString().equals("客服岗位面试")) row = rv.getChildAt(i);
        }
        assertTappable(row.findViewById(R.id.rl_content));
        click(row.findViewById(R.id.rl_content));
        AiInterviewAttentionActivity attention = follow(hall, AiInterviewAttentionActivity.class);
        click(attention.findViewById(R.id.ai_interview_attention_next_btn));
        // Tapping next starts the question screen only after work that settle alone does not
        // finish, hence the wait on the next started activity.
        waitUntil("interview start", () -> shadowOf(attention).peekNextStartedActivity() != null);
        AiInterviewAnswerQuestionActivity answer = follow(attention, AiInterviewAnswerQuestionActivity.class);
        TextView num = answer.findViewById(R.id.ai_interview_question_num);
        TextView button = answer.findViewById(R.id.ai_interview_answer_btn);
        // Two questions are answered; the number text must begin with the question's number, "1"
        // and then "2".
        for (int q = 1; q <= 2; q++) {
            assertTrue(num.getText().toString(), num.getText().toString().startsWith(q + ""));
            String before = button.getText().toString();
            click(button);
            // The button text changing from what it read before the tap shows that recording has
            // begun.
            waitUntil("recording", () -> !button.getText().toString().equals(before));
            if (q == 1) { // an answer shorter than 30 seconds is refused and the question stays
                click(button);
                assertEquals(answer.getString(R.string.ai_interview_answer_min_time), lastTip());
                assertTrue(num.getText().toString().startsWith("1"));
            }
            // the answer clock: 30 seconds of the answer time have passed
            int time = ReflectionHelpers.getField(answer, "mAnswerTime");
            ReflectionHelpers.setField(answer, "mTimeInSecond", time - 30);
            click(button);
        }
        // After the second answer the answer screen starts the end screen.
        waitUntil("interview end", () -> shadowOf(answer).peekNextStartedActivity() != null);
        AiInterviewEndActivity end = follow(answer, AiInterviewEndActivity.class);
        end.onBackPressed();
        // Backing out of the end screen must also finish the answer and checklist screens, leaving
        // the hall on top.
        assertTrue(answer.isFinishing() && attention.isFinishing());

        assertTappable(hall.findViewById(R.id.tv_interview_report));
        click(hall.findViewById(R.id.tv_interview_report));
        AiInterviewReportActivity reports = follow(hall, AiInterviewReportActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list loads through its refresh layout's delayed auto-refresh
        // The report for the interview just finished appears under the same title that was picked
        // in the hall.
        waitUntil("report", () -> screenText(reports).contains("客服岗位面试"));

        // Delete: edit, delete with nothing chosen is refused; choose the report, delete, confirm
        click(reports.findViewById(R.id.rightButton));
        // No report is chosen yet, so confirming the delete must only show the
        // ai_interview_delete_tips tip.
        click(reports.findViewById(R.id.btn_delete));
        clickText(follow(reports, MixTipDialogActivity.class), reports.getString(R.string.common_text_ok));
        assertEquals(reports.getString(R.string.ai_interview_delete_tips), lastTip());
        // The first row of the report list is the report just made; tapping it in edit mode
        // chooses it for deletion.
        View report = ((RecyclerView) reports.findViewById(R.id.rv_home_data)).getChildAt(0).findViewById(R.id.rl_content);
        assertTappable(report);
        click(report);
        click(reports.findViewById(R.id.btn_delete));
        clickText(follow(reports, MixTipDialogActivity.class), reports.getString(R.string.common_text_ok));
        // Idling again lets the list's delayed refresh run before the test waits for the title to
        // disappear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitUntil("report deleted", () -> !screenText(reports).contains("客服岗位面试"));
    }

    /** Applying to a sales job leads straight to the practice interview of sales, with its questions. */
    @Test
    public void applyingToASalesJobOpensTheSalesInterview() throws Exception {
        login();
        com.belretor.android.common.privacy.PrivacyUtil.agreePrivacy(false);
        makeResume();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // A one-item job list with jobid "j6" is put in ObjectSessionStore; the detail screen gets
        // its key and position 0, so it shows that job.
        ArrayList<jobs.android.dataitem.DataItemDetail> list = new ArrayList<>();
        jobs.android.dataitem.DataItemDetail job = new jobs.android.dataitem.DataItemDetail();
        job.setStringValue("jobid", "j6");
        list.add(job);
        com.belretor.android.pages.jobdetail.JobDetailActivity detail = Robolectric.buildActivity(
                com.belretor.android.pages.jobdetail.JobDetailActivity.class, new Intent().putExtra("jobs",
                        jobs.android.dataitem.ObjectSessionStore.insertObject(list)).putExtra("position", 0)).setup().get();
        // The job's title arrives from the server, so the test waits for it before looking for the
        // apply button.
        waitUntil("job", () -> screenText(detail).contains("门店店员"));
        View apply = detail.findViewById(R.id.tv_apply);
        assertTappable(apply);
        click(apply);
        waitUntil("interview", () -> shadowOf(detail).peekNextStartedActivity() != null);
        AiInterviewAttentionActivity attention = follow(detail, AiInterviewAttentionActivity.class);
        click(attention.findViewById(R.id.ai_interview_attention_next_btn));
        waitUntil("interview start", () -> shadowOf(attention).peekNextStartedActivity() != null);
        AiInterviewAnswerQuestionActivity answer = follow(attention, AiInterviewAnswerQuestionActivity.class);
        // The question screen must show a sales question, proving the interview chosen matches the
        // job applied to.
        waitUntil("the sales questions", () -> screenText(answer).contains("请介绍一次你成功说服客户的经历。"));
    }

    /** After an application the interview opens at its start page; without camera and microphone the checklist holds "next" back. */
    @Test
    public void applyInterviewStartsAtStartPageAndNeedsCameraAndMicrophone() throws Exception {
        login();
        // A bare host activity gives startAiInterview a context, and the started activity is
        // followed from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AiInterview.startAiInterview(host, UserCoreInfo.getAccountid(), UserCoreInfo.getKey(), "51mdd_adr", "", "", "1", 1, "12", "");
        AiInterviewStartActivity startPage = follow(host, AiInterviewStartActivity.class);
        click(startPage.findViewById(R.id.ai_interview_start_btn));
        AiInterviewAttentionActivity attention = follow(startPage, AiInterviewAttentionActivity.class);
        // This test grants neither camera nor microphone, so the checklist's next button must be
        // disabled and its permission-not-allowed text shown.
        assertFalse(attention.findViewById(R.id.ai_interview_attention_next_btn).isEnabled());
        assertTrue(screenText(attention).contains(attention.getString(R.string.ai_interview_attention_permission_not_allow)));
    }
}

/*
 * Tests of the Messages tab's assistant entries: RecommendJobListActivity, which lists recommended
 * jobs and applies to all of them, and MixiaomiListActivity, which lists system messages. Most of
 * them start from ChatTest.applicant, an account with a resume and an application for j1. Server
 * effects are checked by counting apply records through ChatTest.call and api before and after a
 * tap. Local effects are checked through the unread and latest-title values that AppCoreInfo's
 * core database stores per account.
 */
package com.belretor.android.messages;

import static com.belretor.android.messages.ChatTest.api;
import static com.belretor.android.messages.ChatTest.applicant;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.belretor.android.R;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.pages.message.MixiaomiListActivity;
import com.belretor.android.pages.message.view.RecommendJobListActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.databaseutils.AppCoreInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The assistant's pinned entries of the Messages tab: recommended jobs and system messages. */
public class AssistantTest extends AppTestCase {

    /**
     * Opens the recommended-jobs list with the same from extra that the turn test builds by hand.
     */
    static RecommendJobListActivity recommendations() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RecommendJobListActivity.class).putExtra("from", "other|other|lionrecomlist");
        return Robolectric.buildActivity(RecommendJobListActivity.class, i).setup().get();
    }

    @Test
    public void recommendedJobsAreListedAndAllApplied() {
        applicant();
        RecommendJobListActivity a = recommendations();
        // The wait ends when either the content panel or the empty panel shows, so that when the
        // wrong one shows, the next assertion fails with the screen text as its message.
        waitFor("recommended jobs", () -> a.mLlContent.getVisibility() == View.VISIBLE || a.mLlEmpty.getVisibility() == View.VISIBLE);
        assertEquals(screenText(a), View.VISIBLE, a.mLlContent.getVisibility());
        // Counts the applications of type "0" in the server's resultbody; the wait below passes
        // only once tapping all-apply has raised that count.
        int before = ChatTest.call(p -> api().getApplyRecords(p), "type", "0").getChildResult("resultbody").getDataCount();
        a.findViewById(R.id.tv_all_apply).performClick();
        waitFor("applied", () -> ChatTest.call(p -> api().getApplyRecords(p), "type", "0").getChildResult("resultbody").getDataCount() > before);
    }

    /** The phone turned while the list applies: the turned list's next apply shows its own waiting tip. */
    @Test
    public void afterATurnWhileApplyingTheNextApplyShowsItsTip() {
        applicant();
        ActivityController<RecommendJobListActivity> c = Robolectric.buildActivity(RecommendJobListActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), RecommendJobListActivity.class).putExtra("from", "other|other|lionrecomlist")).setup();
        waitFor("recommended jobs", () -> c.get().mLlContent.getVisibility() == View.VISIBLE);
        c.get().findViewById(R.id.tv_all_apply).performClick();
        // The activity is recreated while the first all-apply is still under way.
        c.recreate();
        waitFor("recommended jobs again", () -> c.get().mLlContent.getVisibility() == View.VISIBLE);
        // The second tap comes from the recreated activity, and its waiting dialog must be owned
        // by that activity, not by the one destroyed in the turn.
        c.get().findViewById(R.id.tv_all_apply).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertSame(c.get(), tip.getOwnerActivity());
    }

    @Test
    public void withoutAResumeTheListAsksForOne() {
        // The account logs in and agrees to the privacy policy but makes no resume, so the list
        // shows its empty panel.
        login();
        PrivacyUtil.agreePrivacy(false);
        RecommendJobListActivity a = recommendations();
        waitFor("empty panel", () -> a.mLlEmpty.getVisibility() == View.VISIBLE);
        // The empty panel's button must carry the create-resume text.
        assertEquals(a.getString(R.string.resume_create_resume), a.mBtnEmpty.getText().toString());
    }

    @Test
    public void assistantListsTheServerMessagesAndClearsTheUnreadMark() {
        applicant();
        // The unread mark is set to 1 first, so reading 0 below shows that opening the list
        // cleared it.
        AppCoreInfo.getCoreDB().setIntValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_UNREAD", UserCoreInfo.getAccountid(), 1L);
        MixiaomiListActivity a = Robolectric.buildActivity(MixiaomiListActivity.class).setup().get();
        waitFor("messages", () -> screenText(a).contains("投递成功"));
        assertFalse(screenText(a).contains(a.getString(R.string.loading_is_loading)));
        assertEquals(0, AppCoreInfo.getCoreDB().getIntValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_UNREAD", UserCoreInfo.getAccountid()));
        // The newest message's title must also be stored as the entry's latest title.
        assertTrue(AppCoreInfo.getCoreDB().getStrValue("CORE_USER_MESSAGE_FRAGMENT_MIXIAOMI_LATEST_TITLE", UserCoreInfo.getAccountid()).contains("投递成功"));
    }
}

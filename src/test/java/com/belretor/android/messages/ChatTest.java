/*
 * Robolectric tests of chatting with an HR over the NetEase IM SDK, together with static helpers
 * that other test classes reuse (call, api, applicant and follow). Tests set up server state
 * through applicant or login, and open home so that IM signs in. They then reach
 * P2PMessageActivity either through job j1's talk button or through SessionHelper. Messages from
 * HR accounts are injected with MsgService.receive, and screens the app starts are opened through
 * follow, which drains the application's queue of started activities. clickText and firstImage
 * search a screen's view tree for a touchable text or for a shown picture.
 */
package com.belretor.android.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.message.session.SessionHelper;
import com.belretor.android.common.message.session.bean.InterviewBean;
import com.belretor.android.common.message.session.extension.InterviewAttachment;
import com.belretor.android.common.message.session.viewholder.MsgViewHolderInterview;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.jobs.JobSearchTest;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.feedback.ReportHrActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobdetail.util.JobOperationTask;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.cysanix.android.view.common.CommonTopView;
import com.google.android.material.tabs.TabLayout;
import jobs.android.dataitem.ObjectSessionStore;
import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import io.reactivex.Observable;
import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataJsonResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends AppTestCase {

    /** A server call as the app makes it (accountid and key of the logged-in user added). */
    static DataJsonResult call(Function<Map<String, Object>, Observable<DataJsonResult>> request, Object... kv) {
        // auth() supplies the signed-in account's parameters, and the kv pairs are put after them,
        // so a kv key replaces an auth key of the same name. For example, call(r, "type", "0")
        // sends auth's keys plus type=0; an odd-length kv throws ArrayIndexOutOfBoundsException at
        // its last key.
        Map<String, Object> params = auth();
        for (int i = 0; i < kv.length; i += 2) params.put((String) kv[i], kv[i + 1]);
        return call(request.apply(params));
    }

    static HttpRequestApi api() {
        return MddRetrofit.getHttpRequest("https://appapi.recruit.example/api/");
    }

    /** Logged in, privacy agreed, a resume and an application for job j1. */
    static void applicant() {
        login();
        PrivacyUtil.agreePrivacy(false);
        makeResume();
        // The server must answer the apply for j1 with status code 1.
        assertEquals(1, call(p -> api().apply_job(p), "jobids", "j1").getStatusCode());
        // The local apply state is set too, so screens that read JobOperationTask show j1 as
        // applied, as they would after the app's own apply.
        JobOperationTask.setApplyState("j1", true); // as the app's apply task records it
    }

    /** The home page, whose Messages tab signs in to IM. */
    static AppHomeActivity home() {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        // Chat tests need IM signed in before they send or receive messages, so this blocks until
        // NIMClient reports LOGINED.
        waitUntil("IM login", () -> NIMClient.getStatus() == StatusCode.LOGINED);
        return home;
    }

    /** The screen of that class that the app started last (waits for it). */
    public static <T extends Activity> T follow(Class<T> cls) {
        AtomicReference<Intent> found = new AtomicReference<>();
        // Each poll drains the application's queue of started intents, keeping the last one for
        // cls and dropping the rest, so intents for other screens are lost to any later follow
        // call.
        waitUntil(cls.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) found.set(i);
            }
            return found.get() != null;
        });
        // Robolectric does not start the activity itself, so a new one is built and set up from
        // the found intent.
        return Robolectric.buildActivity(cls, found.get()).setup().get();
    }

    static void tapTalkOnJ1() {
        // The chat-icon flag must be on for job detail to show its talk button.
        UserCoreInfo.setShouldShowChatIcon(1);
        ArrayList<DataItemDetail> list = new ArrayList<>();
        DataItemDetail job = new DataItemDetail();
        job.setStringValue("jobid", "j1");
        list.add(job);
        // The list travels through ObjectSessionStore, and position 0 makes the detail page open
        // j1.
        Intent intent = new Intent().putExtra("jobs", ObjectSessionStore.insertObject(list)).putExtra("position", 0);
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
        waitUntil("talk button", () -> {
            View talk = detail.findViewById(R.id.tv_talk);
            return talk != null && talk.getVisibility() == View.VISIBLE;
        });
        // The talk button only becomes visible after the detail page has loaded, hence the wait
        // above.
        detail.findViewById(R.id.tv_talk).performClick();
    }

    /** The chat and the messages row name the HR as the IM holds it before the HR has written. */
    @Test
    public void talkToHrSendsTheJobCardThenTextAndReplyShow() {
        applicant();
        AppHomeActivity home = home();
        tapTalkOnJ1();
        P2PMessageActivity chat = follow(P2PMessageActivity.class);
        // hrc1 is the IM account that job j1's talk button opens.
        assertEquals("hrc1", chat.getAccount());
        settle();
        // The chat must start with the HR's name as the IM holds it, before the HR has written
        // anything, and must show the job card's title.
        assertTrue(screenText(chat), screenText(chat).contains("Java开发工程师") && screenText(chat).startsWith("北辰网络李经理\n"));
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitUntil("the conversation row", () -> screenText(home).contains("北辰网络李经理"));

        ((EditText) chat.findViewById(com.netease.nim.uikit.R.id.nim_message_input)).setText("您好，我想了解这个职位");
        chat.findViewById(com.netease.nim.uikit.R.id.nim_message_send).performClick();
        MsgService.receive(MessageBuilder.createTextMessage("hrc1", SessionTypeEnum.P2P, "欢迎来面试"));
        settle();
        String text = screenText(chat);
        assertTrue(text, text.contains("您好，我想了解这个职位") && text.contains("欢迎来面试"));
        // Three messages: the job card, the user's text and the HR's reply.
        assertEquals(3, NIMClient.getService(MsgService.class).queryMessageListBlock("hrc1").size());
        chat.finish();
        tapTalkOnJ1();
        follow(P2PMessageActivity.class);
        // Talking again about j1 must not send the job card a second time, so the count stays at
        // 3.
        assertEquals("the job card goes once", 3, NIMClient.getService(MsgService.class).queryMessageListBlock("hrc1").size());
    }

    @Test
    public void blacklistedUserMayNotTalk() {
        applicant();
        UserCoreInfo.setInMddBlackList(true);
        tapTalkOnJ1();
        settle();
        // The blacklist flag is cleared before the assertion, so a failed check does not leave it
        // set for later tests.
        UserCoreInfo.setInMddBlackList(false);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.message_talk_to_hr_forbidden), ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTextView)).getText().toString());
    }

    /** An incoming message from the HR, with the HR's name as the IM server holds it. */
    static void hrSays(String hr, String name, String text) {
        IMMessage message = MessageBuilder.createTextMessage(hr, SessionTypeEnum.P2P, text);
        // setFromNick gives the message the HR's name, which the Messages row and the chat title
        // must display.
        message.setFromNick(name);
        MsgService.receive(message);
    }

    @Test
    public void messagesTabCountsTheUnreadAndListsTheConversationByTheHrsName() {
        login();
        PrivacyUtil.agreePrivacy(false);
        AppHomeActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        TextView badge = tabs.getTabAt(1).getCustomView().findViewById(R.id.text_unread_num_point);
        hrSays("hrc2", "海鸥零售王经理", "请问您何时方便面试");
        hrSays("hrc2", "海鸥零售王经理", "明天上午可以吗");
        // Two unread messages from one HR must show as 2 on the Messages tab's badge.
        waitUntil("the Messages tab's count", () -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));
        tabs.getTabAt(1).select();
        waitUntil("conversation row", () -> screenText(home).contains("明天上午可以吗"));
        String text = screenText(home);
        // The row must show the HR's name followed by the last message.
        assertTrue(text, text.contains("海鸥零售王经理\n明天上午可以吗\n"));
        assertTrue(JobSearchTest.click(home.getWindow().getDecorView(), "海鸥零售王经理"));
        P2PMessageActivity chat = follow(P2PMessageActivity.class);
        assertTrue(screenText(chat), screenText(chat).startsWith("海鸥零售王经理\n"));
        // Opening the conversation must clear the badge.
        waitUntil("count cleared", () -> badge.getVisibility() != View.VISIBLE);
    }

    @Test
    public void aPictureFromTheHrShowsAsAPicture() throws Exception {
        login();
        PrivacyUtil.agreePrivacy(false);
        AppHomeActivity home = home();
        File png = File.createTempFile("office", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40x30 PNG is written to a temp file, so that a width of 40 below shows the chat
            // draws the picture from this file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MsgService.receive(MessageBuilder.createImageMessage("hrc2", SessionTypeEnum.P2P, png, "office.png"));
        SessionHelper.startP2PSession(home, "hrc2");
        P2PMessageActivity chat = follow(P2PMessageActivity.class);
        settle();
        // The list's first child is the row of the only message, the picture.
        ViewGroup row = (ViewGroup) ((ViewGroup) chat.findViewById(com.netease.nim.uikit.R.id.nim_message_list)).getChildAt(0);
        ImageView picture = firstImage(row);
        assertTrue(picture != null && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 40);
    }

    static ImageView firstImage(View view) {
        // Depth-first search: the first ImageView that has a drawable is returned; empty
        // ImageViews are skipped, and null comes back if none is found.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) return (ImageView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageView found = firstImage(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void interviewInvitationIsAcceptedThroughTheServer() {
        login();
        PrivacyUtil.agreePrivacy(false);
        AppHomeActivity home = home();
        InterviewBean bean = new InterviewBean();
        bean.setJobName("店长");
        bean.setCompanyName("海鸥零售连锁有限公司");
        bean.setTime("2099-01-01 09:00");
        // A nanoTime-based invite id is new on each run, so the server has not yet seen an answer
        // to it; the time lies far in the future.
        bean.setInviteId("inv" + System.nanoTime());
        MsgService.receive(MessageBuilder.createCustomMessage("hrc2", SessionTypeEnum.P2P, "[面试邀请]", new InterviewAttachment(bean)));
        settle();
        SessionHelper.startP2PSession(home, "hrc2");
        P2PMessageActivity chat = follow(P2PMessageActivity.class);
        settle();
        assertTrue(screenText(chat), screenText(chat).contains("海鸥零售连锁有限公司"));
        chat.findViewById(R.id.tv_accept).performClick();
        // Accepting asks for confirmation in MixTipDialogActivity, and the yes button sends the
        // answer.
        clickText(follow(MixTipDialogActivity.class), chat.getString(R.string.common_text_yes));
        waitUntil("accepted", () -> screenText(chat).contains(chat.getString(R.string.msg_interview_status_accept)));
        assertTrue(screenText(chat).contains(chat.getString(R.string.msg_interview_answer_msg_accept)));
        DataJsonResult again = call(p -> api().setInterviewInviteStatus(p), "invite_id", bean.getInviteId(), "interview_status", 0);
        // A second answer to the same invitation must come back with err_code "1002", which shows
        // that the server kept the first answer.
        assertEquals("1002", again.getString("err_code"));
    }

    @Test
    public void anAcceptedInvitationStaysAcceptedAfterTheInterviewTime() {
        login();
        PrivacyUtil.agreePrivacy(false);
        AppHomeActivity home = home();
        InterviewBean bean = new InterviewBean();
        bean.setCompanyName("海鸥零售连锁有限公司");
        // The interview time is already past, but the stored answer is ACCEPT, so the chat must
        // still show the invitation as accepted.
        bean.setTime("2020-01-01 09:00");
        bean.setInviteId("inv" + System.nanoTime());
        IMMessage invite = MessageBuilder.createCustomMessage("hrc3", SessionTypeEnum.P2P, "[面试邀请]", new InterviewAttachment(bean));
        Map<String, Object> answered = new HashMap<>(); // as the chat stored the user's answer
        answered.put(MsgViewHolderInterview.INTERVIEW_STATUS, MsgViewHolderInterview.ACCEPT);
        invite.setLocalExtension(answered);
        MsgService.receive(invite);
        SessionHelper.startP2PSession(home, "hrc3");
        P2PMessageActivity chat = follow(P2PMessageActivity.class);
        settle();
        assertTrue(screenText(chat), screenText(chat).contains(chat.getString(R.string.msg_interview_status_accept)));
        // Showing the invitation must leave the stored answer unchanged.
        assertEquals(MsgViewHolderInterview.ACCEPT, invite.getLocalExtension().get(MsgViewHolderInterview.INTERVIEW_STATUS));
    }

    @Test
    public void reportHrFromTheChatNeedsTextThenReachesTheServer() throws InterruptedException {
        applicant();
        home();
        tapTalkOnJ1();
        P2PMessageActivity chat = follow(P2PMessageActivity.class);
        chat.findViewById(com.netease.nim.uikit.R.id.nim_message_report).performClick();
        settle();
        // The report sheet is a DialogFragment found under the tag "report".
        Dialog sheet = ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("report")).getDialog();
        sheet.findViewById(com.netease.nim.uikit.R.id.tv_report).performClick();
        ReportHrActivity report = follow(ReportHrActivity.class);
        // The report screen must receive both the HR's IM account and the job id.
        assertEquals("hrc1", report.getIntent().getStringExtra("hraccid"));
        assertEquals("j1", report.getIntent().getStringExtra("jobid"));
        ViewGroup types = report.findViewById(R.id.type_viewgroup);
        waitUntil("report types", () -> types.getChildCount() > 0);
        // A report type is picked but no text is entered, so sending must bring up the
        // empty-content tip.
        types.getChildAt(0).performClick();
        ((CommonTopView) report.findViewById(R.id.topview)).getRightButton().performClick();
        String dialog = screenText(follow(MixTipDialogActivity.class));
        assertTrue(dialog, dialog.contains(report.getString(R.string.message_report_content_empty)));
        ((EditText) report.findViewById(R.id.advice_content)).setText("索要押金");
        Thread.sleep(600); // taps closer than 500 ms count as one
        ((CommonTopView) report.findViewById(R.id.topview)).getRightButton().performClick();
        // The report screen finishes once the server has accepted the report.
        waitUntil("report sent", report::isFinishing);
    }

    static void clickText(Activity activity, String text) {
        settle();
        // Only touchable views are searched, and only a TextView whose text matches exactly is
        // clicked; if none matches, the AssertionError carries the screen's text.
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not on " + screenText(activity));
    }
}

/*
 * Drives the app's push handling in Robolectric tests. `push` builds a MiPushMessage from a
 * semicolon-separated key=value content string and hands it to GetXiaoMiPushMessage, and each test
 * then follows the started activities through ChatTest.follow to see where the push leads. Most
 * tests first log in, agree to privacy and open home, so the push arrives while the app runs. The
 * foreground-dialog tests also drain the activity starts queued so far, so the next start they see
 * belongs to the push. The last test drives the notify dialog directly with two intents instead of
 * a push.
 */
package com.belretor.android.messages;

import static com.belretor.android.messages.ChatTest.home;
import static com.belretor.android.messages.ChatTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.business.notify.NotifyConfirmDialogActivity;
import com.belretor.android.common.business.xiaomipush.PushMessageTransparentActivity;
import com.cysanix.android.dialog.MixTipDialogActivity;

import com.belretor.android.common.business.xiaomipush.GetXiaoMiPushMessage;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.pages.aiinterview.AiInterviewReportActivity;
import com.belretor.android.pages.latestjob.view.LatestJobActivity;
import com.belretor.android.pages.message.MixiaomiListActivity;
import com.belretor.android.pages.message.view.RecommendJobListActivity;
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.testing.AppTestCase;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTestCase {

    /**
     * Builds and delivers one push; the tests pass notified true for a notification the user
     * tapped and false for a message arriving while the app is in the foreground.
     */
    public static void push(String content, boolean notified) {
        MiPushMessage message = new MiPushMessage();
        // The nanoTime suffix gives each push a distinct message id, even when several are sent in
        // one test.
        message.setMessageId("m" + System.nanoTime());
        message.setContent(content);
        message.setNotified(notified);
        GetXiaoMiPushMessage.GetMiPushMessage(message, false);
    }

    @Test
    public void tappedPushOfEachTypeOpensItsScreen() {
        login();
        PrivacyUtil.agreePrivacy(false);
        home();
        // Each row pairs a pushtype value with the activity a tapped push of that type must open;
        // the table is Object[][], so r[1] is cast back to an activity class below.
        Object[][] routes = {
                {"inurl", ShowWebPageActivity.class}, {"resumeview", ResumeViewedActivity.class},
                {"mdd_exclusivejobs", RecommendJobListActivity.class}, {"mdd_jobsuggest", LatestJobActivity.class},
                {"mdd_ai_report_generated", AiInterviewReportActivity.class}, {"mdd_trtc", MixiaomiListActivity.class}};
        for (Object[] r : routes) {
            // Every row sends the same percent-encoded pushurl and badge=1, so only the pushtype
            // differs between pushes.
            push("title=t;pushtype=" + r[0] + ";pushurl=https%3A%2F%2Fm.example%2Fa;badge=1", true);
            @SuppressWarnings("unchecked")
            Activity screen = ChatTest.follow((Class<? extends Activity>) r[1]);
            // A screen that opened and at once closed would still be found, so the check is that
            // it is not finishing; the message names the pushtype of the failing row.
            assertTrue(r[0] + " opened " + screen, !screen.isFinishing());
        }
    }

    @Test
    public void foregroundPushNeedsABadgeThenItsDialogCopiesTheWeChatName() throws InterruptedException {
        login();
        PrivacyUtil.agreePrivacy(false);
        Activity home = home();
        // The string ends in "badge=", so the two pushes below differ only in the badge value
        // appended, 0 and then 1.
        String wx = "title=t;content=c;ok_button_text=%E5%A4%8D%E5%88%B6;cancel_button_text=no;pushtype=guidewxfollow;badge=";
        // settle and then the empty loop consume every activity start queued so far, so the
        // assertNull below sees only what the badge=0 push starts.
        settle();
        while (shadowOf(home.getApplication()).getNextStartedActivity() != null) ;
        push(wx + "0", false);
        // A foreground push with badge 0 must start no activity at all.
        assertNull(shadowOf(home.getApplication()).getNextStartedActivity());
        push(wx + "1", false);
        ChatTest.follow(PushMessageTransparentActivity.class);
        // The real 600 ms pause comes between the transparent activity and following the dialog
        // activity; the next test uses the same pause.
        Thread.sleep(600);
        // Tapping this dialog button must put the app's wx_copy_text string on the clipboard,
        // which the next two lines read back.
        clickText(ChatTest.follow(MixTipDialogActivity.class), "复制");
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(home.getString(R.string.wx_copy_text), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A foreground push with a title and no text: its dialog still offers its buttons, which close it. */
    @Test
    public void aForegroundPushWithoutTextStillOffersItsButtons() throws InterruptedException {
        login();
        PrivacyUtil.agreePrivacy(false);
        Activity home = home();
        settle();
        while (shadowOf(home.getApplication()).getNextStartedActivity() != null) ;
        // The content has a title and two button texts but no content key, so the dialog has no
        // body text.
        push("title=t;ok_button_text=go;cancel_button_text=later;pushtype=guideresumecreate;badge=1", false);
        ChatTest.follow(PushMessageTransparentActivity.class);
        Thread.sleep(600);
        MixTipDialogActivity dialog = ChatTest.follow(MixTipDialogActivity.class);
        clickText(dialog, "later");
        // Tapping the cancel button text must close the dialog activity.
        assertTrue(dialog.isFinishing());
    }

    /** A tapped page push whose link has the word content in its path opens that link. */
    @Test
    public void aTappedPushOpensALinkWhosePathSaysContent() {
        login();
        PrivacyUtil.agreePrivacy(false);
        home();
        push("title=t;pushtype=inurl;pushurl=https%3A%2F%2Fm.example%2Fcontent%2F1;badge=1", true);
        // The web screen gets the pushed link inside its URL extra; matching the encoded link
        // followed by "&" requires it to be a whole url parameter, not the start of a longer
        // value.
        String url = ChatTest.follow(ShowWebPageActivity.class).getIntent().getStringExtra("URL");
        assertTrue(url, url.contains("url=https%3A%2F%2Fm.example%2Fcontent%2F1&"));
    }

    /** A notification tapped while the app runs opens its screen over the current one. */
    @Test
    public void aNotificationTappedWhileTheAppRunsOpensItsScreen() {
        login();
        PrivacyUtil.agreePrivacy(false);
        Activity home = home();
        // Unlike push(), this message goes out as a broadcast with the RECEIVE_MESSAGE action,
        // limited to the app's package, with the message under key_message.
        MiPushMessage m = new MiPushMessage();
        m.setMessageId("m" + System.nanoTime());
        m.setContent("title=t;pushtype=resumeview;badge=1");
        m.setNotified(true);
        home.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(home.getPackageName()).putExtra("key_message", m));
        assertTrue(!ChatTest.follow(ResumeViewedActivity.class).isFinishing());
    }

    /** A second message handed to the open push dialog, over another screen, is the one it shows. */
    @Test
    public void anOpenPushDialogShowsTheNextMessageItIsHanded() {
        // A plain activity is set up first so the dialog opens over another screen.
        Robolectric.buildActivity(Activity.class).setup();
        Intent first = new Intent(RuntimeEnvironment.getApplication(), NotifyConfirmDialogActivity.class)
                .putExtra("title", "t").putExtra("content", "first");
        ActivityController<NotifyConfirmDialogActivity> dialog = Robolectric.buildActivity(NotifyConfirmDialogActivity.class, first).setup();
        // newIntent hands the running dialog a copy of the first intent with only content changed;
        // the dialog must then show "second", not the text it was created with.
        dialog.newIntent(new Intent(first).putExtra("content", "second"));
        assertEquals("second", ((TextView) dialog.get().findViewById(R.id.content)).getText().toString());
    }
}

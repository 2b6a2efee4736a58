/*
 * Checks how user actions are gated. A logged-out tap on favourite opens a login tip dialog, and
 * the share button drops a second click that comes right after the first. Applying for a job
 * records privacy consent and announces it on the RxBus, and the messages page's login panel hides
 * once the login callback runs. Screens are built by hand from the intents the previous screen
 * started, which next() reads, and the @Before step logs out so each test starts from the same
 * account state.
 */
package com.belretor.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belretor.android.R;
import com.belretor.android.common.business.contentshare.ShareDialogActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.dialog.MixTipDialogActivity;

import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.rxbus.RxBus;
import com.belretor.android.pages.common.view.MessageFragment;
import com.belretor.android.pages.applyrecord.ApplyStatusActivity;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.android.pages.usermanager.UserCoreInfo;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.ObjectSessionStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AspectJobsTest extends AppTestCase {

    /** The view under root that shows exactly this text. */
    static View viewWithText(View root, String text) {
        // contentEquals compares characters, so a TextView whose text is styled still matches
        // plain text.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        // The search is depth first in child order; the first match wins, and null means no view
        // in the tree shows the text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent next() {
        // Each call takes the oldest intent not yet read from the application's shadow, and null
        // means none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** UserCoreInfo keeps the account in a static across tests of one JVM; each test starts logged out. */
    @Before
    public void loggedOut() {
        if (UserCoreInfo.hasLogined()) {
            UserCoreInfo.userLogout();
        }
    }

    @Test
    public void favoriteNeedsLoginAndShareDropsFastSecondClick() throws Exception {
        // A bare Activity is only the context that starts the next screen.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JobDetailActivity.showActivity(home, "j2");
        // The detail screen is built from the very intent showActivity started, so it gets job id
        // j2 from its extras.
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, next()).setup().get();
        waitUntil("job shown", () -> screenText(detail).contains("Android开发工程师"));

        // While logged out, this click must open the tip dialog instead of saving.
        detail.mImageButtonCollect.performClick();
        Intent dialogIntent = next();
        assertEquals(MixTipDialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
        MixTipDialogActivity dialog = Robolectric.buildActivity(MixTipDialogActivity.class, dialogIntent).setup().get();
        String text = screenText(dialog);
        assertTrue(text, text.contains(detail.getString(R.string.need_login_aspect_dialog_content))
                && text.contains(detail.getString(R.string.need_login_aspect_dialog_cancel_btn)));
        // The OK button is found by its text, and tapping it must lead to the login screen.
        viewWithText(dialog.getWindow().getDecorView(), detail.getString(R.string.need_login_aspect_dialog_ok_btn)).performClick();
        settle();
        assertEquals(UserLoginActivity.class.getName(), next().getComponent().getClassName());

        login();
        // Real time passes before the next click, because the share check below shows that a click
        // right after another is dropped.
        Thread.sleep(600);
        detail.mImageButtonCollect.performClick();
        // The saved state is read from the resource id the button's drawable was created from.
        waitUntil("favorite saved", () -> shadowOf(detail.mImageButtonCollect.getDrawable()).getCreatedFromResId() == R.drawable.detail_icon_saved);

        View share = detail.findViewById(R.id.rightImageButton);
        // Two clicks in a row must start exactly one share screen; the second next() finds no
        // further intent.
        share.performClick();
        share.performClick();
        assertEquals(ShareDialogActivity.class.getName(), next().getComponent().getClassName());
        assertNull(next());
    }

    @Test
    public void privacyGatedApplyRecordsConsentThenApplies() {
        // A fresh login has not agreed to privacy yet, and that is what makes the apply button ask
        // for consent below.
        login();
        assertTrue(!UserCoreInfo.hasAgreePrivacy());
        Map<String, Object> auth = new HashMap<>();
        auth.put("accountid", UserCoreInfo.getAccountid());
        auth.put("key", UserCoreInfo.getKey());
        makeResume();
        Map<String, Object> apply = new HashMap<>(auth);
        apply.put("jobids", "j1");
        // The apply and the records query go straight through the app's Retrofit interfaces; the
        // first record cell is what the status screen is opened with.
        call(MddRetrofit.getHttpRequest("https://appapi.example/service/").apply_job(apply));
        DataItemDetail cell = call(MddRetrofit.getHttpRequest("https://appapi.example/api/").getApplyRecords(auth))
                .toDataItemResult().getItem(0);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ApplyStatusActivity.showActivity(home, cell);
        ApplyStatusActivity status = Robolectric.buildActivity(ApplyStatusActivity.class, next()).setup().get();
        ViewGroup list = status.findViewById(R.id.apply_status_similar_job_recycler_view);
        // Each check moves the main looper's clock by 100 ms, so delayed loading can run; the wait
        // ends once the list holds child 1, whose apply button is tapped below.
        waitUntil("similar jobs", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getChildCount() > 1;
        });
        View applyButton = list.getChildAt(1).findViewById(R.id.tv_apply);
        AtomicReference<Object> privacyEvent = new AtomicReference<>();
        // The subscription is made before the click so the PrivacyStatusChangeEvent it posts is
        // caught.
        RxBus.getInstance().toObservable(RxBus.Message.class)
                .filter(m -> "PrivacyStatusChangeEvent".equals(m.getTag())).subscribe(m -> privacyEvent.set(m.getEvent()));
        applyButton.performClick();
        // The stored consent and the bus event must both exist right after the click, before any
        // waiting.
        assertTrue(UserCoreInfo.hasAgreePrivacy() && privacyEvent.get() != null);
        // The apply itself completes later, and the test sees this when the core store's
        // first-apply flag reads 1.
        waitUntil("applied", () -> AppCoreInfo.getCoreDB().getIntValue("CORE_FIRST_APPLY", "CORE_FIRST_APPLY", 0) == 1);
    }

    @Test
    public void loginFromMessagesResumesTheRefreshOnceLoggedIn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessageFragment messages = new MessageFragment();
        // commitNow attaches the fragment at once, so its view exists for the lookups that follow.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        View loginPanel = messages.getView().findViewById(R.id.ll_login);
        assertEquals(View.VISIBLE, loginPanel.getVisibility());
        loginPanel.findViewById(R.id.btn_empty).performClick();
        Intent loginIntent = next();
        assertEquals(UserLoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        login();
        UserLoginActivity.UserLoginCallBack callBack = (UserLoginActivity.UserLoginCallBack)
                ObjectSessionStore.popObject(loginIntent.getStringExtra("UserLoginCallback"));
        callBack.onLoginSuccess();
        // Once the callback has run, the login panel is gone and the privacy panel is visible.
        assertEquals(View.GONE, loginPanel.getVisibility());
        assertEquals(View.VISIBLE, messages.getView().findViewById(R.id.ll_privacy).getVisibility());
    }
}

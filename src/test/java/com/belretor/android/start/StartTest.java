/*
 * Covers the app's start: the privacy dialog on OpenImageActivity, the guide, the home activity's
 * four tabs, links in the app's URL scheme, the open-image ad, the home's ads and the version
 * check. Each screen is built by Robolectric from the intent the previous one started, through
 * next, started or LoginTest's helpers, with settle or settleClock running the main looper between
 * steps. The @Before method resets all activities, the privacy flags and the guide setting, which
 * live in app statics and the core database and outlast a test; tests that need a later start set
 * them again themselves.
 */
package com.belretor.android.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.openimage.util.OpenImageCacheUtil;
import com.belretor.android.pages.openimage.view.OpenImageActivity;
import com.belretor.android.pages.userhelp.UserHelpActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import jobs.android.urlscheme.AppUrlScheme;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;
import com.cysanix.android.databaseutils.AppCoreInfo;
import com.belretor.module.modulebase.app.AppActivities;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTestCase {

    /**
     * Polls with waitUntil, which idles the looper without moving its clock, until the activity
     * has started something; the first intent taken must be of cls, so any other start in between
     * fails the assert, and the new screen is set up from that very intent so it gets its extras.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent[] started = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /**
     * Builds the opening screen, lets it show the privacy dialog and presses the given button in
     * it; the dialog pressed is whichever was shown last.
     */
    static OpenImageActivity openAndAnswerPrivacy(int button) {
        OpenImageActivity open = Robolectric.buildActivity(OpenImageActivity.class).setup().get();
        settle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return open;
    }

    /** The app's statics outlive a test: each one starts as a first run. */
    @Before
    public void firstRun() {
        AppActivities.finishAllActivities();
        UserCoreInfo.setClickFirstPrivacyDialog(false);
        UserCoreInfo.setAgreePrivacy(false);
        // 0 in CORE_APP_USER_HELP_KEY lets the guide show; the open-image ad test writes 1
        // instead.
        AppCoreInfo.getCoreDB().setIntValue("CORE_APP_SETTINGS", "CORE_APP_USER_HELP_KEY", 0L);
    }

    @Test
    public void firstStartAgreesAndGoesThroughTheGuideToTheHomeTab() {
        // Agreeing sets both flags, the guide comes next, and closing it opens home on tab 0 of 4.
        OpenImageActivity open = openAndAnswerPrivacy(R.id.ok_btn);
        assertTrue(UserCoreInfo.hasAgreePrivacy() && UserCoreInfo.hasClickFirstPrivacyDialog());
        UserHelpActivity help = next(open, UserHelpActivity.class);
        help.findViewById(R.id.closebtn).performClick();
        AppHomeActivity home = next(help, AppHomeActivity.class);
        settle();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(4, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
        // the guide is shown once: the next start goes straight home, with no dialog
        ShadowDialog.reset();
        AppActivities.finishAllActivities();
        OpenImageActivity again = Robolectric.buildActivity(OpenImageActivity.class).setup().get();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        next(again, AppHomeActivity.class);
    }

    @Test
    public void refusingThePrivacyPolicySignsOutAndTheAppGoesOn() {
        // A logged-in user refuses: the agree flag stays false, the login is dropped, the
        // first-dialog flag is still set, and the guide follows as after agreeing.
        login();
        OpenImageActivity open = openAndAnswerPrivacy(R.id.cancel_btn);
        assertFalse(UserCoreInfo.hasAgreePrivacy());
        assertFalse(UserCoreInfo.hasLogined());
        assertTrue(UserCoreInfo.hasClickFirstPrivacyDialog());
        next(open, UserHelpActivity.class);
    }

    @Test
    public void eachOfTheFourTabsOpens() {
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        settle();
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        ViewPager pager = home.findViewById(R.id.view_pager);
        String[] fragments = {"HomeFragment", "MessageFragment", "ResumeFragment", "MyFragment"};
        // Tabs are selected from last to first so that every step changes the page, tab 0
        // included, which the home opens on.
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            settle();
            assertEquals(i, pager.getCurrentItem());
            // The pager keeps neighbouring pages' fragments with their views attached, so the
            // fragment shown is picked as the one whose view sits directly in the pager and whose
            // menu is visible.
            androidx.fragment.app.Fragment f = home.getSupportFragmentManager().getFragments().stream()
                    .filter(x -> x.getView() != null && x.getView().getParent() == pager && x.isMenuVisible())
                    .findFirst().get();
            assertEquals(fragments[i], f.getClass().getSimpleName());
            assertTrue(f.isResumed());
        }
    }

    @Test
    public void aMiduoduoLinkOpensTheScreenItsCodeNames() {
        // The link arrives as the launch intent's data, as it would from outside the app.
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("miduoduo://jobdetail?jobid=1001"))).setup().get();
        Intent started = null;
        // Up to 50 rounds of settle, about 300 ms each from its ten 30 ms sleeps, give the home
        // time to route the link; if nothing starts, started stays null and the assert below
        // throws.
        for (int i = 0; i < 50 && started == null; i++) {
            settle();
            started = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(JobDetailActivity.class.getName(), started.getComponent().getClassName());
        // parserAppURI refuses both a code it does not know and a known code without its
        // parameter.
        assertFalse(AppUrlScheme.parserAppURI("miduoduo://nosuchcode?x=1"));
        assertFalse(AppUrlScheme.parserAppURI("miduoduo://jobdetail"));
    }

    /** A link is followed once: the home screen made again (e.g. turned) does not open it again. */
    @Test
    public void aMiduoduoLinkIsNotOpenedAgainWhenTheHomeIsMadeAgain() {
        // The controller is kept rather than the activity so recreate can be called on it.
        ActivityController<AppHomeActivity> home = Robolectric.buildActivity(AppHomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("miduoduo://jobdetail?jobid=1001"))).setup();
        waitFor("the job", () -> {
            Intent started = shadowOf(home.get()).getNextStartedActivity();
            return started != null && JobDetailActivity.class.getName().equals(started.getComponent().getClassName());
        });
        // Delayed work is run out before and after recreating; the loop then takes every intent
        // started since the first wait, and any of them naming JobDetailActivity fails.
        settleClock();
        home.recreate();
        settleClock();
        for (Intent started; (started = shadowOf(home.get()).getNextStartedActivity()) != null; )
            assertNotEquals(JobDetailActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Runs the main looper with its clock moving on for two seconds (the screens post delayed work). */
    static void settleClock() {
        // 20 rounds of 100 ms make the two seconds; each round also settles, so network answers
        // that arrive meanwhile are handled.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
    }

    @Test
    public void thePolicyLinksInThePrivacyDialogOpenTheirWebPages() throws Exception {
        OpenImageActivity open = Robolectric.buildActivity(OpenImageActivity.class).setup().get();
        settle();
        // The dialog's text holds exactly two clickable spans; the second is tapped and its page
        // must load a URL with type=privacy.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);
        ShowWebPageActivity web = next(open, ShowWebPageActivity.class);
        String url = shadowOf((WebView) web.findViewById(R.id.resume_preview_webview)).getLastLoadedUrl();
        assertTrue(url, url.contains("type=privacy"));
        // pageText reads the page from the server by the loaded URL, and the policy text must
        // contain this phrase.
        assertTrue(pageText(web, R.id.resume_preview_webview).contains("依法保护您的个人信息"));
    }

    /** The screen of the given class among those the activity started (others, like home, are passed by). */
    static <T extends Activity> T started(Activity from, Class<T> cls) {
        // Every poll takes all intents the activity has started and keeps the last one of cls; the
        // others are dropped and are no longer there for a later call.
        Intent[] found = new Intent[1];
        waitUntil(cls.getSimpleName(), () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (cls.getName().equals(i.getComponent().getClassName())) found[0] = i;
            return found[0] != null;
        });
        return Robolectric.buildActivity(cls, found[0]).setup().get();
    }

    /** A start fetches the server's open-image ad and its picture; the next start shows it, and a tap opens its page. */
    @Test
    public void theServersOpenImageAdShowsOnTheNextStartAndOpensItsPage() throws Exception {
        // Flags and guide setting are as after an earlier start that agreed and passed the guide,
        // so this start goes on without them.
        UserCoreInfo.setClickFirstPrivacyDialog(true);
        UserCoreInfo.setAgreePrivacy(true);
        AppCoreInfo.getCoreDB().setIntValue("CORE_APP_SETTINGS", "CORE_APP_USER_HELP_KEY", 1L);
        OpenImageActivity first = Robolectric.buildActivity(OpenImageActivity.class).setup().get();
        // The first start only fetches: the wait ends once the ad URL is stored and its picture
        // cached, while this start's ad view still has no picture.
        waitUntil("ad picture", () -> OpenImageCacheUtil.getOpenImageAdUrl() != null
                && OpenImageCacheUtil.hasValidImageCache(OpenImageCacheUtil.getOpenImageAdUrl()));
        assertNull(((ImageView) first.findViewById(R.id.screen_ad_image)).getDrawable()); // no ad yet on this start
        AppActivities.finishAllActivities();
        // A second start in the same test finds the cached ad and shows it.
        OpenImageActivity open = Robolectric.buildActivity(OpenImageActivity.class).setup().get();
        waitUntil("the ad shown", () -> ((ImageView) open.findViewById(R.id.screen_ad_image)).getDrawable() != null);
        settle();
        ImageView tag = open.findViewById(R.id.launch_image_ad_tag); // marks the picture as an ad
        assertTrue(tag.isShown() && tag.getDrawable() != null && tag.getWidth() > 0);
        assertTappable(open.findViewById(R.id.screen_ad_image));
        open.findViewById(R.id.screen_ad_image).performClick();
        // The tap may start other screens as well; started passes them by and builds the web page.
        String text = pageText(started(open, ShowWebPageActivity.class), R.id.resume_preview_webview);
        assertTrue(text, text.contains("北辰网络科技有限公司") && text.contains("Java开发工程师"));
    }

    /** The home's ads call brings the banners (shown on the home list), the activity button and the switch that shows
     *  a job's talk button. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
    public void homeAdsBringTheBannersAndTheTalkButtonOfAJob() {
        // The switch is set to 0 first so that reaching 1 shows the home's ads call set it.
        UserCoreInfo.setShouldShowChatIcon(0);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitFor("home ads", () -> UserCoreInfo.shouldShowChatIcon() == 1);
        // The banners and the activity button are looked for on a second home, built after the
        // first is finished.
        home.finish();
        AppHomeActivity again = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitFor("banner", () -> again.findViewById(R.id.cb_images) != null && again.findViewById(R.id.cb_images).isShown());
        waitFor("activity button", () -> again.findViewById(R.id.btn_home_activity).isShown());
        androidx.recyclerview.widget.RecyclerView feed = again.findViewById(R.id.rv_home_data);
        waitFor("the list ad, after the first jobs", () -> {
            android.view.View ad = again.findViewById(R.id.iv_home_ad_item);
            if (ad != null && ad.isShown()) return true;
            // Each poll that does not find the ad scrolls the list by half its height, so the ad
            // placed after the first jobs comes into view.
            feed.scrollBy(0, feed.getHeight() / 2); // the finger moves the feed up
            return false;
        });
        assertTappable(again.findViewById(R.id.iv_home_ad_item));
        // The job list reaches the detail screen through ObjectSessionStore, the intent carrying
        // what insertObject returns, and position 0 picks j1.
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, new Intent().putExtra("jobs",
                jobs.android.dataitem.ObjectSessionStore.insertObject(new java.util.ArrayList<>(java.util.Collections.singletonList(
                        job("j1"))))).putExtra("position", 0)).setup().get();
        waitFor("talk button", () -> detail.findViewById(R.id.tv_talk) != null && detail.findViewById(R.id.tv_talk).isShown());
    }

    /**
     * A job item holding only its jobid.
     */
    static jobs.android.dataitem.DataItemDetail job(String id) {
        jobs.android.dataitem.DataItemDetail detail = new jobs.android.dataitem.DataItemDetail();
        detail.setStringValue("jobid", id);
        return detail;
    }

    /** Each home start asks for a newer version; with none in the seed the answer is "no upgrade". */
    @Test
    public void theVersionCheckFindsNoNewerVersion() {
        // The AtomicReference carries the status out of the callback to the thread that polls it
        // in waitUntil.
        java.util.concurrent.atomic.AtomicReference<com.belretor.module.modulebase.upgrade.AppVersionCheck.VERSION_CHECK_STATUS> status =
                new java.util.concurrent.atomic.AtomicReference<>();
        com.belretor.module.modulebase.upgrade.AppVersionCheck.autoCheckAppVersion(
                new com.belretor.module.modulebase.upgrade.AppVersionCheck.UpgradeAction() {
                    @Override
                    public void versionCheckSuccess(com.belretor.module.modulebase.upgrade.AppVersionCheck.VERSION_CHECK_STATUS s,
                                                    jobs.android.dataitem.DataItemDetail detail) {
                        status.set(s);
                    }

                    // The privacy-update answer is not checked here.
                    @Override
                    public void privacyUpdateCheckSuccess(jobs.android.dataitem.DataItemDetail detail) {
                    }
                });
        waitUntil("the version check", () -> status.get() != null);
        assertEquals(com.belretor.module.modulebase.upgrade.AppVersionCheck.VERSION_CHECK_STATUS.NO_UPGRADE, status.get());
    }
}

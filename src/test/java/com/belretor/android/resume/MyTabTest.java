/*
 * Exercises the My tab of AppHomeActivity and the screens it reaches, including the task center,
 * interviews, resume viewers, feedback, push and privacy settings, and the mobile, e-mail and
 * password changes, against the test server. Each test makes a user, often seeds server state
 * through MddRetrofit or MddServer, opens a screen, and follows each started activity with next.
 * Because the app answers asynchronously, results are polled with waitUntil and not read once.
 * Small private helpers find views by walking view trees or by their position on screen. Several
 * tests fix a phone-sized screen so that tap-size and layout checks are meaningful.
 */
package com.belretor.android.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity;
import com.belretor.android.pages.appsetting.view.MsgManagementActivity;
import com.belretor.android.pages.appsetting.view.MySettingsActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.feedback.FeedBackActivity;
import com.belretor.android.pages.latestjob.view.LatestJobActivity;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity;
import com.belretor.android.pages.share.ShareActivity;
import com.belretor.android.pages.taskcenter.TaskCenterActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.cysanix.android.dialog.MixTipDialogActivity;

import java.util.Map;

import mddserver.MddServer;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class MyTabTest extends ResumeCase {
    /**
     * Opens home on tab 3 and waits until the My fragment's name card equals the given name, which
     * marks the profile as loaded. A timeout is rethrown with the text the card showed and the
     * current user id, keeping the original failure as its cause.
     */
    private static AppHomeActivity myTab(String name) {
        AppHomeActivity home = home(3);
        TextView card = fragment(home, com.belretor.android.pages.common.view.MyFragment.class).getView().findViewById(R.id.tv_name);
        try {
            waitUntil("profile card", () -> card.getText().toString().equals(name));
        } catch (AssertionError e) {
            throw new AssertionError("card shows \"" + card.getText() + "\" " + UserCoreInfo.getMyUserid(), e);
        }
        return home;
    }

    /** The My tab opens the task center, whose privilege dialog links to its rules and closes, and the invite's share screen. */
    @Test
    public void myTabOpensTaskCenterAndInvite() {
        // The value user() returns is the name the profile card must show before the tab is used.
        AppHomeActivity home = myTab(user());
        click(home, R.id.tv_task_center);
        TaskCenterActivity tasks = next(home, TaskCenterActivity.class);
        waitUntil("tasks", () -> screenText(tasks).contains("每日登录"));
        android.view.View privilege = tasks.findViewById(R.id.ll_resume_viewed);
        assertTappable(privilege);
        privilege.performClick();
        settle();
        com.belretor.android.pages.taskcenter.TaskCenterDialogActivity dialog =
                next(tasks, com.belretor.android.pages.taskcenter.TaskCenterDialogActivity.class);
        assertTappable(dialog.findViewById(R.id.task_center_dialog_rule_description));
        click(dialog, R.id.task_center_dialog_rule_description);
        // String.valueOf turns the started intent's extras into text, and a null bundle becomes
        // "null", so missing extras fail the check instead of throwing.
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(dialog).getNextStartedActivity().getExtras()).contains("taskrules"));
        assertTappable(dialog.findViewById(R.id.task_center_dialog_close_btn));
        click(dialog, R.id.task_center_dialog_close_btn);
        // The close button must finish the dialog activity; isFinishing becomes true as soon as
        // finish runs.
        assertTrue(dialog.isFinishing());
        click(home, R.id.tv_invite);
        // The share screen started by the invite row is passed to the shared WeChat-share check,
        // along with the WeChat share text resource.
        com.belretor.android.jobs.ShareJobTest.shareToWechatFails(next(home, ShareActivity.class), R.string.share_text_wx);
    }

    /**
     * An HR's interview invitation brings the 我的面试 row, which opens the interview page; the privilege
     * banner of the seed ads opens the privilege page.
     */
    @Test
    public void interviewRowAndPrivilegeBannerOpenTheirPages() throws Exception {
        // userWithResume returns the user's mobile, which MddServer uses below to find the
        // applicant to invite.
        String mobile = userWithResume();
        Map<String, Object> p = auth();
        p.put("jobids", "j1");
        // The user applies to job j1 first, because the interview invitation is sent for that same
        // job.
        call(MddRetrofit.getHttpRequest("https://appapi.example/app/").apply_job(p));
        MddServer.inviteVideoInterview(mobile, "j1");
        // the app's stored profile holds the invitation before the tab shows (the home's own fetch may answer after it)
        new com.belretor.android.util.GetMyInfoTask().getData(null);
        // The stored interview flag becomes "1" once the refreshed profile carries the invitation;
        // the tab is opened only after that.
        waitUntil("the profile", () -> "1".equals(UserCoreInfo.getMyInterview()));
        // "张三" is the name the profile card shows for the user made by userWithResume.
        AppHomeActivity home = myTab("张三");
        android.view.View row = home.findViewById(R.id.tv_my_interview);
        // The row appears only after the flag is read, so it is polled for visibility before it is
        // tapped.
        waitUntil("我的面试", row::isShown);
        assertTappable(row);
        row.performClick();
        settle();
        ShowWebPageActivity interview = next(home, ShowWebPageActivity.class);
        // The second ShowWebPageActivity below is followed from the same home, so next must return
        // the most recent start each time.
        assertTrue(pageText(interview, R.id.resume_preview_webview).contains("面试须知"));

        android.view.View banner = home.findViewById(R.id.iv_super_power);
        assertTappable(banner);
        banner.performClick();
        settle();
        ShowWebPageActivity privilege = next(home, ShowWebPageActivity.class);
        assertTrue(pageText(privilege, R.id.resume_preview_webview).contains("求职特权"));
    }

    /** Each permission's rule opens its page. */
    @Test
    public void permissionRulesOpenTheirPages() throws Exception {
        user();
        com.belretor.android.pages.appsetting.view.PermissionSettingActivity perm = open(
                com.belretor.android.pages.appsetting.view.PermissionSettingActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), com.belretor.android.pages.appsetting.view.PermissionSettingActivity.class));
        java.util.List<android.view.View> rules = new java.util.ArrayList<>();
        waitUntil("rows", () -> perm.findViewById(R.id.item_permission_rule) != null);
        // collectIds keeps only shown views in tree order, so hidden rows are skipped and the
        // pages are visited in the list's visual order.
        collectIds(perm.findViewById(R.id.setting_list), R.id.item_permission_rule, rules); // the rows of the list
        java.util.Set<String> pages = new java.util.LinkedHashSet<>();
        for (android.view.View rule : rules) {
            assertTappable(rule);
            Thread.sleep(510); // the app's fast-click guard drops a tap within 500 ms of the last
            rule.performClick();
            settle();
            // Everything from 权限使用规则 onward is cut, leaving the permission's name; for example, a
            // page reading 位置权限使用规则… becomes 位置. The LinkedHashSet keeps the first-seen order and
            // drops repeats, so two rows opening the same page would shorten the result.
            pages.add(pageText(next(perm, ShowWebPageActivity.class), R.id.resume_preview_webview).replaceAll("权限使用规则.*", ""));
        }
        // Five distinct pages in row order are required; a missing, extra or reordered rule
        // changes the printed set.
        assertEquals("[位置, 相机, 麦克风, 存储, 日历]", pages.toString());
    }

    /**
     * Walks the tree depth-first, testing a view before its children, so matches come out in
     * layout order. The search continues inside a matched view, and isShown also needs every
     * ancestor to be visible.
     */
    private static void collectIds(android.view.View view, int id, java.util.List<android.view.View> out) {
        if (view.getId() == id && view.isShown()) out.add(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collectIds(((android.view.ViewGroup) view).getChildAt(i), id, out);
    }

    /** A company that was sent the resume shows among those who viewed it; its card's parts can be tapped. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void whoViewedMyResume() {
        String mobile = userWithResume();
        Map<String, Object> p = auth();
        p.put("jobids", "j1");
        // Applying to j1 sends the resume to that job's company, which then appears among the
        // resume's viewers.
        call(MddRetrofit.getHttpRequest("https://appapi.example/app/").apply_job(p));
        AppHomeActivity home = home(3);
        android.view.View open = home.findViewById(R.id.iv_open_resume); // 公开简历: off for a new resume, a tap opens it to all
        assertTappable(open);
        // The image's source drawable shows the switch state: common_item_select means off. The
        // tap must turn it to common_item_select_focus, and both states are polled because the
        // change goes through the server.
        waitUntil("not open for a new resume", () -> org.robolectric.Shadows.shadowOf(((android.widget.ImageView) open).getDrawable())
                .getCreatedFromResId() == R.drawable.common_item_select);
        open.performClick();
        waitUntil("resume open to all", () -> org.robolectric.Shadows.shadowOf(((android.widget.ImageView) open).getDrawable())
                .getCreatedFromResId() == R.drawable.common_item_select_focus);
        click(home, R.id.tv_who_watch_me);
        ResumeViewedActivity viewed = next(home, ResumeViewedActivity.class);
        waitUntil("viewer", () -> screenText(viewed).contains("北辰网络科技有限公司"));
        android.view.View company = viewed.findViewById(R.id.rl_company);
        // find must locate the company name inside the company card itself, not just anywhere on
        // the screen.
        assertTrue(find(company, "北辰网络科技有限公司") != null);
        // Each listed part of the card must be tappable: the company, the first job, the
        // talk-to-HR button, and the see-all link.
        for (int id : new int[] {R.id.rl_company, R.id.rl_job1, R.id.item_resume_talk_to_hr_btn_1, R.id.tv_look_all})
            assertTappable(viewed.findViewById(id));
        company.performClick();
        settle();
        // Tapping the company card must start CompanyDetailActivity.
        assertEquals(com.belretor.android.pages.jobdetail.CompanyDetailActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(viewed).getNextStartedActivity().getComponent().getClassName());
    }

    /** Who viewed me, for a user without a resume, offers to create one. */
    @Test
    public void whoViewedMeWithoutAResumeOffersToCreateOne() {
        // A user with no resume gets an offer in place of a viewer list.
        user();
        AppHomeActivity home = home(3);
        click(home, R.id.tv_who_watch_me);
        ResumeViewedActivity viewed = next(home, ResumeViewedActivity.class);
        String create = viewed.getString(R.string.resume_viewed_go_create_resume_btn);
        waitUntil("offer", () -> screenText(viewed).contains(create));
        // The offer is tapped by its text; the create flow must start at UserBaseInfoActivity.
        clickText(viewed.getWindow().getDecorView(), create);
        next(viewed, UserBaseInfoActivity.class);
    }

    /** The daily apply task's link leads to jobs to apply to, and 3 applications today finish it. */
    @Test
    public void dailyApplyTaskCountsTodaysApplications() {
        userWithResume();
        // The task center is opened directly with an empty intent, not through the My tab.
        TaskCenterActivity tasks = open(TaskCenterActivity.class, new Intent());
        waitUntil("tasks", () -> screenText(tasks).contains("每日投递"));
        applyTask(tasks).performClick();
        settle();
        next(tasks, LatestJobActivity.class);
        Map<String, Object> p = auth();
        // Three job ids in one apply call count as three of today's applications, enough for the
        // task's goal of 3.
        p.put("jobids", "j1,j2,j3");
        call(MddRetrofit.getHttpRequest("https://appapi.example/app/").apply_job(p));
        // A new TaskCenterActivity is opened because the first one still shows the counts it
        // loaded before the applications.
        TaskCenterActivity again = open(TaskCenterActivity.class, new Intent());
        // The task counts as finished when its button reads the go-claim text; the progress must
        // then read 3/3.
        waitUntil("finished", () -> applyTask(again).getText().toString().equals(again.getString(R.string.task_center_btn_text_go_claim)));
        assertTrue(screenText(again).contains("3/3"));
    }

    /** The button of the daily apply task's row. */
    private static TextView applyTask(TaskCenterActivity tasks) {
        // Only the RecyclerView's attached children are scanned, so a row scrolled out of view is
        // not found and the helper throws.
        androidx.recyclerview.widget.RecyclerView list = tasks.findViewById(R.id.recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_task_name);
            if (name != null && name.getText().toString().equals("每日投递")) return list.getChildAt(i).findViewById(R.id.tv_apply);
        }
        throw new AssertionError("no daily apply task");
    }

    /** Empty feedback is refused with the screen's own message; a filled one is sent. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void feedback() {
        AppHomeActivity home = myTab(user());
        click(home, R.id.tv_feed_back);
        FeedBackActivity fb = next(home, FeedBackActivity.class);
        // Submitting the empty form must open a MixTipDialogActivity carrying the screen's own
        // no-content message.
        tap(fb, R.id.save_feddback_btn);
        MixTipDialogActivity refused = next(fb, MixTipDialogActivity.class);
        assertTrue(screenText(refused).contains(fb.getString(R.string.themore_feedback_tips_no_content)));

        // The feedback types load after the screen opens, so the wait comes before one is picked
        // by its text.
        waitUntil("types", () -> screenText(fb).contains("程序出错"));
        clickText(fb.getWindow().getDecorView(), "程序出错");
        fill(fb, R.id.advice_content, "投递后页面卡住了");
        fill(fb, R.id.advice_user_contact_way, "1380000");
        // The clean button must empty the contact field before a full 11-digit number is typed.
        tap(fb, R.id.content_clean);
        assertEquals("", ((EditText) fb.findViewById(R.id.advice_user_contact_way)).getText().toString());
        fill(fb, R.id.advice_user_contact_way, "13800000000");
        tap(fb, R.id.save_feddback_btn);
        // The thanks dialog is started after the server answers, so the wait is for a queued start
        // and not a fixed delay.
        waitUntil("thanks", () -> org.robolectric.Shadows.shadowOf(fb).peekNextStartedActivity() != null);
        MixTipDialogActivity thanks = next(fb, MixTipDialogActivity.class);
        assertTrue(screenText(thanks), screenText(thanks).contains(fb.getString(R.string.themore_feedback_save_dialog)));
    }

    /** Settings lead to the push switch, whose change the server keeps. */
    @Test
    public void pushSettings() {
        AppHomeActivity home = myTab(user());
        click(home, R.id.iv_icon_setting);
        MySettingsActivity settings = next(home, MySettingsActivity.class);
        clickText(settings.getWindow().getDecorView(), settings.getString(R.string.my_setting_system_set));
        MsgManagementActivity push = next(settings, MsgManagementActivity.class);
        android.view.View toggle = push.findViewById(R.id.msg_manage_pushnotify_toggle_btn);
        // A selected toggle means push is on; the wait ends once the loaded state, which is on for
        // a new user, has been applied.
        waitUntil("loaded", toggle::isSelected);
        toggle.performClick();
        settle();
        assertFalse(toggle.isSelected());
        click(push, R.id.goback); // the top bar's back saves a changed switch
        waitUntil("saved", push::isFinishing);

        // A fresh instance rereads the stored state, so the switch must still be off after leaving
        // and reopening the screen.
        MsgManagementActivity again = open(MsgManagementActivity.class, new android.content.Intent(push, MsgManagementActivity.class));
        settle();
        assertFalse(again.findViewById(R.id.msg_manage_pushnotify_toggle_btn).isSelected());
    }

    /** The code is required; a picture code other than the one shown is refused; with the right one the SMS
     *  code comes and the new mobile is bound. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void changeBoundMobile() {
        user();
        ModifyUserMobileActivity m = open(ModifyUserMobileActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ModifyUserMobileActivity.class));
        String mobile = newMobile();
        // Asking for a code with no mobile entered must show the tip 请输入手机号.
        tap(m, R.id.user_new_mobile_identify_code_btn);
        assertEquals("请输入手机号", tip());
        fill(m, R.id.user_new_mobile_edt, "139");
        tap(m, R.id.new_mobile_content_clean);
        assertEquals("", ((EditText) m.findViewById(R.id.user_new_mobile_edt)).getText().toString());
        fill(m, R.id.user_new_mobile_edt, mobile);
        // Saving with a mobile but no picture code must ask for the picture code.
        tap(m, R.id.save_user_mobile_btn);
        assertEquals("请输入图片验证码", tip());
        assertTappable(m.findViewById(R.id.user_identify_picture));
        // MddServer stores the picture code under the device UUID, and it exists only once the
        // screen has requested a picture.
        String uuid = com.belretor.module.modulebase.device.DeviceUtil.getUUID();
        waitUntil("picture", () -> MddServer.pictureCode(uuid) != null);
        String shown = MddServer.pictureCode(uuid);
        // Chooses a code that cannot match the one shown: 4321 if the shown code is 1234,
        // otherwise 1234.
        fill(m, R.id.user_identify_confirm, shown.equals("1234") ? "4321" : "1234");
        tap(m, R.id.save_user_mobile_btn);
        assertEquals(m.getString(R.string.usermanager_mobile_identify_error), tip());

        // Requesting the SMS code with the wrong picture code makes the server refuse it, and a
        // new picture is then issued, which the next wait picks up.
        tap(m, R.id.user_new_mobile_identify_code_btn);
        waitUntil("wrong picture code", () -> "图片验证码错误，请重新输入".equals(tip()));
        waitUntil("a new picture", () -> MddServer.pictureCode(uuid) != null);
        fill(m, R.id.user_identify_confirm, MddServer.pictureCode(uuid));
        tap(m, R.id.user_new_mobile_identify_code_btn);
        // sendSmsCode returns the SMS code the server sent to that mobile, so it can be typed
        // straight in.
        fill(m, R.id.user_new_mobile_identify_code_edt, MddServer.sendSmsCode(mobile));
        tap(m, R.id.save_user_mobile_btn);
        // Binding is complete when the stored mobile equals the new one.
        waitUntil("bound", () -> mobile.equals(UserCoreInfo.getMobilePhone()));
    }

    /** Deleting the resume from the settings leaves the resume tab offering a new one. */
    @Test
    public void deleteResume() {
        userWithResume();
        AppHomeActivity home = home(3);
        click(home, R.id.iv_icon_setting);
        MySettingsActivity settings = next(home, MySettingsActivity.class);
        clickText(settings.getWindow().getDecorView(), settings.getString(R.string.my_setting_delete_resume));
        // answer confirms the delete dialog with its OK button text.
        answer(settings, settings.getString(R.string.common_text_ok));
        waitUntil("deleted", settings::isFinishing);
        // A new home on tab 2 must now show an empty state whose button reads 创建简历.
        AppHomeActivity after = home(2);
        waitUntil("offers a new resume", () -> ((TextView) after.findViewById(R.id.btn_empty)).getText().toString().equals("创建简历"));
    }

    /** The help page from the My tab, loaded through the setting, links to a job; following the link opens it. */
    @Test
    public void helpPageLinksToAJob() throws Exception {
        user();
        AppHomeActivity home = home(3);
        assertTappable(home.findViewById(R.id.tv_help));
        click(home, R.id.tv_help);
        com.belretor.android.pages.webpage.ShowWebPageActivity web = next(home, com.belretor.android.pages.webpage.ShowWebPageActivity.class);
        settle();
        android.webkit.WebView page = web.findViewById(R.id.resume_preview_webview);
        // The help page is fetched again with Jsoup from the WebView's last loaded URL, and the
        // href of the first anchor beginning with miduoduo: is read; attr returns an empty string
        // when no anchor matches.
        String link = org.jsoup.Jsoup.connect(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl()).get()
                .select("a[href^=miduoduo:]").attr("href");
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link); // the tap on the link
        settle();
        // The job link must start JobDetailActivity, and its screen must show the linked job's
        // title.
        com.belretor.android.pages.jobdetail.JobDetailActivity job = next(web, com.belretor.android.pages.jobdetail.JobDetailActivity.class);
        waitUntil("the linked job", () -> screenText(job).contains("Java开发工程师"));
    }

    /** A phone number on the loaded help page, tapped on a device without a dialer, leaves the page as it was. */
    @Test
    public void helpPagePhoneLinkWithoutADialer() {
        user();
        AppHomeActivity home = home(3);
        click(home, R.id.tv_help);
        ShowWebPageActivity web = next(home, ShowWebPageActivity.class);
        android.webkit.WebView page = web.findViewById(R.id.resume_preview_webview);
        android.view.View bar = web.findViewById(R.id.progress_bar);
        // The chrome client is told that progress reached 100, which is what hides the loading
        // bar; the test waits until the bar is hidden.
        org.robolectric.Shadows.shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        waitUntil("page loaded", () -> !bar.isShown());
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // its last frames
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true); // no dialer
        // With activity checking on, starting a dialer for this tel: address finds no handler; the
        // page must survive this with its bar still hidden and the activity not finishing.
        org.robolectric.Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:01012345678");
        settle();
        assertFalse("the loading bar stays hidden", bar.isShown());
        assertFalse(web.isFinishing());
    }

    /** From the settings hub: the about row opens the app's web page for "about", its address carrying the
     *  app's version; the privacy rows open the pages they are named for. */
    @Test
    public void aboutPageFromSettings() {
        user();
        MySettingsActivity settings = open(MySettingsActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), MySettingsActivity.class));
        clickText(settings.getWindow().getDecorView(), settings.getString(R.string.about_mdd_title));
        // Tapping the about row must start ShowWebPageActivity, and its extras carry the page's
        // address.
        android.content.Intent web = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(com.belretor.android.pages.webpage.ShowWebPageActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("about"));
        // the page's address carries the app's version (the manifest's versionCode), as every request does
        assertTrue(String.valueOf(web.getExtras()), String.valueOf(web.getExtras()).contains("&version=100"));

        // each row is named for the page it opens
        clickText(settings.getWindow().getDecorView(), "隐私政策");
        // The privacy policy row's extras must name type=privacy.
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getExtras()).contains("type=privacy"));
        clickText(settings.getWindow().getDecorView(), "个人信息收集清单");
        // The collection-list row is checked through the intent's data string, not its extras; its
        // address must contain mddmanifest.
        assertTrue(org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity().getDataString().contains("mddmanifest"));
    }

    /** The privacy settings delete the resume and lead to the permissions. */
    @Test
    public void privacySettings() {
        userWithResume();
        com.belretor.android.pages.appsetting.view.PrivacySettingsActivity p = open(
                com.belretor.android.pages.appsetting.view.PrivacySettingsActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), com.belretor.android.pages.appsetting.view.PrivacySettingsActivity.class));
        // The permission screen reached from the privacy settings must show some text.
        clickText(p.getWindow().getDecorView(), p.getString(R.string.my_setting_permission_set));
        com.belretor.android.pages.appsetting.view.PermissionSettingActivity perm =
                next(p, com.belretor.android.pages.appsetting.view.PermissionSettingActivity.class);
        assertFalse(screenText(perm).isEmpty());

        clickText(p.getWindow().getDecorView(), p.getString(R.string.my_setting_delete_resume));
        answer(p, p.getString(R.string.common_text_ok));
        // After the delete, getBestResume is polled until its status code is 2; onErrorReturnItem
        // turns a failed call into an empty result, so the poll keeps trying instead of failing.
        waitUntil("deleted", () -> call(MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .getBestResume(auth()).onErrorReturnItem(new jobs.android.dataitem.DataJsonResult())).getStatusCode() == 2);
    }

    /** Account settings lead to the e-mail change; an empty or malformed address and a picture code other than
     *  the one shown are refused. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void changeEmail() {
        user();
        com.belretor.android.pages.appsetting.view.AccountSettingsActivity acc = open(
                com.belretor.android.pages.appsetting.view.AccountSettingsActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), com.belretor.android.pages.appsetting.view.AccountSettingsActivity.class));
        clickText(acc.getWindow().getDecorView(), acc.getString(R.string.my_setting_bind_email_title));
        com.belretor.android.pages.appsetting.view.ModifyUserEMailActivity m =
                next(acc, com.belretor.android.pages.appsetting.view.ModifyUserEMailActivity.class);
        // An empty address is refused with the screen's own e-mail error text.
        tap(m, R.id.save_user_email_btn);
        assertEquals(m.getString(R.string.usermanager_email_email_error), tip());
        fill(m, R.id.user_new_email, "li@example.com");
        // A valid address with no picture code must ask for the picture code.
        tap(m, R.id.save_user_email_btn);
        assertEquals("请输入图片验证码", tip());
        String uuid = com.belretor.module.modulebase.device.DeviceUtil.getUUID();
        waitUntil("picture", () -> MddServer.pictureCode(uuid) != null);
        String shown = MddServer.pictureCode(uuid);
        // The correct picture code is typed with a malformed address, so only the address can
        // cause the refusal.
        fill(m, R.id.user_new_email, "li-at-example.com");
        fill(m, R.id.user_identify_confirm, shown);
        tap(m, R.id.save_user_email_btn);
        waitUntil("malformed", () -> "邮箱格式不正确".equals(tip()));
        fill(m, R.id.user_new_email, "li@example.com");
        // A valid address with a code chosen to differ from the shown one must be refused as a
        // wrong picture code.
        fill(m, R.id.user_identify_confirm, shown.equals("1234") ? "4321" : "1234");
        tap(m, R.id.save_user_email_btn);
        waitUntil("wrong picture code", () -> "图片验证码错误，请重新输入".equals(tip()));
        waitUntil("a new picture", () -> MddServer.pictureCode(uuid) != null);
        fill(m, R.id.user_identify_confirm, MddServer.pictureCode(uuid));
        tap(m, R.id.save_user_email_btn);
        waitUntil("changed", () -> m.getString(R.string.usermanager_email_modify_success).equals(tip()));
    }

    /**
     * Before typing, each pair of neighbours (old and new, new and confirm, confirm and button)
     * must have the first strictly above the second, so a layout that reorders the form fails
     * here.
     */
    private static void typePasswords(com.belretor.android.pages.appsetting.view.ModifyUserPasswordActivity screen, String old, String pwd) {
        // the form reads old, new, confirm, then its button, top to bottom
        int[] order = {R.id.user_old_password, R.id.user_new_password, R.id.new_password_confirm, R.id.save_user_password_btn};
        for (int i = 1; i < order.length; i++)
            assertTrue(top(screen.findViewById(order[i - 1])) < top(screen.findViewById(order[i])));
        fill(screen, R.id.user_old_password, old);
        fill(screen, R.id.user_new_password, pwd);
        fill(screen, R.id.new_password_confirm, pwd);
        tap(screen, R.id.save_user_password_btn);
    }

    /**
     * getLocationInWindow writes x and y into the array, and only y is returned, as the view's top
     * in window pixels.
     */
    private static int top(android.view.View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return xy[1];
    }

    /** Account settings lead to the password change (a seed account with a password); the server keeps the new
     *  password, so a later change with the old one is refused and one with the new one taken. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void changePasswordKeepsTheNewOneAndRefusesTheOld() {
        // Logging out first makes the seed account, whose password is known, the active user.
        UserCoreInfo.userLogout();
        login("13800000009");
        com.belretor.android.pages.appsetting.view.AccountSettingsActivity acc = open(
                com.belretor.android.pages.appsetting.view.AccountSettingsActivity.class, new android.content.Intent(
                org.robolectric.RuntimeEnvironment.getApplication(), com.belretor.android.pages.appsetting.view.AccountSettingsActivity.class));
        clickText(acc.getWindow().getDecorView(), acc.getString(R.string.my_setting_change_password_title));
        com.belretor.android.pages.appsetting.view.ModifyUserPasswordActivity m =
                next(acc, com.belretor.android.pages.appsetting.view.ModifyUserPasswordActivity.class);
        // mdd123456 is the seed account's password; a successful change closes the screen.
        typePasswords(m, "mdd123456", "newpass88");
        waitUntil("changed", m::isFinishing);
        clickText(acc.getWindow().getDecorView(), acc.getString(R.string.my_setting_change_password_title));
        com.belretor.android.pages.appsetting.view.ModifyUserPasswordActivity again =
                next(acc, com.belretor.android.pages.appsetting.view.ModifyUserPasswordActivity.class);
        // The old password must now be refused with the server's message, and the screen stays
        // open for another try.
        typePasswords(again, "mdd123456", "another99");
        waitUntil("old one refused", () -> "原密码错误，请重新输入".equals(tip()));
        assertFalse(again.isFinishing());
        // The same screen is retried with the new password, which must be accepted and close it.
        typePasswords(again, "newpass88", "another99");
        waitUntil("changed again", again::isFinishing);
    }

    /** At a phone's size: each switch and row has a label and room for a finger. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void settingsControlsCanBeSeenAndTapped() {
        AppHomeActivity home = myTab(user());
        click(home, R.id.iv_icon_setting);
        MySettingsActivity settings = next(home, MySettingsActivity.class);
        android.view.View recommend = settings.findViewById(R.id.iv_recommend);
        assertTappable(recommend);
        // The switch's parent row must also be tappable, so the whole row responds to a finger,
        // not just the icon.
        assertTappable((android.view.View) recommend.getParent());
        assertTrue(screenText(settings).contains(settings.getString(R.string.layout_personal_recommend_title)));

        clickText(settings.getWindow().getDecorView(), settings.getString(R.string.my_setting_system_set));
        MsgManagementActivity push = next(settings, MsgManagementActivity.class);
        android.view.View toggle = push.findViewById(R.id.msg_manage_pushnotify_toggle_btn);
        // The content view appears only after loading, and settle lets the layout finish before
        // sizes are checked.
        waitUntil("loaded", () -> push.findViewById(R.id.content_view).isShown());
        settle();
        assertTappable(toggle);
        assertTappable(push.findViewById(R.id.ll_clear_cache));
        assertTrue(screenText(push).contains(push.getString(R.string.layout_push_notify_title)));
        push.findViewById(R.id.ll_clear_cache).performClick();
        answer(push, push.getString(R.string.common_text_ok));
        // Clearing the cache is confirmed through the dialog, and the result is read from the tip
        // the screen shows.
        waitUntil("cache cleared", () -> push.getString(R.string.my_setting_clear_cache_success).equals(tip()));

        com.belretor.android.pages.appsetting.view.PrivacySettingsActivity privacy = open(
                com.belretor.android.pages.appsetting.view.PrivacySettingsActivity.class, new android.content.Intent(
                push, com.belretor.android.pages.appsetting.view.PrivacySettingsActivity.class));
        assertTappable(privacy.findViewById(R.id.rl_recommend));

        com.belretor.android.pages.appsetting.view.AccountSettingsActivity acc = open(
                com.belretor.android.pages.appsetting.view.AccountSettingsActivity.class, new android.content.Intent(
                push, com.belretor.android.pages.appsetting.view.AccountSettingsActivity.class));
        assertTappable(acc.findViewById(R.id.btn_logout));
        // Logging out must be confirmed, after which the app reports that no user is logged in.
        click(acc, R.id.btn_logout);
        answer(acc, acc.getString(R.string.common_text_ok));
        waitUntil("logged out", () -> !UserCoreInfo.hasLogined());
    }
}

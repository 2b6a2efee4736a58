/*
 * Drives the app's resume screens end to end in Robolectric against a test server, checking what
 * each editing screen refuses, what it saves, and what the home screen's resume tab then shows.
 * Each test starts from a signed-in user with a resume and opens home on its resume tab. It taps
 * into an editing activity and fills it through helpers from ResumeCase such as type, click, pick
 * and confirmDialog. It then waits for the activity to finish before reading the tab's text.
 * Results of child screens such as the mobile binder or the status picker are handed back by hand
 * through receiveResult.
 */
package com.belretor.android.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.dictpicker.OneListOneChoiceActivity;
import com.belretor.android.pages.resume.activity.ResumeBaseInfoActivity;
import com.belretor.android.pages.resume.activity.ResumeEducationActivity;
import com.belretor.android.pages.resume.activity.ResumeExperienceActivity;
import com.belretor.android.pages.resume.activity.ResumeExperienceListActivity;
import com.belretor.android.pages.resume.activity.ResumeJobIntentActivity;
import com.belretor.android.pages.resume.activity.ResumeJobIntentListActivity;
import com.belretor.android.pages.resume.activity.ResumeSelfAssessmentActivity;
import com.belretor.android.pages.resume.activity.ResumeUploadImageActivity;
import com.belretor.android.view.InputTextLayout;
import com.cysanix.android.wheel.WheelView;

import java.io.File;


import jobs.android.dataitem.DataItemDetail;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The qualifiers fix a phone-sized screen of 411 by 891 dp, so sizes measured below, such as the
 * picture cell height and the share preview's frame, come from a real layout pass at that size.
 */
@org.robolectric.annotation.Config(qualifiers = "w411dp-h891dp")
public class ResumeEditTest extends ResumeCase {
    /**
     * Seeds the user with a resume and opens home on tab index 2. It blocks until the name 张三
     * appears, so callers start from a loaded tab rather than a blank one.
     */
    private static AppHomeActivity resumeTab() {
        userWithResume();
        AppHomeActivity home = home(2);
        waitUntil("resume", () -> screenText(home).contains("张三"));
        return home;
    }

    /**
     * Polls rather than asserting once, because the tab refreshes on its own after an editing
     * activity finishes and saves.
     */
    private static void shows(AppHomeActivity home, String text) {
        waitUntil("resume tab shows " + text, () -> screenText(home).contains(text));
    }

    /**
     * An emptied name and a malformed e-mail are refused under their fields; the typed name
     * shows on the resume tab, the e-mail is kept, and the bound mobile stays the account's own.
     */
    @Test
    public void baseInfoEditShowsOnTheResumeTab() {
        // The account's original mobile is kept so that the end of the test can show the newly
        // bound one replaced it.
        String mobile = userWithResume();
        AppHomeActivity home = home(2);
        shows(home, "张三");
        click(home, R.id.rl_base_info);
        ResumeBaseInfoActivity ed = next(home, ResumeBaseInfoActivity.class);
        InputTextLayout name = ed.findViewById(R.id.iptl_name), mail = ed.findViewById(R.id.iptl_email);
        // Waiting for the prefilled name makes sure the form's load has landed before anything is
        // typed, so the loaded data cannot overwrite the typed values.
        waitUntil("form", () -> "张三".equals(name.getText()));
        usable(ed, R.id.iptl_name, R.id.iptl_gender, R.id.iptl_birthday, R.id.iptl_address, R.id.iptl_start_work_time,
                R.id.iptl_phone, R.id.iptl_email, R.id.tv_next);
        // Both faults go in together, so a single tap on next must raise both errors while the
        // form stays open.
        type(ed, R.id.iptl_name, "");
        type(ed, R.id.iptl_email, "wangwu-at-example");
        click(ed, R.id.tv_next);
        waitUntil("refused", () -> name.getTvError().isShown() && mail.getTvError().isShown());
        assertEquals("请填写姓名", name.getTvError().getText().toString());
        assertEquals("邮箱格式不正确", mail.getTvError().getText().toString());
        assertFalse(ed.isFinishing());

        type(ed, R.id.iptl_name, "王五");
        type(ed, R.id.iptl_email, "wangwu@example.com");
        // a new mobile bound from the phone row comes back masked into the form, which sends it so
        click(ed, R.id.iptl_phone);
        // The request intent is kept so the bind screen's result can be returned against it
        // further down.
        Intent asked = shadowOf(ed).peekNextStartedActivity();
        com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity m =
                next(ed, com.belretor.android.pages.appsetting.view.ModifyUserMobileActivity.class);
        String bound = newMobile();
        fill(m, R.id.user_new_mobile_edt, bound);
        // The picture code is fetched from the test server for this device's UUID, and the SMS
        // code for the new number, so the bind screen's checks pass without real verification.
        fill(m, R.id.user_identify_confirm, mddserver.MddServer.pictureCode(com.belretor.module.modulebase.device.DeviceUtil.getUUID()));
        tap(m, R.id.user_new_mobile_identify_code_btn);
        fill(m, R.id.user_new_mobile_identify_code_edt, mddserver.MddServer.sendSmsCode(bound));
        tap(m, R.id.save_user_mobile_btn);
        waitUntil("bound", m::isFinishing);
        // Passes the bind screen's result code and intent back to the form as the answer to the
        // kept request.
        shadowOf(ed).receiveResult(asked, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        settle();
        // The masked form keeps the first three digits, puts four stars in the middle and keeps
        // the digits from index 7 on. For 13800001234 that gives 138****1234.
        assertEquals(bound.substring(0, 3) + "****" + bound.substring(7), ((InputTextLayout) ed.findViewById(R.id.iptl_phone)).getText());
        click(ed, R.id.tv_next);
        waitUntil("saved", ed::isFinishing);
        shows(home, "王五");
        // The new number must differ from the account's own; otherwise the whole-number check
        // below would prove nothing.
        assertFalse(mobile.equals(bound));
        // On the tab itself the bound mobile appears unmasked.
        waitUntil("the bound mobile shown whole", () -> bound.equals(((android.widget.TextView) home.findViewById(R.id.tv_phone)).getText().toString()));

        // Reopening the form shows that the name and e-mail were stored, not only drawn on the
        // tab.
        click(home, R.id.rl_base_info);
        ResumeBaseInfoActivity again = next(home, ResumeBaseInfoActivity.class);
        InputTextLayout mail2 = again.findViewById(R.id.iptl_email);
        waitUntil("e-mail kept", () -> "wangwu@example.com".equals(mail2.getText()));
        assertEquals("王五", ((InputTextLayout) again.findViewById(R.id.iptl_name)).getText());
    }

    /** A resume without an education asks its degree in the base info; the degree picked there is kept. */
    @Test
    public void baseInfoKeepsThePickedDegree() {
        AppHomeActivity home = resumeTab();
        click(home, R.id.rl_base_info);
        ResumeBaseInfoActivity ed = next(home, ResumeBaseInfoActivity.class);
        InputTextLayout degree = ed.findViewById(R.id.iptl_degree);
        // The seeded resume has no education, so the form shows the degree row; waiting for it
        // avoids clicking a hidden view.
        waitUntil("degree asked", degree::isShown);
        assertTappable(degree);
        degree.performClick();
        settle();
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv)).setCurrentValue(2); // the wheel turned to 本科
        // Confirming writes the wheel's current value, index 2, into the row as its text.
        confirmDialog();
        assertEquals("本科", degree.getText());
        assertTappable(ed.findViewById(R.id.tv_next));
        click(ed, R.id.tv_next);
        waitUntil("saved", ed::isFinishing);

        click(home, R.id.rl_base_info);
        ResumeBaseInfoActivity again = next(home, ResumeBaseInfoActivity.class);
        // The reopened form reads the degree back from the saved resume.
        waitUntil("degree kept", () -> "本科".equals(((InputTextLayout) again.findViewById(R.id.iptl_degree)).getText()));
    }

    /** The degree wheel, touched again while it still settles, ends where the finger took it (1 3/8 rows: 大专). */
    @Test
    public void degreeWheelTouchedAgainWhileSettling() {
        AppHomeActivity home = resumeTab();
        click(home, R.id.rl_base_info);
        ResumeBaseInfoActivity ed = next(home, ResumeBaseInfoActivity.class);
        InputTextLayout degree = ed.findViewById(R.id.iptl_degree);
        waitUntil("degree asked", degree::isShown);
        degree.performClick();
        settle();
        // The dialog's decor view is drawn into an offscreen ARGB bitmap so the wheel's drawing
        // code runs the way it would on a device.
        android.view.View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelView wheel = screen.findViewById(R.id.wv);
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                screen.getWidth(), screen.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // One wheel row is 40 dp in pixels, and y is the wheel's vertical middle. At density 2 a
        // row is 80 px, so the first drag below is 60 px (3/4 row) and the second is 50 px (5/8
        // row), 110 px or 1 3/8 rows in all.
        int row = Math.round(40 * wheel.getResources().getDisplayMetrics().density), y = wheel.getHeight() / 2;
        // The first drag pulls three quarters of a row upward and lets go, which leaves the wheel
        // settling.
        touch(wheel, MotionEvent.ACTION_DOWN, y);
        touch(wheel, MotionEvent.ACTION_MOVE, y - row * 3 / 4);
        touch(wheel, MotionEvent.ACTION_UP, y - row * 3 / 4);
        touch(wheel, MotionEvent.ACTION_DOWN, y); // at once, while it settles
        // A frame is drawn between the second press and its drag, so the wheel draws while the
        // interrupted settle is still under way.
        screen.draw(frame);
        // The second drag adds five eighths of a row to where the first left the wheel, so the
        // total is 1 3/8 rows from the start.
        touch(wheel, MotionEvent.ACTION_MOVE, y - row * 5 / 8);
        touch(wheel, MotionEvent.ACTION_UP, y - row * 5 / 8);
        // Advancing the main looper's clock by 300 ms lets the settle after the second release run
        // to its end before the frames are drawn and the dialog is confirmed.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        screen.draw(frame);
        screen.draw(frame);
        confirmDialog();
        // The wheel ends on 大专, matching the total distance the finger took it rather than where
        // the first settle was heading.
        assertEquals("大专", degree.getText());
    }

    /**
     * Builds a single-pointer event at the view's horizontal centre and the given y, with down
     * time 0, the current uptime as event time and no meta state. It dispatches the event straight
     * to the view and then recycles it. Only y changes between the calls, so each drag is purely
     * vertical.
     */
    private static void touch(android.view.View view, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A record without school is refused with the server's message at the school; the school comes from the
     *  suggestions to what is typed; the saved record opens again by its id. */
    @Test
    public void educationEditShowsOnTheResumeTab() {
        AppHomeActivity home = resumeTab();
        click(home, R.id.item_view_edu_exp);
        ResumeEducationActivity ed = next(home, ResumeEducationActivity.class);
        usable(ed, R.id.iptl_school, R.id.iptl_degree, R.id.iptl_major, R.id.iptl_indate, R.id.iptl_outdate, R.id.tv_next);
        InputTextLayout school = ed.findViewById(R.id.iptl_school);
        // The empty form is submitted first; the refusal comes back as the server's message shown
        // under the school field.
        click(ed, R.id.tv_next);
        waitUntil("refused", () -> school.getTvError().isShown());
        assertEquals("请填写学校名称", school.getTvError().getText().toString());
        assertFalse(ed.isFinishing());
        type(ed, R.id.iptl_school, "清华");
        // Polls ResumeCreateTest's suggestion lookup until the list offered for the typed prefix
        // 清华 holds 清华大学.
        waitUntil("school suggestions", () -> ResumeCreateTest.suggestion("清华大学") != null);
        clickText(ResumeCreateTest.suggestion("清华大学"), "清华大学");
        assertEquals("清华大学", ((InputTextLayout) ed.findViewById(R.id.iptl_school)).getText());
        click(ed, R.id.iptl_degree);
        android.view.View fullTime = ShadowDialog.getLatestDialog().findViewById(R.id.tv_degree_type);
        assertTappable(fullTime);
        assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton));
        fullTime.performClick(); // full-time (on at first) turned off: the degree shows without its mark
        confirmDialog();
        // The degree text must not end with the full-time bracket string once that mark was
        // switched off.
        assertFalse(((InputTextLayout) ed.findViewById(R.id.iptl_degree)).getText().endsWith(ed.getString(R.string.resume_all_day_bracket)));
        // Confirming each date dialog without turning it accepts the date it opens on.
        click(ed, R.id.iptl_indate);
        confirmDialog();
        click(ed, R.id.iptl_outdate);
        confirmDialog();
        type(ed, R.id.iptl_major, "数学");
        click(ed, R.id.tv_next);
        waitUntil("saved", ed::isFinishing);
        shows(home, "清华大学");

        click(home, R.id.item_view_edu_exp);
        ResumeEducationActivity again = next(home, ResumeEducationActivity.class);
        // The major filled in only by the saved record confirms the record was fetched back, not
        // left over from the form.
        waitUntil("record loaded", () -> "数学".equals(((InputTextLayout) again.findViewById(R.id.iptl_major)).getText()));
    }

    /** Add a work experience from the list, then delete it. */
    @Test
    public void workExperienceAddAndDelete() {
        AppHomeActivity home = resumeTab();
        click(home, R.id.item_view_work_exp);
        ResumeExperienceListActivity list = next(home, ResumeExperienceListActivity.class);
        // The add row appearing shows that the list has loaded.
        waitUntil("list", () -> list.findViewById(R.id.ll_add) != null);
        list.findViewById(R.id.ll_add).performClick();
        settle();
        ResumeExperienceActivity ed = next(list, ResumeExperienceActivity.class);
        type(ed, R.id.iptl_company, "蓝海物流");
        click(ed, R.id.iptl_job);
        // pick walks the job picker first to the category and then to the job.
        pick(ed, "销售/客服", "销售");
        click(ed, R.id.iptl_indate);
        confirmDialog();
        click(ed, R.id.iptl_outdate);
        confirmDialog();
        describe(ed, "负责华北区销售");
        click(ed, R.id.tv_next);
        waitUntil("saved", ed::isFinishing);
        shows(home, "蓝海物流");
        waitUntil("listed", () -> screenText(list).contains("蓝海物流"));
        // Once a record exists, the list offers edit and delete alongside add.
        usable(list, R.id.ll_add, R.id.tv_edit, R.id.tv_delete);

        list.findViewById(R.id.tv_delete).performClick();
        settle();
        // Confirming the delete dialog with its OK button sends the deletion.
        answer(list, list.getString(R.string.common_text_ok));
        waitUntil("gone from the list", () -> !screenText(list).contains("蓝海物流"));
        // The removal must reach both the list and the resume tab.
        waitUntil("gone from the resume", () -> !screenText(home).contains("蓝海物流"));
    }

    /** The intention list's 添加求职意向 opens an empty intention form. */
    private static ResumeJobIntentActivity newIntention(AppHomeActivity home) {
        // Opens the intention list from the tab and waits for its add entry, then taps that entry
        // and returns the new form for the caller to fill.
        click(home, R.id.item_view_job_intention);
        ResumeJobIntentListActivity list = next(home, ResumeJobIntentListActivity.class);
        waitUntil("list", () -> screenText(list).contains("添加求职意向"));
        clickText(list.getWindow().getDecorView(), "添加求职意向");
        return next(list, ResumeJobIntentActivity.class);
    }

    /** An intention without job and place is refused with the server's messages at those rows. */
    @Test
    public void jobIntentionAddShowsOnTheResumeTab() {
        AppHomeActivity home = resumeTab();
        ResumeJobIntentActivity ed = newIntention(home);
        usable(ed, R.id.iptl_job, R.id.iptl_place, R.id.iptl_salary_type, R.id.iptl_salary, R.id.tv_next);
        InputTextLayout job = ed.findViewById(R.id.iptl_job), place = ed.findViewById(R.id.iptl_place);
        // Submitting with nothing picked must show both server messages, one under the job row and
        // one under the place row.
        click(ed, R.id.tv_next);
        waitUntil("refused", () -> job.getTvError().isShown() && place.getTvError().isShown());
        assertEquals("请选择期望职位", job.getTvError().getText().toString());
        assertEquals("请选择期望地点", place.getTvError().getText().toString());
        assertFalse(ed.isFinishing());
        click(ed, R.id.iptl_job);
        pick(ed, "销售/客服", "客服");
        click(ed, R.id.iptl_place);
        pick(ed, "上海", "浦东新区");
        click(ed, R.id.iptl_salary_type);
        // The salary type is accepted at its default value.
        confirmDialog();
        click(ed, R.id.iptl_salary);
        // The salary dialog's sure button is waited for before it is tapped, so the tap does not
        // land on a dialog that has not been built yet.
        waitUntil("salary dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        click(ed, R.id.tv_next);
        waitUntil("saved", ed::isFinishing);
        shows(home, "客服");
    }

    /**
     * An intention with a daily pay shows on the resume tab with its unit, as a confirmed intention (no
     * "to confirm" title); opened again, its salary type reads by name.
     */
    @Test
    public void dailyPayIntentionShowsConfirmedWithItsUnit() {
        AppHomeActivity home = resumeTab();
        ResumeJobIntentActivity ed = newIntention(home);
        click(ed, R.id.iptl_job);
        pick(ed, "技术/行政", "行政");
        click(ed, R.id.iptl_place);
        pick(ed, "北京", "朝阳区");
        assertTappable(ed.findViewById(R.id.iptl_salary_type));
        click(ed, R.id.iptl_salary_type);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wv)).setCurrentValue(1); // the wheel turned to 日薪
        confirmDialog();
        // With the daily type picked, the amount 260 is expected on the tab as 260元/天.
        type(ed, R.id.iptl_salary, "260");
        click(ed, R.id.tv_next);
        waitUntil("saved", ed::isFinishing);
        shows(home, "260元/天");
        // The tab must not show the waiting-for-confirmation title for this intention.
        assertFalse(screenText(home).contains(home.getString(R.string.resume_job_intent_wait_confirmed)));

        // The intention is reopened by tapping its job text inside the tab's intention block.
        clickText(home.findViewById(R.id.item_view_job_intention), "行政");
        ResumeJobIntentActivity again = next(home, ResumeJobIntentActivity.class);
        waitUntil("type by name", () -> "日薪".equals(((InputTextLayout) again.findViewById(R.id.iptl_salary_type)).getText()));
        assertEquals("260", ((InputTextLayout) again.findViewById(R.id.iptl_salary)).getText());
    }

    /** A self-assessment typed in its screen is saved and shows on the resume tab. */
    @Test
    public void selfAssessmentShowsOnTheResumeTab() {
        AppHomeActivity home = resumeTab();
        click(home, R.id.item_view_self_assessment);
        ResumeSelfAssessmentActivity ed = next(home, ResumeSelfAssessmentActivity.class);
        usable(ed, R.id.descriptionedit, R.id.tv_next);
        ((EditText) ed.findViewById(R.id.descriptionedit)).setText("踏实肯干，善于沟通");
        // Saving closes the screen; the typed text then has to appear on the tab.
        click(ed, R.id.tv_next);
        waitUntil("saved", ed::isFinishing);
        shows(home, "踏实肯干，善于沟通");
    }

    /** The status picked in the dictionary list is stored and shown. */
    @Test
    public void jobSeekingStatus() {
        AppHomeActivity home = resumeTab();
        click(home, R.id.tv_job_intent);
        // The started intent is kept so the picker's result can be delivered back to home against
        // it.
        Intent started = shadowOf(home).peekNextStartedActivity();
        OneListOneChoiceActivity pick = next(home, OneListOneChoiceActivity.class);
        waitUntil("statuses", () -> screenText(pick).contains("在职，暂不考虑"));
        clickText(pick.getWindow().getDecorView(), "在职，暂不考虑");
        // Picking a row finishes the list at once, so it is asserted without waiting.
        assertTrue(pick.isFinishing());
        shadowOf(home).receiveResult(started, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        shows(home, "在职，暂不考虑");
    }

    /** A gallery picture is uploaded and listed with its thumbnail, then deleted. */
    @Test
    public void resumePictureAddAndDelete() throws Exception {
        AppHomeActivity home = resumeTab();
        // Write permission is granted up front so that no permission prompt blocks the photo
        // picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.item_view_image);
        ResumeUploadImageActivity up = next(home, ResumeUploadImageActivity.class);
        androidx.recyclerview.widget.RecyclerView grid = up.findViewById(R.id.recyclerview);
        // The grid starts with a single cell, which opens the picker. After the upload the picture
        // takes index 0 and the grid has two cells.
        waitUntil("grid", () -> grid.getChildCount() == 1);
        // The cell must be at least 48 dp tall, for example 96 px at density 2.
        assertTrue(grid.getChildAt(0).getHeight() >= 48 * up.getResources().getDisplayMetrics().density);
        grid.getChildAt(0).performClick();
        settle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), up.getString(R.string.resume_photopicker_pick_photo));
        File jpg = jpeg("pic.jpg");
        // The generated JPEG's file URI is returned as the gallery's answer to the pick.
        result(up, new Intent().setData(Uri.fromFile(jpg)));
        waitUntil("uploaded", () -> grid.getChildCount() == 2);
        android.widget.ImageView cell = grid.getChildAt(0).findViewById(R.id.iv); // its thumbnail, loaded through the setting:
        // The thumbnail counts as shown once its drawable is a bitmap whose width equals the
        // cell's width.
        waitUntil("the picture shows", () -> cell.getDrawable() instanceof android.graphics.drawable.BitmapDrawable // the square
                && ((android.graphics.drawable.BitmapDrawable) cell.getDrawable()).getBitmap().getWidth() == cell.getWidth()); // fits the cell

        grid.getChildAt(0).performClick();
        settle();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), up.getString(R.string.resume_photopicker_delete_photo));
        answer(up, up.getString(R.string.common_text_ok));
        waitUntil("deleted", () -> grid.getChildCount() == 1);
        // After the delete, the server's attachment list for this account is asked directly and
        // must be empty.
        assertEquals(0, call(com.belretor.android.common.net.MddRetrofit.getHttpRequest("https://appapi.example/app/")
                .get_attach_list(auth())).toDataItemResult().getDataList().size());
    }

    /** A gallery photo, cropped by the system's crop screen, becomes the resume photo. */
    @Test
    public void resumePhoto() throws Exception {
        AppHomeActivity home = resumeTab();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(home, R.id.iv_icon);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.resume_photopicker_pick_photo));
        File jpg = jpeg("photo.jpg");
        result(home, new Intent().setData(Uri.fromFile(jpg)));
        // Picking a photo makes home start the system crop action, whose output path is read from
        // EXTRA_OUTPUT.
        Intent crop = shadowOf(home).peekNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The test writes the crop's output itself by copying the picked JPEG to that path, then
        // returns an empty result as if the crop screen had finished.
        java.nio.file.Files.copy(jpg.toPath(), new File(out.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        result(home, new Intent());
        // The photo upload is confirmed by the success tip 头像上传成功.
        waitUntil("uploaded", () -> "头像上传成功".equals(tip()));
    }

    /** A resume without work experience is completed from the tab's button. */
    @Test
    public void completeResumeAddsWorkExperience() {
        AppHomeActivity home = resumeTab();
        click(home, R.id.tv_complete);
        com.belretor.android.pages.resumecomplete.CompleteExperienceActivity ed =
                next(home, com.belretor.android.pages.resumecomplete.CompleteExperienceActivity.class);
        type(ed, R.id.iptl_company, "远航贸易");
        click(ed, R.id.iptl_job);
        pick(ed, "销售/客服", "销售");
        click(ed, R.id.iptl_indate);
        confirmDialog();
        click(ed, R.id.iptl_outdate);
        confirmDialog();
        describe(ed, "渠道拓展");
        // No wait for the screen to finish here: the company is expected on the tab, and the next
        // screen is opened from this one.
        click(ed, R.id.tv_next);
        shows(home, "远航贸易");

        // then the parts still missing: photo and school
        com.belretor.android.pages.resumecomplete.CompleteResumeActivity rest =
                next(ed, com.belretor.android.pages.resumecomplete.CompleteResumeActivity.class);
        // The follow-up screen offers the avatar, degree, school dates, save and a skip button.
        usable(rest, R.id.rl_complete_resume_upload_avatar, R.id.tv_degree, R.id.ll_in_school_time, R.id.ll_graduate_time,
                R.id.btn_save_follow, R.id.tv_no_write);
        EditText school = rest.findViewById(R.id.et_school);
        school.requestFocus();
        school.setText("复旦大学");
        click(rest, R.id.tv_degree);
        confirmDialog();
        ((EditText) rest.findViewById(R.id.et_major)).setText("国际贸易");
        click(rest, R.id.ll_in_school_time);
        confirmDialog();
        click(rest, R.id.ll_graduate_time);
        confirmDialog();
        // Saving this screen is expected to add the school to the tab.
        click(rest, R.id.btn_save_follow);
        shows(home, "复旦大学");
    }

    /** Tapping the completeness ring lists the resume's parts, those still missing marked to complete. */
    @Test
    public void completenessRingListsTheMissingParts() {
        AppHomeActivity home = resumeTab();
        android.view.View ring = home.findViewById(R.id.iv_job_complete_rate);
        // The seeded resume's completeness reads 40%, which is waited for before the ring is
        // tapped.
        waitUntil("rate", () -> "40%".equals(((android.widget.TextView) home.findViewById(R.id.tv_rate)).getText().toString()));
        assertTappable(ring);
        ring.performClick();
        settle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        androidx.recyclerview.widget.RecyclerView rows = d.findViewById(R.id.rv);
        // The dialog lists six parts of the resume.
        waitUntil("rows", () -> rows.getChildCount() == 6);
        java.util.Map<String, Boolean> done = new java.util.HashMap<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View row = rows.getChildAt(i);
            // A row counts as to-do when its to-do label is visible; its done icon must then be
            // visible exactly when the label is not.
            boolean todo = row.findViewById(R.id.tv_info_base_complete).isShown();
            if (todo) assertEquals(home.getString(R.string.resume_complete_todo),
                    ((android.widget.TextView) row.findViewById(R.id.tv_info_base_complete)).getText().toString());
            assertEquals(!todo, row.findViewById(R.id.iv_info_base_done).isShown());
            done.put(((android.widget.TextView) row.findViewById(R.id.tv_info_base)).getText().toString(), !todo);
        }
        // The seeded resume has base info but no education and no work experience.
        assertEquals(Boolean.TRUE, done.get("基本信息"));
        assertEquals(Boolean.FALSE, done.get("教育经历"));
        assertEquals(Boolean.FALSE, done.get("工作经历"));
    }

    /** The share button opens the resume preview with its row of share targets under it. */
    @Test
    public void shareResume() {
        AppHomeActivity home = resumeTab();
        click(home, R.id.tv_share);
        com.belretor.android.pages.resume.ResumeShareActivity share = next(home, com.belretor.android.pages.resume.ResumeShareActivity.class);
        // The share targets list and the close button must be usable on the preview screen.
        usable(share, R.id.share_dialog_recyclerview, R.id.top_close_image);
        // the preview's frame (Robolectric's WebView itself measures nothing) takes most of the screen
        assertTrue(share.findViewById(R.id.webview_layout).getHeight() > share.getWindow().getDecorView().getHeight() / 2);
        assertTrue(screenText(share).contains(share.getString(R.string.share_text_wx)));
    }

    /**
     * Writes a 200 by 200 RGB image into the app's cache directory as a JPEG using the JVM's
     * ImageIO. A fresh BufferedImage holds all-zero pixels, so the picture is black.
     */
    private static File jpeg(String name) throws Exception {
        File jpg = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        return jpg;
    }
}

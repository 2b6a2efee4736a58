/*
 * Robolectric tests walk through the guided resume creation that starts on the empty resume tab:
 * base info, then work experience, then education. They use the ResumeCase helpers to tap, type,
 * confirm wheel dialogs and follow each started screen. Every picker result is handed back by hand
 * with receiveResult. Each test logs in a fresh user and opens the home screen on tab 2. The first
 * test covers the empty-name error, the saved resume's texts and 70% completeness, the refresh tip
 * and the My tab's summary. The second skips experience and checks school suggestions and label
 * selection.
 */
package com.belretor.android.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.dictpicker.OneListOneChoiceForLocationActivity;
import com.belretor.android.pages.resume.activity.CreateResume2Activity;
import com.belretor.android.pages.resume.activity.ResumeExperienceActivity;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.view.InputTextLayout;
import com.cysanix.android.wheel.WheelView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Replaces the taller size set on ResumeCase for these tests, so the 40dp checks in usable are
 * measured against this layout.
 */
@Config(qualifiers = "w411dp-h891dp")
public class ResumeCreateTest extends ResumeCase {
    /** The guide's first screen, opened from the empty resume tab. */
    private static UserBaseInfoActivity guide(AppHomeActivity home) {
        // The create label shows only once the tab has loaded and found no resume, so clicking
        // earlier could hit a button that does nothing yet.
        waitUntil("create button", () -> ((TextView) home.findViewById(R.id.btn_empty)).getText().toString().equals("创建简历"));
        click(home, R.id.btn_empty);
        UserBaseInfoActivity base = next(home, UserBaseInfoActivity.class);
        // Checks every control of the form is shown, at least 40dp each way and showing a word or
        // image, before anything is entered.
        usable(base, R.id.iptl_name, R.id.iptl_gender, R.id.iptl_birthday, R.id.iptl_address, R.id.iptl_start_work_time,
                R.id.iv_icon, R.id.tv_no_write, R.id.tv_save);
        return base;
    }

    /** Gender, birthday and home district as a person picks them: a city in the place picker, then its district. */
    private static void pickBase(UserBaseInfoActivity base) {
        click(base, R.id.iptl_gender);
        // The gender wheel must offer a tappable cancel as well as the confirm that confirmDialog
        // presses, keeping the wheel's first value.
        assertTappable(ShadowDialog.getLatestDialog().findViewById(R.id.cancelButton));
        confirmDialog();
        click(base, R.id.iptl_birthday);
        confirmDialog();
        click(base, R.id.iptl_address);
        // Peeked rather than taken, because next consumes this intent and receiveResult needs it
        // to match the request base made.
        Intent askedCity = shadowOf(base).peekNextStartedActivity();
        OneListOneChoiceForLocationActivity cities = next(base, OneListOneChoiceForLocationActivity.class);
        waitUntil("cities", () -> find(cities.getWindow().getDecorView(), "北京") != null);
        clickText(cities.getWindow().getDecorView(), "北京");
        Intent askedDistrict = shadowOf(cities).peekNextStartedActivity();
        OneListOneChoiceForLocationActivity districts = next(cities, OneListOneChoiceForLocationActivity.class);
        waitUntil("districts", () -> find(districts.getWindow().getDecorView(), "朝阳区") != null);
        clickText(districts.getWindow().getDecorView(), "朝阳区");
        assertTrue("district picked", districts.isFinishing());
        // Results go back innermost first: the district to the city picker, which then finishes
        // with its own result for base.
        shadowOf(cities).receiveResult(askedDistrict, shadowOf(districts).getResultCode(), shadowOf(districts).getResultIntent());
        assertTrue("city picker closed", cities.isFinishing());
        shadowOf(base).receiveResult(askedCity, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        settle();
        assertEquals("朝阳区", ((InputTextLayout) base.findViewById(R.id.iptl_address)).getText());
    }

    /**
     * The empty resume tab leads through the three guided screens; an empty name is
     * refused under its field; the typed name, company and school show on the resume tab with its
     * completeness, and the My tab shows the work years and city.
     */
    @Test
    public void guidedCreationFillsTheResumeTab() {
        user();
        AppHomeActivity home = home(2);
        UserBaseInfoActivity base = guide(home);
        pickBase(base);
        click(base, R.id.iptl_start_work_time);
        WheelView years = ShadowDialog.getLatestDialog().findViewById(R.id.wheelView);
        // Selects wheel index 70, which this test treats as start year 2016, the same year the My
        // tab's experience count is computed from.
        years.setCurrentValue(2016 - 1946);
        confirmDialog();
        // The name was never typed, so saving must be refused with an error under the field and
        // the screen must stay open.
        click(base, R.id.tv_save);
        InputTextLayout name = base.findViewById(R.id.iptl_name);
        waitUntil("name refused", () -> name.getTvError().isShown());
        assertEquals("请填写姓名", name.getTvError().getText().toString());
        assertFalse(base.isFinishing());

        type(base, R.id.iptl_name, "李四");
        // The error must clear as soon as text goes in, not only on the next save.
        assertFalse("typing hides the error", name.getTvError().isShown());
        click(base, R.id.tv_save);
        // An accepted save finishes this screen and starts the experience step, which next
        // follows.
        waitUntil("experience step", base::isFinishing);

        ResumeExperienceActivity exp = next(base, ResumeExperienceActivity.class);
        type(exp, R.id.iptl_company, "星辰科技");
        click(exp, R.id.iptl_job);
        // Opens the job picker the field started, taps the group then the row, and returns the
        // picker's result to exp.
        pick(exp, "技术/行政", "技术开发");
        assertEquals("技术开发", ((InputTextLayout) exp.findViewById(R.id.iptl_job)).getText());
        click(exp, R.id.iptl_indate);
        confirmDialog();
        click(exp, R.id.iptl_outdate);
        confirmDialog();
        // The picked job brings a tag panel; describe closes it so the description box and next
        // button appear.
        describe(exp, "负责后台开发");
        usable(exp, R.id.iptl_company, R.id.iptl_job, R.id.iptl_indate, R.id.iptl_outdate, R.id.tv_next);
        click(exp, R.id.tv_next);
        waitUntil("education step", exp::isFinishing);

        CreateResume2Activity edu = next(exp, CreateResume2Activity.class);
        ((EditText) edu.findViewById(R.id.et_school)).setText("北京大学");
        click(edu, R.id.tv_degree);
        confirmDialog();
        ((EditText) edu.findViewById(R.id.et_major)).setText("计算机");
        click(edu, R.id.tv_next);
        waitUntil("saved", edu::isFinishing);

        waitUntil("resume shown", () -> screenText(home).contains("李四"));
        String shown = screenText(home);
        assertTrue(shown, shown.contains("星辰科技") && shown.contains("北京大学"));
        // Completeness is filled in after the resume texts, so it gets its own wait.
        waitUntil("completeness", () -> "70%".equals(((TextView) home.findViewById(R.id.tv_rate)).getText().toString()));
        usable(home, R.id.rl_base_info, R.id.iv_icon, R.id.tv_job_intent, R.id.tv_refresh_resume, R.id.tv_share,
                R.id.tv_block, R.id.iv_job_complete_rate, R.id.tv_complete, R.id.rl_super_power);

        click(home, R.id.tv_refresh_resume);
        waitUntil("refreshed", () -> "简历刷新成功".equals(tip()));

        AppHomeActivity my = home(3);
        // For example, ten years after 2016 this expects "10年经验 · 朝阳区", the district picked in
        // pickBase.
        String info = (java.time.Year.now().getValue() - 2016) + "年经验 · 朝阳区";
        waitUntil("My tab shows " + info, () -> screenText(my).contains(info));
    }

    /** With no work experience, the guide goes straight to the school step, whose labels are picked by tapping. */
    @Test
    public void guideWithoutWorkExperiencePicksLabels() {
        user();
        AppHomeActivity home = home(2);
        UserBaseInfoActivity base = guide(home);
        type(base, R.id.iptl_name, "赵六");
        pickBase(base);
        click(base, R.id.iptl_start_work_time);
        // Saving with no experience goes straight to the school screen, skipping the experience
        // step.
        confirmDialog(); // the wheel starts on "no work experience"
        click(base, R.id.tv_save);
        waitUntil("school step", base::isFinishing);

        CreateResume2Activity edu = next(base, CreateResume2Activity.class);
        EditText school = edu.findViewById(R.id.et_school);
        school.requestFocus(); // the tap that puts the cursor in the field
        school.setText("北京");
        // Typing a prefix opens a pop-up list; both rows are awaited so the list is fully filled
        // before tapping.
        waitUntil("school suggestions", () -> suggestion("北京大学") != null && suggestion("北京理工大学") != null);
        clickText(suggestion("北京大学"), "北京大学");
        assertEquals("北京大学", school.getText().toString());
        // Labels are found by their text inside the label container; a tap must turn the label's
        // text to the accent color.
        TextView label = (TextView) find(edu.findViewById(R.id.fl_label), "沟通能力强");
        label.performClick();
        settle();
        assertEquals(edu.getResources().getColor(R.color.colorAccent), label.getCurrentTextColor());
    }

    /** The row of the suggestion pop-up under a typed field that shows this text. */
    static View suggestion(String text) {
        // Only a pop-up that is still showing counts, so a dismissed one yields null and the waits
        // above keep polling.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? find(popup.getContentView(), text) : null;
    }
}

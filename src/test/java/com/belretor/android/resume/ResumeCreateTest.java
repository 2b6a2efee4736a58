package com.belretor.android.resume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.resume.activity.CreateResume2Activity;
import com.belretor.android.pages.resume.activity.ResumeExperienceActivity;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.view.InputTextLayout;
import com.cysanix.android.wheel.WheelView;

import jobs.android.dataitem.DataItemDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ResumeCreateTest extends ResumeCase {
    /** Job 41 then 38: the empty resume tab leads through the three guided screens to a resume it shows and refreshes. */
    @Test
    public void guidedCreationFillsTheResumeTab() {
        user();
        AppHomeActivity home = home(2);
        waitUntil("create button", () -> ((TextView) home.findViewById(R.id.btn_empty)).getText().toString().equals("创建简历"));
        click(home, R.id.btn_empty);

        UserBaseInfoActivity base = next(home, UserBaseInfoActivity.class);
        ((InputTextLayout) base.findViewById(R.id.iptl_name)).setText("李四");
        click(base, R.id.iptl_gender);
        confirmDialog();
        click(base, R.id.iptl_birthday);
        confirmDialog();
        click(base, R.id.iptl_address);
        shadowOf(base).receiveResult(shadowOf(base).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("dictType", "dd_location").putExtra("code", "010000").putExtra("value", "北京"));
        click(base, R.id.iptl_start_work_time);
        WheelView years = ShadowDialog.getLatestDialog().findViewById(R.id.wheelView);
        years.setCurrentValue(2016 - 1946);
        confirmDialog();
        click(base, R.id.tv_save);
        waitUntil("experience step", base::isFinishing);

        ResumeExperienceActivity exp = next(base, ResumeExperienceActivity.class);
        ((InputTextLayout) exp.findViewById(R.id.iptl_company)).setText("星辰科技");
        click(exp, R.id.iptl_job);
        DataItemDetail job = new DataItemDetail();
        job.setStringValue("code", "0200");
        job.setStringValue("value", "技术开发");
        shadowOf(exp).receiveResult(shadowOf(exp).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectType", 10004).putExtra("data", job));
        click(exp, R.id.iptl_indate);
        confirmDialog();
        click(exp, R.id.iptl_outdate);
        confirmDialog();
        ((EditText) exp.findViewById(R.id.et_description)).setText("负责后台开发");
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

        click(home, R.id.tv_refresh_resume);
        waitUntil("refreshed", () -> "简历刷新成功".equals(tip()));
    }
}

package com.belretor.android.jobs;

import static com.belretor.android.jobs.JobSearchTest.follow;
import static com.belretor.android.jobs.JobSearchTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.common.privacy.PrivacyUtil;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.jobrecommend.JobRecommendPageActivity;
import com.belretor.android.pages.jobrecommend.MingQiRecommendActivity;
import com.belretor.android.pages.resume.activity.CreateResume2Activity;
import com.belretor.android.pages.resumecomplete.CompleteExperienceActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;

import java.util.HashMap;
import java.util.Map;

import jobs.android.dataitem.DataItemDetail;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RecommendListsTest extends AppTestCase {
    /** A logged-in user who agreed to the privacy policy and stored a resume's first step. */
    static void userWithResume() {
        UserCoreInfo.userLogout();
        String mobile = login();
        PrivacyUtil.agreePrivacy(false);
        Map<String, Object> auth = new HashMap<>(), f = new HashMap<>();
        auth.put("accountid", UserCoreInfo.getAccountid());
        auth.put("key", UserCoreInfo.getKey());
        f.put("name", "张三");
        f.put("mobilephone", mobile);
        f.put("location", "010000");
        MddRetrofit.getHttpRequest("https://appapi.example/app/").save_resume_guideone(auth, f).blockingFirst();
    }

    /** Job 28: home, opened again on a day it offered the resume-completion flow, shows the 7-day recommendations; one is applied to. */
    @Test
    public void homeShowsTheSevenDayRecommendations() {
        userWithResume();
        AppHomeActivity first = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitFor("completion flow", () -> shadowOf(first).peekNextStartedActivity() != null);
        follow(first, CompleteExperienceActivity.class);
        AppHomeActivity home = Robolectric.buildActivity(AppHomeActivity.class).setup().get();
        waitFor("recommendations", () -> shadowOf(home).peekNextStartedActivity() != null);
        JobRecommendPageActivity page = follow(home, JobRecommendPageActivity.class);
        assertTrue(screenText(page).contains("客服专员\n4-6千"));
        TextView apply = page.findViewById(R.id.btn_apply);
        apply.performClick();
        waitFor("applied", () -> !apply.isEnabled());
    }

    /** Job 29: the resume guide's school step, once saved, shows the famous companies' jobs. */
    @Test
    public void savedSchoolStepShowsFamousCompanyJobs() {
        userWithResume();
        Intent i = new Intent().putExtra("frompage", 13).putExtra("haveWorkExperience", true);
        CreateResume2Activity edu = Robolectric.buildActivity(CreateResume2Activity.class, i).setup().get();
        ((EditText) edu.findViewById(R.id.et_school)).setText("北京大学");
        edu.findViewById(R.id.tv_next).performClick();
        waitFor("saved", edu::isFinishing);
        MingQiRecommendActivity famous = follow(edu, MingQiRecommendActivity.class);
        assertTrue(screenText(famous).contains("1/5\n客服专员\n"));
        for (DataItemDetail d : famous.getIntent().<DataItemDetail>getParcelableArrayListExtra("itemDetails"))
            assertEquals("1", d.getString("ismingqi"));
    }
}

/*
 * Runs the old two-step resume update against the test server. The test posts an intent and a work
 * experience through HttpRequestApi, opens UpdateResume1Activity and checks that it shows the
 * stored city. It then saves, which starts UpdateResume2Activity, and checks that this second step
 * lists the seeded experience and that its add button opens ResumeExperienceActivity. The data is
 * posted before step 1 is built so that the screen finds it when it loads.
 */
package com.belretor.android.oldfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.belretor.android.R;
import com.belretor.android.common.api.HttpRequestApi;
import com.belretor.android.common.net.MddRetrofit;
import com.belretor.android.pages.resume.activity.ResumeExperienceActivity;
import com.belretor.android.pages.resume.activity.UpdateResume1Activity;
import com.belretor.android.pages.resume.activity.UpdateResume2Activity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.testing.AppTestCase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The old two-step resume update (pages/resume/activity/UpdateResume1Activity, then
 * UpdateResume2Activity, which the first one starts). No screen of the app opens the first step,
 * so the test opens it itself.
 */
public class UpdateResumeTest extends AppTestCase {

    /** Step 1 shows the stored intent and saves it back; step 2 lists the stored experience. */
    @Test
    public void intentSavedThenExperienceListed() {
        login();
        HttpRequestApi api = MddRetrofit.getHttpRequest("https://appapi.example/app/");
        // The user id of a freshly made resume is stored as the app's own user, so the screens and
        // the later calls act on that resume.
        UserCoreInfo.setMyUserid(makeResume().toDataItemResult().detailInfo.getString("userid"));
        Map<String, Object> intent = new HashMap<>();
        // Only the area is seeded; step 1 is expected to show this code as 北京.
        intent.put("expectarea", "010000");
        call(api.set_expect_info(auth(), intent));
        Map<String, Object> work = new HashMap<>();
        work.put("coname", "北辰网络科技有限公司");
        work.put("timefrom", "2018-1");
        work.put("timeto", "2020-1");
        call(api.set_workexp_info(auth(), work));

        UpdateResume1Activity step1 = Robolectric.buildActivity(UpdateResume1Activity.class).setup().get();
        View save = step1.findViewById(R.id.tv_save);
        // The save button becomes visible only once the stored intent has loaded, so the wait
        // marks the end of loading and must come before the city text is read.
        waitFor("the stored intent", () -> save.getVisibility() == View.VISIBLE);
        assertEquals("北京", ((TextView) step1.findViewById(R.id.tv_expect_city)).getText().toString());
        save.performClick();
        waitFor("step 2", () -> shadowOf(step1).peekNextStartedActivity() != null);
        // expectsalarytype was never seeded, so its value of "1" on the server can only come from
        // what step 1 sent when saving.
        assertEquals("1", call(api.get_expect_info(auth())).toDataItemResult().detailInfo.getString("expectsalarytype"));

        UpdateResume2Activity step2 = follow(step1, UpdateResume2Activity.class);
        waitFor("the experience", () -> screenText(step2).contains("北辰网络科技有限公司"));
        // For a user with a stored job, the list also carries the screen's "has a job" text from
        // resources.
        assertTrue(screenText(step2).contains(step2.getString(R.string.resume_update_2_info_have_job)));
        step2.findViewById(R.id.tv_add).performClick();
        // getNextStartedActivity consumes the queued intent, so the add tap must be the only start
        // since step 2 opened.
        assertEquals(ResumeExperienceActivity.class.getName(),
                shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
    }
}

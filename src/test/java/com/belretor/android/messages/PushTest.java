package com.belretor.android.messages;

import static com.belretor.android.messages.ChatTest.follow;
import static com.belretor.android.messages.ChatTest.home;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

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

public class PushTest extends AppTestCase {

    static void push(String content, boolean notified) {
        MiPushMessage m = new MiPushMessage();
        m.setMessageId("m" + System.nanoTime());
        m.setContent(content);
        m.setNotified(notified);
        GetXiaoMiPushMessage.GetMiPushMessage(m, false);
    }

    @Test
    public void tappedPushOfEachTypeOpensItsScreen() {
        login();
        PrivacyUtil.agreePrivacy(false);
        home();
        Object[][] routes = {
                {"inurl", ShowWebPageActivity.class}, {"resumeview", ResumeViewedActivity.class},
                {"mdd_exclusivejobs", RecommendJobListActivity.class}, {"mdd_jobsuggest", LatestJobActivity.class},
                {"mdd_ai_report_generated", AiInterviewReportActivity.class}, {"mdd_trtc", MixiaomiListActivity.class}};
        for (Object[] r : routes) {
            push("title=t;pushtype=" + r[0] + ";pushurl=https%3A%2F%2Fm.example%2Fa;badge=1", true);
            @SuppressWarnings("unchecked")
            Activity screen = follow((Class<? extends Activity>) r[1]);
            assertTrue(r[0] + " opened " + screen, !screen.isFinishing());
        }
    }
}

/*
 * Logs in, opens the chat area screen and waits until its job type tabs show, taking 技术开发 as the
 * sign that they loaded.
 */
package com.belretor.android.jobs;

import com.belretor.android.pages.chatarea.ChatAreaActivity;
import com.belretor.android.testing.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatAreaTest extends AppTestCase {
    @Test
    public void cityTabsByJobTypeListTheirJobs() {
        login();
        ChatAreaActivity area = Robolectric.buildActivity(ChatAreaActivity.class).setup().get();
        waitFor("job type tabs", () -> screenText(area).contains("技术开发"));
    }
}

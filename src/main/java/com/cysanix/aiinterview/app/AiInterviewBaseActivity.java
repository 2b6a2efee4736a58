/*
 * Base screen for the module: it closes itself when there is no account id, and keeps
 * AiInterviewActivities in step with its lifecycle by pushing on create, marking itself current on
 * resume and removing itself on destroy.
 */
package com.cysanix.aiinterview.app;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cysanix.aiinterview.AiInterviewManager;

public class AiInterviewBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules the close, so the code below still runs and the activity is
        // still pushed; it leaves the stack again in onDestroy.
        if (TextUtils.isEmpty(AiInterviewManager.getInstance().getAccountId())) {
            //当前无账号，直接关闭
            finish();
        }

        // when currentActivity is not null, this Activity is not the first activity to start!

        if (AiInterviewActivities.getCurrentActivity() == null) {
            AiInterviewActivities.setCurrentActivity(this);
        }
        AiInterviewActivities.pushActivity(this);
    }

    @Override
    protected void onResume() {
        // Resuming makes this the current activity, replacing whichever screen set it before.
        AiInterviewActivities.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // When this is the last tracked screen, removing it triggers the module-wide teardown.
        AiInterviewActivities.removeActivity(this);
        super.onDestroy();
    }
}

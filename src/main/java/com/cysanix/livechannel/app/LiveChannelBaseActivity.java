/*
 * Base for the module's screens that ties each activity's lifecycle to LiveChannelActivities: it
 * is registered in onCreate, made current in onResume and unregistered in onDestroy.
 */
package com.cysanix.livechannel.app;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cysanix.livechannel.LiveChannelManager;

public class LiveChannelBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //非法启动
        if(TextUtils.isEmpty(LiveChannelManager.getInstance().getUuid())) {
            finish();
        }
        super.onCreate(savedInstanceState);

        // Only fills an empty slot here; onResume always overrides it.
        if (LiveChannelActivities.getCurrentActivity() == null) {
            LiveChannelActivities.setCurrentActivity(this);
        }
        LiveChannelActivities.pushActivity(this);
    }

    @Override
    protected void onResume() {
        LiveChannelActivities.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LiveChannelActivities.removeActivity(this);
        super.onDestroy();
    }
}

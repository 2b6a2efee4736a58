/*
 * Makes every live screen register itself with LiveActivities between onCreate and onDestroy, and
 * become the current screen when it is created or resumed.
 */
package com.cysanix.cloudlive.common.app;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the live screens: registered with LiveActivities while alive; mActivity is the screen.
 */
public class LiveBaseActivity extends FragmentActivity {
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mActivity = this;
        super.onCreate(savedInstanceState);
        LiveActivities.pushActivity(this);
        LiveActivities.setCurrentActivity(this);
    }

    @Override
    protected void onResume() {
        // Returning to this screen from another live screen makes it current again.
        LiveActivities.setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // When this was the last open live screen, removeActivity clears the live's shared data.
        LiveActivities.removeActivity(this);
        super.onDestroy();
    }
}

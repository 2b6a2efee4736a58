package com.cysanix.livechannel.pages.web;

import android.app.Activity;
import android.content.Intent;

/**
 * The company's own channel page (its "companyurl"), shown as a web page with its title bar.
 */
public class LiveChannelActivity extends LiveChannelShowWebActivity {

    public static void showActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, LiveChannelActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }
}

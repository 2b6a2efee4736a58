package com.cysanix.cloudlive.pages.web;

import android.app.Activity;
import android.content.Intent;

import com.cysanix.cloudlive.CloudLiveManager;

/**
 * The live's notice page (its "live_url_notice"), shown while the live has not begun.
 */
public class LiveNoticeActivity extends LiveShowWebAcitivty {

    public static void showActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LiveNoticeActivity.class));
    }

    @Override
    protected String getUrl() {
        return CloudLiveManager.getInstance().getLiveUrlNotice();
    }
}

/*
 * Each public static method takes a link's parameters as a DataItemDetail, opens one screen from
 * the activity currently in front, and reports through its boolean result whether it acted. Most
 * of them need only a current activity; some also need an MddBasicActivity or a non-empty
 * parameter. set_user_info needs no activity and instead replaces the signed-in account. Other
 * missing parameters read as empty text or 0 and are passed on as such.
 */
package com.cysanix.settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.belretor.android.common.base.MddBasicActivity;
import com.belretor.android.pages.aiinterview.AiInterviewHallActivity;
import com.belretor.android.pages.aiinterview.AiInterviewReportActivity;
import com.belretor.android.pages.applyrecord.ApplyRecordActivity;
import com.belretor.android.pages.appsetting.view.MySettingsActivity;
import com.belretor.android.pages.appsetting.view.PrivacySettingsActivity;
import com.belretor.android.pages.chatarea.ChatAreaActivity;
import com.belretor.android.pages.common.AppHomeActivity;
import com.belretor.android.pages.feedback.FeedBackActivity;
import com.belretor.android.pages.interesttab.InterestTabActivity;
import com.belretor.android.pages.jobcollection.JobCollectionActivity;
import com.belretor.android.pages.jobdetail.CompanyDetailActivity;
import com.belretor.android.pages.jobdetail.JobDetailActivity;
import com.belretor.android.pages.jobviewed.JobViewedActivity;
import com.belretor.android.pages.latestjob.view.LatestJobActivity;
import com.belretor.android.pages.message.MixiaomiListActivity;
import com.belretor.android.pages.message.view.RecommendJobListActivity;
import com.belretor.android.pages.resume.activity.UserBaseInfoActivity;
import com.belretor.android.pages.resumeviewed.ResumeViewedActivity;
import com.belretor.android.pages.taskcenter.TaskCenterActivity;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.usermanager.UserLoginActivity;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.module.modulebase.app.AppActivities;

import java.util.ArrayList;

import jobs.android.dataitem.DataItemDetail;
import jobs.android.dataitem.DataItemResult;

/**
 * The codes of the app's links (miduoduo://code?params), found by name by
 * jobs.android.urlscheme.AppUrlScheme: each public static method opens the screen its name
 * says, from the activity in front. A method returns false when it cannot act (no activity, a
 * required parameter missing), which shows the "link not found" tip.
 */
public class URLCallBack {

    private static Activity current() {
        // Every method that opens a screen returns false when this gives null.
        return AppActivities.getCurrentActivity();
    }

    private static MddBasicActivity currentMdd() {
        Activity act = current();
        // Some screens' openers take an MddBasicActivity; any other front activity counts as none
        // here, so those links return false instead of opening.
        return act instanceof MddBasicActivity ? (MddBasicActivity) act : null;
    }

    /** miduoduo://home?position=0..3&tabcode=... : home screen, on a tab and a home label tab. */
    public static boolean home(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        Bundle bundle = new Bundle();
        // A missing or non-numeric position is passed on as 0.
        bundle.putInt("firstposition", params.getInt("position"));
        bundle.putBoolean("istohome", true);
        // A missing tabcode is passed as empty text, not null.
        bundle.putString("redirect_tabcode", params.getString("tabcode"));
        AppHomeActivity.showNewHomeActivity(act, bundle);
        return true;
    }

    /** miduoduo://jobdetail?jobid=... */
    public static boolean jobdetail(DataItemDetail params) {
        Activity act = current();
        // Only jobid is checked, yet the whole parameter record is handed on as the one job in the
        // list.
        if (act == null || TextUtils.isEmpty(params.getString("jobid"))) {
            return false;
        }
        ArrayList<DataItemDetail> jobs = new ArrayList<>();
        jobs.add(params);
        // Index 0 selects that only entry.
        JobDetailActivity.showActivity(act, jobs, 0);
        return true;
    }

    /** miduoduo://companydetail?coid=... */
    public static boolean companydetail(DataItemDetail params) {
        MddBasicActivity act = currentMdd();
        // Both conditions must hold: the front activity must be an MddBasicActivity and coid must
        // be non-empty.
        if (act == null || TextUtils.isEmpty(params.getString("coid"))) {
            return false;
        }
        CompanyDetailActivity.showActivity(act, params.getString("coid"), 0, params.getString("from"));
        return true;
    }

    /** miduoduo://webpage?url=...&title=... : in-app page; outurl opens the system browser. */
    public static boolean webpage(DataItemDetail params) {
        Activity act = current();
        if (act == null || TextUtils.isEmpty(params.getString("url"))) {
            return false;
        }
        // The title may be empty; only the URL is required.
        ShowWebPageActivity.showWebPage(act, params.getString("title"), ShowWebPageActivity.TYPE_URL, params.getString("url"));
        return true;
    }

    public static boolean outurl(DataItemDetail params) {
        Activity act = current();
        if (act == null || TextUtils.isEmpty(params.getString("url"))) {
            return false;
        }
        // Same check as webpage, but the URL goes to a different opener and no title is used.
        ShowWebPageActivity.systemShowWebPage(act, params.getString("url"));
        return true;
    }

    public static boolean login(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        // Being signed in already still counts as success: nothing opens, yet true is returned.
        if (!UserCoreInfo.hasLogined()) {
            UserLoginActivity.showLoginActivity(act, null);
        }
        return true;
    }

    /** Signs in with an account handed over from outside (md5-checked by CallBackParamCheck). */
    public static boolean set_user_info(DataItemDetail params) {
        // When the check gives no result, false is returned before anything about the current
        // account changes.
        DataItemResult result = CallBackParamCheck.getUserInfoFromExtern(params);
        if (result == null) {
            return false;
        }
        if (UserCoreInfo.hasLogined()) {
            // Any existing session is ended before the new login info is stored, so these calls
            // must stay in this order.
            UserCoreInfo.userLogout();
        }
        UserCoreInfo.setUserLoginInfo(result, Boolean.FALSE);
        // The name is set after the login info; a missing username is stored as empty text.
        UserCoreInfo.setUserName(params.getString("username"));
        return true;
    }

    public static boolean resumeview(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        // A missing from is passed on as empty text; recommendjob and companydetail treat it the
        // same way.
        ResumeViewedActivity.showActivity(act, params.getString("from"));
        return true;
    }

    public static boolean createresume(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        UserBaseInfoActivity.showActivity(act);
        return true;
    }

    public static boolean applyrecord(DataItemDetail params) {
        MddBasicActivity act = currentMdd();
        if (act == null) {
            return false;
        }
        // A missing or non-numeric tabindex gives 0.
        ApplyRecordActivity.showActivity(act, params.getInt("tabindex"));
        return true;
    }

    public static boolean jobcollection(DataItemDetail params) {
        MddBasicActivity act = currentMdd();
        if (act == null) {
            return false;
        }
        // Like applyrecord, this link needs the front activity to be an MddBasicActivity.
        JobCollectionActivity.showActivity(act);
        return true;
    }

    public static boolean jobviewed(DataItemDetail params) {
        MddBasicActivity act = currentMdd();
        if (act == null) {
            return false;
        }
        // Same MddBasicActivity requirement as jobcollection.
        JobViewedActivity.showActivity(act);
        return true;
    }

    public static boolean latestjob(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        // The Companion call reaches a method of the Kotlin class's companion object.
        LatestJobActivity.Companion.showActivity(act);
        return true;
    }

    public static boolean recommendjob(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        RecommendJobListActivity.showActivity(act, params.getString("from"));
        return true;
    }

    public static boolean interesttab(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        InterestTabActivity.showActivity(act);
        return true;
    }

    /** miduoduo://chatarea?citycode=...&jobcode=... */
    public static boolean chatarea(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        // Neither code is required; missing ones are passed on as empty text.
        ChatAreaActivity.showActivity(act, params.getString("citycode"), params.getString("jobcode"));
        return true;
    }

    public static boolean mixiaomi(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        MixiaomiListActivity.showActivity(act);
        return true;
    }

    public static boolean aiinterviewhall(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        AiInterviewHallActivity.showActivity(act);
        return true;
    }

    public static boolean aireport(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        AiInterviewReportActivity.showActivity(act);
        return true;
    }

    public static boolean taskcenter(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        TaskCenterActivity.showActivity(act);
        return true;
    }

    public static boolean feedback(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        FeedBackActivity.showActivity(act);
        return true;
    }

    public static boolean settings(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        MySettingsActivity.showActivity(act);
        return true;
    }

    public static boolean privacysettings(DataItemDetail params) {
        Activity act = current();
        if (act == null) {
            return false;
        }
        PrivacySettingsActivity.showActivity(act);
        return true;
    }
}

/*
 * For DataJsonResult responses, looks for a "pull" object and, if personal recommendation is
 * enabled, shows a tip dialog before calling BaseObserver.onNext; any other value goes to onSuc
 * instead and skips super.onNext. Before the dialog is shown, the "flag" must have the form id|md5
 * with a matching digest, and arrival is reported through GetXiaoMiPushMessage. The dialog
 * callbacks report shows and button clicks the same way and open links in ShowWebPageActivity.
 */
package com.belretor.android.common.net;

import android.app.Activity;

import com.cysanix.android.commonutils.Md5;
import com.cysanix.android.dialog.DialogCallBack;
import com.cysanix.android.dialog.MixTipDialogActivity;
import com.belretor.android.common.business.xiaomipush.GetXiaoMiPushMessage;
import com.belretor.android.pages.usermanager.UserCoreInfo;
import com.belretor.android.pages.webpage.ShowWebPageActivity;
import com.belretor.android.util.LogUtils;
import com.belretor.module.modulebase.app.AppActivities;

import jobs.android.dataitem.DataJsonResult;
import jobs.android.retrofitnetwork.BaseObserver;

import org.json.JSONObject;

public abstract class MddBaseObserver<T> extends BaseObserver<T> {

    @Override
    public void onNext(T t) {
        if (t instanceof DataJsonResult) {
            JSONObject pullJson = ((DataJsonResult) t).optJSONObject("pull");
            if (pullJson != null && UserCoreInfo.isPersonalRecommendEnable()) {
                showPullDialog(pullJson);
            }
            super.onNext(t);
        } else {
            onSuc(t);
        }
    }

    private void showPullDialog(JSONObject pullJson) {
        try {
            String flag = pullJson.getString("flag").trim();
            // A valid flag needs 32 digest characters, the separator and at least one id
            // character, so 34 is the minimum; each early return here skips the dialog.
            if (flag.length() < 34) return;
            // split drops trailing empty strings, so "abc|" gives one part and is rejected.
            String[] splitFlag = flag.split("\\|");
            if (splitFlag.length != 2) return;
            String messageId = splitFlag[0];
            String messageIdMd5 = splitFlag[1];
            if (messageIdMd5.length() != 32) return;
            // The id is accepted only when its MD5 hex equals the second part, ignoring case.
            if (!messageIdMd5.equalsIgnoreCase(Md5.md5(messageId.getBytes()))) return;
            pullJson.put("messageId", messageId);
            GetXiaoMiPushMessage.feedBackMessageArrive(messageId, pullJson.getString("tag"), "");
        } catch (Exception e) {
            LogUtils.e(e.getStackTrace());
        }
        // The dialog is attached to whatever activity is current at the moment the response
        // arrives.
        MixTipDialogActivity.showMixedTipDialog(AppActivities.getCurrentActivity(), pullJson, true, new DialogCallBack() {
            @Override
            public void feedBackDialogShow(String messageId, String tag, String title) {
                GetXiaoMiPushMessage.feedBackDialogShow(messageId, tag, "");
            }

            @Override
            public void feedBackBtnClick(String messageId, String tag, String btnName, String btnType) {
                GetXiaoMiPushMessage.feedBackBtnClick(messageId, tag, btnName, "");
            }

            @Override
            public void showWebPage(Activity activity, String url) {
                ShowWebPageActivity.showWebPage(activity, "", ShowWebPageActivity.TYPE_URL, url);
            }
        });
    }

}

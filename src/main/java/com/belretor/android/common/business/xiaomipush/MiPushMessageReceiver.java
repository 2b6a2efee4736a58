package com.belretor.android.common.business.xiaomipush;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.belretor.module.modulebase.app.AppActivities;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Receives MiPush pass-through messages (declared in the manifest). The "key=value;..." content
 * goes to GetXiaoMiPushMessage (dialog while the app runs); data under the "passThrough" extra goes
 * to PassThroughMessageTransparentActivity. A notification tapped while the app runs goes to
 * GetXiaoMiPushMessage (its page opens from the current one); at a cold start it reaches the
 * launcher (OpenImagePresenter.parseNotifyIntent).
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        String passThrough = message.getExtra() == null ? null : message.getExtra().get("passThrough");
        if (TextUtils.isEmpty(passThrough)) {
            GetXiaoMiPushMessage.GetMiPushMessage(message, false);
            return;
        }
        Activity activity = AppActivities.getCurrentActivity();
        if (activity != null) {
            PassThroughMessageTransparentActivity.showActivity(activity, passThrough);
        } else {
            PassThroughMessageTransparentActivity.decodePassThroughData(passThrough);
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (AppActivities.getCurrentActivity() != null) {
            GetXiaoMiPushMessage.GetMiPushMessage(message, false);
        } else {
            super.onNotificationMessageClicked(context, message);
        }
    }
}

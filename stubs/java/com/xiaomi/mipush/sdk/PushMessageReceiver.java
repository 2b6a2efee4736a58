// Stand-in for Xiaomi MiPush PushMessageReceiver: the app's receiver base class. A broadcast that
// carries a MiPushMessage under "key_message" is handed to onNotificationMessageClicked when it is a
// tapped notification (unless overridden, the app's launcher opens with the message under "key_message"),
// else to onReceivePassThroughMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra("key_message");
        if (message instanceof MiPushMessage && ((MiPushMessage) message).isNotified()) {
            onNotificationMessageClicked(context, (MiPushMessage) message);
        } else if (message instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) message);
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) context.startActivity(launch.putExtra("key_message", message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }
}

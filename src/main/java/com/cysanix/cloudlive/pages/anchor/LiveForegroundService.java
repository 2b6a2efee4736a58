/*
 * Foreground service for the anchor's live session. On Android O and later, onCreate creates a
 * high-importance notification channel, builds a notification that opens LiveRoomAnchorActivity
 * when tapped, and passes it to startForeground. Below O, onCreate does nothing. onBind returns
 * null, so the service can only be started, not bound.
 */
package com.cysanix.cloudlive.pages.anchor;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import com.cysanix.cloudlive.R;

public class LiveForegroundService extends Service {

    private final int SERVICE_NOTIFICATION_ID = 20200929;

    public LiveForegroundService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        // NotificationChannel and the Notification.Builder constructor that takes a channel id
        // exist only from API level 26 (Android O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String LIVE_NOTIFICATION_CHANNEL_ID = "example_cloud_live";
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String name = getString(R.string.cloud_live_live_foreground_notification_channel_name);
            NotificationChannel mChannel = new NotificationChannel(LIVE_NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);
            // The channel is created before the notification that uses it. If the system returns
            // no NotificationManager, channel creation is skipped.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }

            Intent intent = new Intent(this, LiveRoomAnchorActivity.class);
            // Tapping the notification opens the anchor page; request code and flags are both 0.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);

            Notification.Builder builder = new Notification.Builder(this, LIVE_NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getString(R.string.cloud_live_live_foreground_notification_title))
                    .setContentText(getString(R.string.cloud_live_live_foreground_notification_description))
                    .setSmallIcon(R.drawable.cloud_live_home_top_share_portrait)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.cloud_live_home_top_share_portrait))
                    .setContentIntent(contentIntent)
                    .setWhen(System.currentTimeMillis());


            Notification notification = builder.build(); // 获取构建好的Notification
            // Binds the notification to this service under the fixed SERVICE_NOTIFICATION_ID, so
            // the service runs in the foreground with the notification shown.
            startForeground(SERVICE_NOTIFICATION_ID, notification);
        }
    }
}

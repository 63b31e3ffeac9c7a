/*
 * Turns incoming Firebase push messages that carry a notification payload into a custom-layout
 * system notification, and signals in-app listeners through a local broadcast. onMessageReceived
 * drops messages without a notification part or with an empty body, then hands the title and body
 * to showNotification. That method sends the broadcast, builds a tap intent to MainActivity, puts
 * the text into the noti layout, registers the channel and posts the notification under one fixed
 * id.
 */
package com.mivovik.matka;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingServices extends FirebaseMessagingService {

    /**
     * Action of the extra-free local broadcast sent for every notification shown; receivers must
     * register for this exact string.
     */
    public static final String ACTION_BROADCAST_NOTI_STATUS = "com.codezion.on.satta.status";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Data-only messages have no notification part and are ignored here.
        if (remoteMessage.getNotification() != null) {
            // A null or empty body drops the message even when a title is present.
            if (TextUtils.isEmpty(remoteMessage.getNotification().getBody())) {
                return;
            }
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            String title = notification.getTitle();
            String body = notification.getBody();
            showNotification(title, body);

        }
    }

    private RemoteViews getCustomDesign(String title, String message) {
        // Title and message go into tvTitle and tvMsg of the noti layout, which replaces the
        // standard notification content.
        RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(), R.layout.noti);
        remoteViews.setTextViewText(R.id.tvTitle, title);
        remoteViews.setTextViewText(R.id.tvMsg, message);
        return remoteViews;
    }

    public void showNotification(String title, String message) {

        // Sent before the notification is built, so listeners are told even though they get no
        // title or body.
        Intent intent = new Intent(ACTION_BROADCAST_NOTI_STATUS);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        Intent i = new Intent(this, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 means every notification shares the same PendingIntent to MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);

        // The channel id here must match the one created below; setOnlyAlertOnce skips sound and
        // vibration when a notification with the same id is still showing.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "notification_channel")

                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setContent(getCustomDesign(title, message));

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Re-creating an existing channel on every message leaves its importance unchanged.
        NotificationChannel notificationChannel = new NotificationChannel("notification_channel", "web_app", NotificationManager.IMPORTANCE_HIGH);
        notificationManager.createNotificationChannel(notificationChannel);
        // The fixed id 0 makes each new message replace the previous notification rather than
        // stack beside it.
        notificationManager.notify(0, builder.build());
    }

}

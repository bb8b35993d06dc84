/*
 * Receives Firebase Cloud Messaging callbacks: new registration tokens are logged and passed to an
 * empty upload method, and incoming messages are logged, with a system notification shown only
 * when the message carries a notification payload. Tapping that notification opens LaunchActivity
 * in a fresh task.
 */
package com.jaltelix.sdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.cooker.simulation.popular.casual.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltelix.LaunchActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static String logTag = "FCM";

    @Override
    public void onNewToken(String token) {
        Log.i(logTag, "Refreshed token: " + token);

        // The method body is empty, so the token goes nowhere beyond the log.
        sendRegistrationToServer(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.i(logTag, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.i(logTag, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.i(logTag, "Message Notification: " + remoteMessage.getNotification().getTitle());
            // Data-only messages stop at the log above; no notification is shown for them.
            sendNotification(remoteMessage.getNotification());
        }
    }

    private void sendRegistrationToServer(String token) {
        // Token upload is not implemented.
    }

    private void sendNotification(RemoteMessage.Notification messageBody) {
        // NEW_TASK with CLEAR_TASK starts LaunchActivity as the root of a fresh task, discarding
        // any activities already in it.
        Intent intent = new Intent(this, LaunchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_IMMUTABLE keeps the receiver from altering the intent; with the same intent and the
        // fixed request code 0, each notification reuses one PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_IMMUTABLE);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(messageBody.getTitle())
                        .setContentText(messageBody.getBody())
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }
}

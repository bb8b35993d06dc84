/*
 * Checks push handling: messages fed to the Firebase messaging service, the FCMToken reply, and
 * openNotify's status query and settings shortcut. Each test starts the app through AppRun, then
 * reads what reached the notification manager, the started activities or the replies sent to the
 * game.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;

import com.cooker.simulation.popular.casual.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.jaltelix.sdk.MyFirebaseMessagingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** FCMToken, a received push message, openNotify. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Test
    public void pushNotifiesOnTheAppChannelAndTheTapOpensTheApp() throws Exception {
        AppRun.start();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // A message with only a data map and no notification part posts nothing.
        service.onMessageReceived(new RemoteMessage("sender", Collections.singletonMap("k", "v"), null));
        assertEquals(0, shadowOf(manager).size());

        service.onMessageReceived(new RemoteMessage("sender", null, new RemoteMessage.Notification("Sale", "Gems at half price")));
        // Index 0 is the one notification posted, built from the message's title and body.
        Notification notification = shadowOf(manager).getNotification(0);
        String channel = RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id);
        assertEquals(channel, notification.getChannelId());
        // The channel named by default_notification_channel_id exists by the time the notification
        // is posted.
        assertNotNull(manager.getNotificationChannel(channel));
        assertEquals("Sale", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Gems at half price", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        // The activity started by the tap is looked up on the application, not on an activity.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void fcmTokenRepliesTheTokenOrFailure() throws Exception {
        AppRun.start();
        // A token in this static field gives code 0 and the token itself in the reply.
        FirebaseMessaging.token = "fcm-1";
        AppRun.send("FCMToken", "");
        JSONObject reply = new JSONObject(AppRun.last("FCMToken"));
        assertEquals(0, reply.getInt("code"));
        assertEquals("fcm-1", reply.getString("token"));

        FirebaseMessaging.token = null;
        AppRun.send("FCMToken", "");
        // With no token the reply is exactly {"code":-1}, with no token key.
        assertEquals("{\"code\":-1}", AppRun.last("FCMToken"));
    }

    @Test
    public void openNotifyTellsWhetherNotificationsAreOnAndOpensTheirSettings() throws Exception {
        MainActivity main = AppRun.start().get();
        NotificationManager manager = main.getSystemService(NotificationManager.class);
        AppRun.send("openNotify", "isOpen");
        // isOpen mirrors whether the notification manager has notifications enabled.
        assertEquals(true, new JSONObject(AppRun.last("openNotify")).getBoolean("isOpen"));
        shadowOf(manager).setNotificationsEnabled(false);
        AppRun.send("openNotify", "isOpen");
        assertEquals(false, new JSONObject(AppRun.last("openNotify")).getBoolean("isOpen"));
        // Restores the enabled state before the open step.
        shadowOf(manager).setNotificationsEnabled(true);

        // open starts the app notification settings screen for this package.
        AppRun.send("openNotify", "open");
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}

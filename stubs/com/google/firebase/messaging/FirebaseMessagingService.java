// Stand-in for Firebase's messaging service base (Firebase can't be had here): a Service whose
// onMessageReceived a run calls with a RemoteMessage, as a push would, and onNewToken with a token.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }
}

// Stand-in for Firebase messaging (Firebase can't be had here). getToken answers the registration
// token the run gave in the field token, or fails when it gave none (null).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.io.IOException;

public final class FirebaseMessaging {
    /** The registration token, or null when fetching it fails. */
    public static volatile String token;

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<String> getToken() {
        String given = token;
        return given == null ? Task.forException(new IOException("no registration token")) : Task.forResult(given);
    }
}

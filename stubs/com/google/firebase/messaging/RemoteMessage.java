// Stand-in for a Firebase push message (Firebase can't be had here), as a run gives it: sender, data
// payload and, optionally, a notification (b: title c(), body a()).
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public final class RemoteMessage {
    /** A push message's notification. */
    public static final class b {
        private final String title;
        private final String body;

        public b(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** The title. */
        public String c() {
            return title;
        }

        /** The body. */
        public String a() {
            return body;
        }
    }

    private final String from;
    private final Map<String, String> data;
    private final b notification;

    public RemoteMessage(String from, Map<String, String> data, b notification) {
        this.from = from;
        this.data = data == null ? Collections.emptyMap() : data;
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    /** The notification, or null. */
    public b z() {
        return notification;
    }
}

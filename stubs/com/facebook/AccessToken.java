// Stand-in for Facebook login's access token (the Facebook SDK can't be had here). A run gives the
// signed-in token through a login result (see login.LoginManager) or sets it with setCurrent;
// started access-token trackers (AccessTokenTracker) hear every change.
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AccessToken {
    private static AccessToken current;
    static final List<AccessTokenTracker> trackers = new CopyOnWriteArrayList<>();

    private final String token;
    private final String userId;
    private final long expiresAtMillis;

    /** A token for userId that expires at expiresAtMillis (Long.MAX_VALUE: never). */
    public AccessToken(String token, String userId, long expiresAtMillis) {
        this.token = token;
        this.userId = userId;
        this.expiresAtMillis = expiresAtMillis;
    }

    /** The current token, or null when nobody is logged in. */
    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes token the current one (null logs out) and tells the started trackers. */
    public static void setCurrent(AccessToken token) {
        AccessToken old = current;
        current = token;
        for (AccessTokenTracker tracker : trackers) {
            tracker.onCurrentAccessTokenChanged(old, token);
        }
    }

    /** Whether the token has expired. */
    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAtMillis;
    }

    /** The token string. */
    public String getToken() {
        return token;
    }

    /** The user id the token belongs to. */
    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "AccessToken{userId=" + userId + "}";
    }
}

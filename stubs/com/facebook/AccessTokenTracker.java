// Stand-in for the Facebook access-token tracker (the Facebook SDK can't be had here): once started
// with startTracking(), onCurrentAccessTokenChanged(old, new) hears every change of the current AccessToken.
package com.facebook;

public abstract class AccessTokenTracker {
    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    /** Starts tracking. */
    public void startTracking() {
        if (!AccessToken.trackers.contains(this)) {
            AccessToken.trackers.add(this);
        }
    }
}

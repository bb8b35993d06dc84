// Stand-in for the Facebook access-token tracker (the Facebook SDK can't be had here): once started
// with d(), c(old, new) hears every change of the current AccessToken.
package com.facebook;

public abstract class x {
    protected abstract void c(AccessToken oldAccessToken, AccessToken currentAccessToken);

    /** Starts tracking. */
    public void d() {
        if (!AccessToken.trackers.contains(this)) {
            AccessToken.trackers.add(this);
        }
    }
}

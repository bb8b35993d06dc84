// Stand-in for the Facebook profile tracker (the Facebook SDK can't be had here): once started with
// startTracking(), onCurrentProfileChanged(old, new) hears every change of the current Profile.
package com.facebook;

public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile newProfile);

    /** Starts tracking. */
    public void startTracking() {
        if (!Profile.trackers.contains(this)) {
            Profile.trackers.add(this);
        }
    }
}

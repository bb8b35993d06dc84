// Stand-in for the Facebook profile tracker (the Facebook SDK can't be had here): once started with
// c(), b(old, new) hears every change of the current Profile.
package com.facebook;

public abstract class r0 {
    protected abstract void b(Profile oldProfile, Profile newProfile);

    /** Starts tracking. */
    public void c() {
        if (!Profile.trackers.contains(this)) {
            Profile.trackers.add(this);
        }
    }
}

// Stand-in for the logged-in Facebook user's profile (the Facebook SDK can't be had here). A run
// gives it through a login result (see login.LoginManager) or sets it with setCurrent; started
// profile trackers (ProfileTracker) hear every change.
package com.facebook;

import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Profile {
    private static Profile current;
    static final List<ProfileTracker> trackers = new CopyOnWriteArrayList<>();

    private final String id;
    private final String name;
    /** The picture URL the run gave, or null. */
    final String picture;

    public Profile(String id, String name, String picture) {
        this.id = id;
        this.name = name;
        this.picture = picture;
    }

    /** The current profile, or null. */
    public static Profile getCurrentProfile() {
        return current;
    }

    /** Makes profile the current one (null clears it) and tells the started trackers. */
    public static void setCurrent(Profile profile) {
        Profile old = current;
        current = profile;
        for (ProfileTracker tracker : trackers) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    /** The user id. */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The profile picture at the given size: the picture the run gave, or null. */
    public Uri getProfilePictureUri(int width, int height) {
        return picture == null ? null : Uri.parse(picture);
    }

    @Override
    public String toString() {
        return "Profile{id=" + id + ", name=" + name + "}";
    }
}

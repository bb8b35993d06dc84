// Stand-in for the Play Games SDK entry (Play services can't be had here): keeps whether it was
// initialised.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    /** Whether initialize was called. */
    public static volatile boolean initialized;

    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}

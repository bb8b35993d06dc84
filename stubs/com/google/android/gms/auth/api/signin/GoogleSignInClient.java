// Stand-in for the Google sign-in client (Play services can't be had here): gives the intent of the
// sign-in screen, carrying its options.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public final class GoogleSignInClient {
    /** The action of the sign-in screen's intent. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.standin.SIGN_IN";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra("idTokenClientId", options.idTokenClientId)
                .putExtra("email", options.email).putExtra("games", options.games);
    }
}

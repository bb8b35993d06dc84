// Stand-in for Google sign-in options (Play services can't be had here): what the sign-in screen is
// asked for.
package com.google.android.gms.auth.api.signin;

/**
 * Keeps the requested options in public fields, which GoogleSignInClient reads; a Builder copies
 * the options it is given, and each request call overwrites one field.
 */
public final class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, false, null);
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(true, null, false, null);

    public final boolean games;
    public final String idTokenClientId;
    public final boolean email;
    public final String serverAuthCodeClientId;

    private GoogleSignInOptions(boolean games, String idTokenClientId, boolean email, String serverAuthCodeClientId) {
        this.games = games;
        this.idTokenClientId = idTokenClientId;
        this.email = email;
        this.serverAuthCodeClientId = serverAuthCodeClientId;
    }

    public static final class Builder {
        private final boolean games;
        private String idTokenClientId;
        private boolean email;
        private String serverAuthCodeClientId;

        public Builder(GoogleSignInOptions options) {
            games = options.games;
            idTokenClientId = options.idTokenClientId;
            email = options.email;
            serverAuthCodeClientId = options.serverAuthCodeClientId;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            serverAuthCodeClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(games, idTokenClientId, email, serverAuthCodeClientId);
        }
    }
}

// Stand-in for the result of a Facebook login (the Facebook SDK can't be had here): its token.
package com.facebook.login;

import com.facebook.AccessToken;

public final class v {
    private final AccessToken accessToken;

    public v(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken a() {
        return accessToken;
    }

    @Override
    public String toString() {
        return "LoginResult{" + accessToken + "}";
    }
}

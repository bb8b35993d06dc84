// Stand-in for AdMob's AdError (Google Mobile Ads SDK, which can't be had here): the error an ad
// reports, as AdmobManager reads it.
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}

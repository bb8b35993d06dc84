// Stand-in for AdMob's AdRequest (Google Mobile Ads SDK): a request with no settings, as the app
// builds it.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

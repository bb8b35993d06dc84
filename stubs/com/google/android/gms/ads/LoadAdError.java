// Stand-in for AdMob's LoadAdError (Google Mobile Ads SDK): the error of an ad that failed to load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}

// Stand-in for AdMob's ResponseInfo (Google Mobile Ads SDK): what RewardedAd.getResponseInfo()
// returns; it names the ad unit that answered.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private final String adUnitId;

    public ResponseInfo(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public String toString() {
        return "{\"adUnitId\":\"" + adUnitId + "\"}";
    }
}

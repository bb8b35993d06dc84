// Stand-in for AppLovin MAX's MaxRewardedAd (AppLovin SDK, which can't be had here). It serves no
// ad: what a run gives it, in static fields read at each load and show, decides what happens:
//   fills        a load gives an ad (false: onAdLoadFailed, "No Fill")
//   clicks       the user clicks the ad while it plays
//   closesEarly  the user closes the ad before the end, so earns no reward
//   showError    not null: showing fails with this message
// Callbacks come on the main thread after the call returns, in the order the service gives them.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    public static boolean fills;
    public static boolean clicks;
    public static boolean closesEarly;
    public static String showError;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd ad;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        boolean fill = fills;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                ad = new MaxAd() { };
                listener.onAdLoaded(ad);
            } else {
                listener.onAdLoadFailed(adUnitId, () -> "No Fill");
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        ad = null;
        String error = shown == null ? "No ad is ready" : showError;
        boolean click = clicks;
        boolean rewarded = !closesEarly;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onAdDisplayFailed(shown, () -> error);
                return;
            }
            listener.onAdDisplayed(shown);
            listener.onRewardedVideoStarted(shown);
            if (click) {
                listener.onAdClicked(shown);
            }
            if (rewarded) {
                listener.onRewardedVideoCompleted(shown);
                listener.onUserRewarded(shown, new com.applovin.mediation.MaxReward() { });
            }
            listener.onAdHidden(shown);
        });
    }
}

// Stand-in for the Mitavio ad SDK's RewardedVideoAd (the real SDK can't be had here). It serves no
// ad: what a run gives it, in static fields read at each load and show, decides what happens:
//   fills        a load gives an ad (false: none becomes available)
//   revenue      what the shown ad earns, told to OmAds' impression listeners
//   clicks       the user clicks the ad while it plays
//   closesEarly  the user closes the ad before the end, so earns no reward
//   showError    not null: showing fails with this message
// OmAds.init loads an ad when its configuration preloads rewarded video, and each show loads the
// next one, as the SDK does. Callbacks come on the main thread after the call returns.
package com.mitavio.sdk.video;

import android.os.Handler;
import android.os.Looper;

import com.mitavio.sdk.ImpressionData;
import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.utils.error.Error;
import com.mitavio.sdk.utils.model.Scene;

public final class RewardedVideoAd {
    public static boolean fills;
    public static double revenue;
    public static boolean clicks;
    public static boolean closesEarly;
    public static String showError;

    private static RewardedVideoListener listener;
    private static boolean ready;

    private RewardedVideoAd() {
    }

    public static void setAdListener(RewardedVideoListener adListener) {
        listener = adListener;
    }

    public static boolean isReady() {
        return ready;
    }

    /** The SDK's own preload (not the app's call): OmAds.init and each show start it. */
    public static void load() {
        boolean fill = fills;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = fill;
            if (listener != null) {
                listener.onRewardedVideoAvailabilityChanged(fill);
            }
        });
    }

    public static void showAd() {
        String error = ready ? showError : "No ad is ready";
        ready = false;
        double earned = revenue;
        boolean click = clicks;
        boolean rewarded = !closesEarly;
        new Handler(Looper.getMainLooper()).post(() -> {
            Scene scene = new Scene();
            if (listener == null) {
                // Nobody to tell.
            } else if (error != null) {
                listener.onRewardedVideoAdShowFailed(scene, new Error(1, error));
            } else {
                listener.onRewardedVideoAdShowed(scene);
                OmAds.impression(new ImpressionData(earned));
                listener.onRewardedVideoAdStarted(scene);
                if (click) {
                    listener.onRewardedVideoAdClicked(scene);
                }
                if (rewarded) {
                    listener.onRewardedVideoAdEnded(scene);
                    listener.onRewardedVideoAdRewarded(scene);
                }
                listener.onRewardedVideoAdClosed(scene);
            }
            load();
        });
    }
}

// Stand-in for AdMob's RewardedAd (Google Mobile Ads SDK, which can't be had here). It serves no
// ad: what a run gives it, in static fields read at each load and show, decides what happens:
//   fills          a load gives an ad (false: onAdFailedToLoad, code 3 "No fill.")
//   revenueMicros  revenue the shown ad reports to its OnPaidEventListener, in currency
//   clicks         the user clicks the ad while it plays
//   closesEarly    the user closes the ad before the end, so earns no reward
//   showError      not null: showing fails with this message
// Callbacks come on the main thread after the call returns, in the order the service gives them.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd {
    public static boolean fills;
    public static long revenueMicros;
    public static String currency = "USD";
    public static boolean clicks;
    public static boolean closesEarly;
    public static String showError;

    private final ResponseInfo responseInfo;
    private OnPaidEventListener paidListener;
    private FullScreenContentCallback contentCallback;

    private RewardedAd(String adUnitId) {
        responseInfo = new ResponseInfo(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        boolean fill = fills;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) {
                callback.onAdLoaded(new RewardedAd(adUnitId));
            } else {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        contentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        String error = showError;
        AdValue value = new AdValue(revenueMicros, currency, 0);
        boolean click = clicks;
        boolean rewarded = !closesEarly;
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = contentCallback != null ? contentCallback : new FullScreenContentCallback() { };
            if (error != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, error));
                return;
            }
            callback.onAdShowedFullScreenContent();
            if (paidListener != null) {
                paidListener.onPaidEvent(value);
            }
            if (click) {
                callback.onAdClicked();
            }
            if (rewarded) {
                rewardListener.onUserEarnedReward(new RewardItem() { });
            }
            callback.onAdDismissedFullScreenContent();
        });
    }
}

/*
 * Loads and shows a single AppLovin MAX rewarded ad and forwards its display, click, error and
 * reward events to the script side through GameNativeBridge. init stores the Activity once and
 * initializes the SDK; only when initialization completes does setupRewardedAd create the ad,
 * attach the listener and start the first load. Until then rewardedAd is null, so isReady returns
 * false and showRewardedAd does nothing. After each hide or display failure the listener loads the
 * next ad, and load failures retry with growing delays.
 */
package com.jaltelix.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.cooker.simulation.popular.casual.R;
import com.jaltelix.GameNativeBridge;

import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

public class AppLovinManager {
    private static AppLovinManager instance;
    private Activity activity;

    String logTag = "AppLovinManager";
    private MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive load failures; a successful load resets it to 0, so the next failure
     * waits 2 s again.
     */
    private int retryCount;

    public static AppLovinManager getInstance() {
        if (instance == null) {
            instance = new AppLovinManager();
        }
        return instance;
    }

    void setupRewardedAd() {
        // The ad unit key is read from a string resource of the Activity.
        rewardedAd = MaxRewardedAd.getInstance( activity.getString(R.string.AppLovin_rewarded_view_key), activity );
        MaxRewardedAdListener listener = new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Rewarded ad is ready to be shown
                Log.d(logTag, "加载成功");
                // Reset retry attempt
                retryCount = 0;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Rewarded ad failed to load; retry with exponentially higher delays up to 64 seconds
                Log.d(logTag, "加载失败");
                retryCount++;
                // Delay is 2^min(6, retryCount) seconds: first failure 2 s, second 4 s, sixth and
                // later 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow(2, Math.min(6, retryCount) ) );

                // new Handler() binds to the looper of the thread running this callback, and that
                // thread runs the delayed reload.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                // rewarded ad displayed to user
                Log.d(logTag, "播放成功");
                Log.d(logTag, "rewardVideo Log started");
                JsonObject event = new JsonObject();
                event.addProperty("event", "onAdShow");

                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, event.toString());
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
                // rewarded ad clicked
                Log.d(logTag, "点击广告");
                Log.d(logTag, "rewardVideo click");
                JsonObject event = new JsonObject();
                event.addProperty("event", "onAdVideoBarClick");

                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, event.toString());
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                // rewarded ad closed
                Log.d(logTag, "隐藏广告");
                // Loads the next ad as soon as the current one closes, so isReady can turn true
                // again; no event goes to the script side here.
                rewardedAd.loadAd();
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                // rewarded ad failed to display
                Log.d(logTag, "播放失败");
                rewardedAd.loadAd();
                Log.d(logTag, "rewardVideo error" + error.getMessage());

                JsonObject event = new JsonObject();
                event.addProperty("event", "onError");

                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, event.toString());
            }

            @Override
            public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
                // rewarded ad user rewarded
                Log.d(logTag, "领取奖励");
                Log.d(logTag, "rewardVideo Close");

                JsonObject event = new JsonObject();
                // Same payload as the AdMob reward event, but without ad_income.
                event.addProperty("event", "onRewardVerify");
                event.addProperty("verify",true);
                event.addProperty("amount",1);
                event.addProperty("name",1);

                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, event.toString());
            }

            @Override
            public void onRewardedVideoStarted(final MaxAd maxAd) {
                // rewarded ad started to play
                Log.d(logTag, "广告开始");
            }

            @Override
            public void onRewardedVideoCompleted(final MaxAd maxAd) {
                // rewarded ad video playback completed
                Log.d(logTag, "广告完成");
            }
        };
        rewardedAd.setListener( listener );

        // Load the first ad
        rewardedAd.loadAd();
    }

    public void init(Activity activity) {
        if (this.activity != null) {
            return;
        }

        this.activity = activity;

        Log.d(logTag, "AppLovin init Start");
        AppLovinSdk.getInstance(activity).setMediationProvider("max");
        AppLovinSdk.initializeSdk(activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Goes through the static instance; setting up the ad needs the Activity stored
                // just before in init.
                instance.setupRewardedAd();
            }
        });
    }
    public boolean isReady() {
        return rewardedAd != null && rewardedAd.isReady();
    }
    /**
     * Silent when no ad is ready, so callers check isReady first if the player should be told.
     */
    public void showRewardedAd() {
        Log.d(logTag, "开始准备显示");
        if ( rewardedAd != null && rewardedAd.isReady() ) {

            rewardedAd.showAd();
        }
    }
}

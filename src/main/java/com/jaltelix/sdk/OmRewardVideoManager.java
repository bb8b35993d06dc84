/*
 * Wraps the MitaVio rewarded video SDK and forwards its ad events to the JS side as JSON strings
 * under rewardVideoAdEvent. initialize stores the activity, adds an impression listener, starts
 * the SDK and then sets the ad listener, and it does all of this only once. Two fields tie the
 * callbacks together. rewardVerified is cleared by showRewardedVideo, set by the ended or rewarded
 * callbacks, and reported when the ad closes. lastRevenue comes from the latest impression, is
 * sent with the close event and is then zeroed. pause and resume depend on initialize having
 * stored the activity first.
 */
package com.jaltelix.sdk;

import android.app.Activity;
import android.util.Log;

import com.cooker.simulation.popular.casual.R;
import com.jaltelix.GameNativeBridge;
import com.mitavio.sdk.ImpressionData;
import com.mitavio.sdk.ImpressionDataListener;
import com.mitavio.sdk.InitCallback;
import com.mitavio.sdk.InitConfiguration;
import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.utils.model.Scene;
import com.mitavio.sdk.video.RewardedVideoAd;
import com.mitavio.sdk.video.RewardedVideoListener;

import com.google.gson.JsonObject;

/**
 * Singleton wrapper around the MitaVio rewarded video SDK that reports ad events to JS under
 * rewardVideoAdEvent.
 */
public class OmRewardVideoManager {

    /**
     * Kept so that removeImpressionListener unregisters the same instance; it stays null until
     * initialize runs.
     */
    private ImpressionDataListener impressionListener;

    /**
     * Revenue of the most recent impression, reported as ad_income on close and then reset to 0.
     */
    private double lastRevenue;
    private void registerImpressionListener() {
        impressionListener =  new ImpressionDataListener() {
            @Override
            public void onImpression(
                    com.mitavio.sdk.utils.error.Error error,
                    ImpressionData impressionData
            ) {
                // Impressions without data leave the earlier revenue in place.
                if (impressionData != null) {
                    lastRevenue = impressionData.getRevenue();
                }
            }
        };
        OmAds.addImpressionDataListener(impressionListener);
    }



    String  logTag = "OMAdManager";

    /**
     * Set only by initialize and also acts as its already-initialized guard; pause, resume and
     * initOmSdk read it.
     */
    private Activity activity;
    /** Holds our singleton instance */
    private static OmRewardVideoManager instance;
    /**
     * @return Singleton instance of OmRewardVideoManager
     */
    public static OmRewardVideoManager getInstance() {
        // Created lazily on the first call; later calls return the same object.
        if (instance == null) {
            instance = new OmRewardVideoManager();
        }

        return instance;
    }


    /**
     * True once the ended or rewarded callback has fired since the last showRewardedVideo.
     */
    private Boolean rewardVerified = false;
    /**
     * Sets one SDK-wide listener; the failed, clicked, shown and closed callbacks each send a JSON
     * object whose "event" field names the callback.
     */
    public void registerRewardedVideoListener() {
        RewardedVideoAd.setAdListener(new RewardedVideoListener() {


            @Override
            public void onRewardedVideoAvailabilityChanged(boolean success) {
                Log.d(logTag, "rewardVideo Log" + success);
            }

            @Override
            public void onRewardedVideoAdStarted(Scene scene) {
                Log.d(logTag, "rewardVideo started");

            }

            @Override
            public void onRewardedVideoAdShowFailed(Scene scene, com.mitavio.sdk.utils.error.Error error) {
                Log.d(logTag, "rewardVideo error" + error.getErrorMessage());
                JsonObject temp = new JsonObject();

                temp.addProperty("event", "onError");
                temp.addProperty("msg", error.getErrorMessage());
                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, temp.toString());
            }

            @Override
            public void onRewardedVideoAdClicked(Scene scene) {
                Log.d(logTag, "rewardVideo click");
                JsonObject temp = new JsonObject();
                temp.addProperty("event", "onAdVideoBarClick");
                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, temp.toString());
            }

            @Override
            public void onRewardedVideoAdShowed(Scene scene) {
                Log.d(logTag, "rewardVideo Log started");
                JsonObject temp = new JsonObject();
                temp.addProperty("event", "onAdShow");
                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, temp.toString());

            }

            @Override
            public void onRewardedVideoAdEnded(Scene scene) {
                Log.d(logTag, "rewardVideo complete1");

                // Reaching the end of the video counts as verified, just as the rewarded callback
                // does.
                rewardVerified = true;
            }

            @Override
            public void onRewardedVideoAdRewarded(Scene scene) {
                Log.d(logTag, "rewardVideo complete1");

                rewardVerified = true;
            }

            @Override
            public void onRewardedVideoAdClosed(Scene scene) {
                Log.d(logTag, "rewardVideo Close");

                JsonObject temp = new JsonObject();
                temp.addProperty("event", "onRewardVerify");
                // Example payload:
                // {"event":"onRewardVerify","verify":true,"amount":1,"name":1,"ad_income":0.02}.
                temp.addProperty("verify", rewardVerified);
                Integer one = 1;
                temp.addProperty("amount", one);
                temp.addProperty("name", one);
                temp.addProperty("ad_income", lastRevenue);
                Log.d(logTag, "onRewardVerify:" + String.valueOf(rewardVerified));
                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, temp.toString());
                // Zeroed after reporting, so a later close with no new impression reports 0.
                lastRevenue = 0;
            }
        });

    }

    public void removeImpressionListener() {
        OmAds.removeImpressionDataListener(impressionListener);
    }

    public  void initialize(Activity context) {
        // Repeat calls return here, so listeners are not added twice and the SDK is not started
        // twice.
        if (activity != null){
            return;
        }
        Log.d(logTag, "OM init Start");

        activity = context;
        registerImpressionListener();
        initOmSdk();
    }
    public void initOmSdk() {

        // The app key is read from resources, so activity must already be set.
        InitConfiguration initConfig = new InitConfiguration.Builder()
                .appKey(activity.getString(R.string.om_app_key))
                // 预加载广告类型
                .preloadAdTypes(OmAds.AD_TYPE.REWARDED_VIDEO)
                .build();

        // Init errors are neither logged nor sent to JS; the ad listener below is set right after
        // this call returns, without waiting for either callback.
        OmAds.init(initConfig, new InitCallback() {
            @Override
            public void onSuccess() {
                Log.d(logTag, "init OM complete");

            }

            @Override
            public void onError(com.mitavio.sdk.utils.error.Error error) {
            }
        });
        registerRewardedVideoListener();
    }


    public boolean isRewardVideoReady() {
        return RewardedVideoAd.isReady();
    }
    /**
     * pause and resume pass the stored activity, which is null before initialize.
     */
    public void pause() {
        OmAds.onPause(this.activity);
    }
    public void resume()  {
        OmAds.onResume(this.activity);
    }
    public void showRewardedVideo() {
        // Cleared before each show so that a verification left over from the previous ad is not
        // reported again.
        this.rewardVerified = false;
        RewardedVideoAd.showAd();
    }


}

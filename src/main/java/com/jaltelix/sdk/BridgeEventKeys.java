/*
 * Public static, non-final strings naming bridge events, a bridge method and an environment;
 * rewardVideoAdEvent tags every rewarded video message sent to JS.
 */
package com.jaltelix.sdk;

public class BridgeEventKeys {

    public static String rewardVideoAdEvent = "RewardVideoAd";
    public static String rewardVideoReadyEvent = "RewardVideoIsReady";
    public static String rewardVideoInitEvent = "RewardVideoInit";
    public static String haveAdSdkEvent = "HaveAdSDK";


    public static String setEnvMethod = "setEnv";
    public static String productionEnv = "production";

}

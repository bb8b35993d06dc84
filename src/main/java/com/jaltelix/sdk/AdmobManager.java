/*
 * Keeps one shared manager that loads and shows Google Mobile Ads rewarded ads for two reward
 * slots plus one bottom banner, and forwards rewarded-ad events to the script side through
 * GameNativeBridge. Each AdType ordinal is the key into adStates and the index into adUnitIds,
 * rewardedAds and, minus two, bannerViews, so enum order and list order must stay aligned. init
 * must run first because it sets the Activity that every load, show and toast uses; it also
 * preloads the check-in slot. A rewarded slot moves from NONE to LOADING to SUCCESS or FAILED, is
 * set back to NONE when shown, and reloads when the ad closes or fails to show.
 */
package com.jaltelix.sdk;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jaltelix.GameNativeBridge;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AdmobManager {

    /**
     * Ordinals double as indexes: REWARD_CHECKIN 0, REWARD_FREE 1, BANNER 2.
     */
    enum AdType {
        REWARD_CHECKIN,
        REWARD_FREE,
        BANNER;
    }
    /**
     * Stored in adStates as ordinals rather than enum values, and showAd returns that ordinal to
     * callers.
     */
    enum LoadState {
        NONE,
        LOADING,
        FAILED,
        SUCCESS
    };

    private static AdmobManager instance;
    private static String logTag = "AdmobManager";

    /**
     * Indexed by AdType ordinal; entries 0 and 1 serve the rewarded slots and entry 2 the banner.
     */
    private ArrayList<String> adUnitIds;
    /**
     * Maps AdType ordinal to LoadState ordinal; the constructor seeds all three keys, so the
     * unboxing reads in isReady, showAd and loadAd find a value.
     */
    private HashMap<Integer, Integer> adStates;
    /**
     * Two slots, one per rewarded type; null means no loaded ad is held, which loadRewardedAd
     * requires before it starts a new load.
     */
    private ArrayList<RewardedAd> rewardedAds;
    /**
     * Single slot at index 0, reached as the BANNER ordinal minus two.
     */
    private ArrayList<AdView> bannerViews;

    /**
     * Revenue of the most recent paid rewarded impression in currency units, attached to the next
     * reward event and then zeroed.
     */
    private double lastRevenue;
    private Activity activity;

    public AdmobManager() {
        activity = null;
        new AdRequest.Builder().build();

        adUnitIds = new ArrayList<String>() {{
            add("ca-app-pub-0000000000000000/0000000000");
            add("ca-app-pub-0000000000000000/0000000000");

            add("ca-app-pub-3940256099942544/6300978111");
        }};

        adStates = new HashMap<Integer, Integer>() {{
            put(AdType.REWARD_CHECKIN.ordinal(), LoadState.NONE.ordinal());
            put(AdType.REWARD_FREE.ordinal(), LoadState.NONE.ordinal());
            // BANNER starts as SUCCESS, so showAd goes straight to showBannerAd and loadAd never
            // reaches loadBanner for it.
            put(AdType.BANNER.ordinal(), LoadState.SUCCESS.ordinal());
        }};

        rewardedAds = new ArrayList<RewardedAd>() {{
            add(null);
            add(null);
        }};

        bannerViews = new ArrayList<AdView>() {{
            add(null);
        }};
    }

    /**
     * Lazily creates the shared instance; the SDK callbacks below reach the state through this
     * static field.
     */
    public static AdmobManager getInstance() {
        if (instance == null) {
            instance = new AdmobManager();
        }
        return instance;
    }

    /**
     * Only the first call takes effect; later calls, even with another Activity, return early.
     */
    public void init(Activity activity) {
        if (this.activity != null) {
            return;
        }

        this.activity = activity;

        // The per-adapter status is only printed; loading below does not wait for this callback.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    System.out.println(
                            String.format(
                                    "AdMob::onInitializationComplete:key = %s, value = %s",
                                    adapterClass, status));
                }
            }
        });

        // Only the check-in slot is preloaded here; REWARD_FREE first loads when loadAd is called
        // for it.
        loadAd(AdType.REWARD_CHECKIN);
    }

    /**
     * Does nothing but log if the slot already holds an ad, so callers must clear the slot first
     * to get a fresh load.
     */
    private void loadRewardedAd(RewardedAd rewardedAd, AdType adType, String adUnitId) {
        if (rewardedAd == null) {
            instance.adStates.put(adType.ordinal(), LoadState.LOADING.ordinal());

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(activity, adUnitId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i(logTag, "onAdFailedToLoad: " + loadAdError.getMessage());

                    // FAILED lets the next isReady or showAd call start a new load.
                    instance.adStates.put(adType.ordinal(), LoadState.FAILED.ordinal());
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd ad) {
                    Log.i(logTag, "onAdLoaded: " + ad.getResponseInfo().toString());

                    instance.adStates.put(adType.ordinal(), LoadState.SUCCESS.ordinal());
                    instance.rewardedAds.set(adType.ordinal(), ad);

                    ad.setOnPaidEventListener(new OnPaidEventListener() {
                        @Override
                        public void onPaidEvent(AdValue iValue) {
                            long micros = iValue.getValueMicros();
                            String currencyCode = iValue.getCurrencyCode();
                            int precisionType = iValue.getPrecisionType();

                            // Micros are millionths of the currency unit, e.g. 25000 micros
                            // becomes 0.025.
                            lastRevenue = micros / 1000000.0;
                        }
                    });
                }
            });
        } else {
            Log.i(logTag, "_loadRewardedAd: none");
        }
    }


    /**
     * Callbacks are set before show so each full-screen event is forwarded to the script side
     * under rewardVideoAdEvent.
     */
    private void showRewardedAd(RewardedAd rewardedAd, AdType adType) {
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                // Code to be invoked when the user clicks on an ad.
                Log.d(logTag, "点击广告");
                JsonObject event = new JsonObject();
                event.addProperty("event", "onAdVideoBarClick");

                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, event.toString());
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Code to be invoked when the ad dismissed full screen content.
                instance.rewardedAds.set(adType.ordinal(), null);
                Log.d(logTag, "广告关闭");
                // The slot was cleared just above and showAd already set the state to NONE, so
                // this call starts a fresh load; with the slot still set, loadRewardedAd would
                // only log.
                instance.loadAd(adType);

                JsonObject event = new JsonObject();
                event.addProperty("event", "onAdDismissed");
                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, event.toString());
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Code to be invoked when the ad failed to show full screen content.
                Log.d(logTag, "显示失败！！！" + adError.getMessage());
                // Same reset as on dismissal, so a failed show still leads to a reload while the
                // script side gets onError.
                instance.rewardedAds.set(adType.ordinal(), null);
                instance.loadAd(adType);

                JsonObject event = new JsonObject();
                event.addProperty("event", "onError");

                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, event.toString());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when the ad is shown.
                Log.d(logTag, "显示成功");
                JsonObject event = new JsonObject();
                event.addProperty("event", "onAdShow");

                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, event.toString());
            }
        });

        // The reward callback can run before dismissal; it clears the slot, and the dismissal
        // handler clears it again and reloads.
        rewardedAd.show(instance.activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Handle the reward.
                Log.d(logTag, "领取奖励");
                instance.rewardedAds.set(adType.ordinal(), null);

                JsonObject event = new JsonObject();
                event.addProperty("event", "onRewardVerify");
                event.addProperty("verify",true);
                event.addProperty("amount",1);
                event.addProperty("name",1);
                // Carries the revenue recorded by the paid-event listener; 0 if no paid event
                // arrived since the last reward.
                event.addProperty("ad_income", lastRevenue);

                GameNativeBridge.getInstance().sendToJs(BridgeEventKeys.rewardVideoAdEvent, event.toString());

                // Reset so the next reward does not report this impression's revenue again.
                lastRevenue = 0;
            }
        });
    }

    /**
     * Converts screen width from pixels to dp for the adaptive banner, e.g. 1080 px at density
     * 2.75 gives 392 dp after truncation.
     */
    private AdSize getAdaptiveBannerSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private void loadBanner(AdView adView, int index, String adUnitId) {

    }

    /**
     * Builds the banner, stores it in the banner slot so pause, resume and showBannerAd can reach
     * it, then anchors it at the bottom of the content view and requests an ad.
     */
    private void createBannerView() {
        final AdView adView = new AdView(activity);
        adView.setAdSize(getAdaptiveBannerSize());
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                // Code to be executed when an ad request fails.
                super.onAdFailedToLoad(error);
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                super.onAdOpened();
            }
        });

        bannerViews.set(0, adView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // addContentView layers the banner over the existing layout rather than replacing it.
        activity.addContentView(adView, layoutParams);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Meant to follow the Activity's pause and resume; empty slots are skipped.
     */
    public void pauseBanners() {
        for (AdView adView : bannerViews) {
            if (adView != null) {
                adView.pause();
            }
        }
    }

    public void resumeBanners() {
        for (AdView adView : bannerViews) {
            if (adView != null) {
                adView.resume();
            }
        }
    }

    /**
     * Creates the banner on first use; afterwards only a view marked INVISIBLE is made visible and
     * resumed, and any other visibility is left as it is.
     */
    private void showBannerAd() {
        AdView adView = bannerViews.get(0);
        if (adView == null) {
            createBannerView();
        } else if (adView.getVisibility() == View.INVISIBLE) {
            adView.setVisibility(View.VISIBLE);

            adView.resume();
        }
    }

    /**
     * Returns true only in SUCCESS; a FAILED slot starts a reload but still reports false for this
     * call.
     */
    public boolean isReady(AdType adType) {
        int nullState = adStates.get(adType.ordinal());
        if (nullState == LoadState.FAILED.ordinal()) {
            loadAd(adType);
        }

        return nullState == LoadState.SUCCESS.ordinal();
    }

    /**
     * Returns the state ordinal seen before any change, so callers compare it with
     * LoadState.SUCCESS to learn whether a show was started; any other state shows a toast naming
     * that state.
     */
    public int showAd(AdType adType) {
        int nullState = adStates.get(adType.ordinal());
        if (nullState != LoadState.SUCCESS.ordinal()) {
            String msg = "";

            if (nullState == LoadState.NONE.ordinal()) {
                msg = "广告还未准备好！";
            } else if (nullState == LoadState.LOADING.ordinal()) {
                msg = "广告正在加载中！";
            } else {
                msg = "广告加载失败";
            }

            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }

        if (nullState == LoadState.SUCCESS.ordinal()) {
            if (adType != AdType.BANNER) {
                // Setting NONE before showing keeps a second call from showing the same ad while
                // it is on screen.
                adStates.put(adType.ordinal(), LoadState.NONE.ordinal());
                showRewardedAd(rewardedAds.get(adType.ordinal()), adType);
            } else {
                showBannerAd();
            }
        } else if (nullState == LoadState.FAILED.ordinal()) {
            // After a failure the toast is shown and a new load is started in the same call.
            loadAd(adType);
        }

        return nullState;
    }

    /**
     * Acts only in NONE or FAILED, so calls made while loading or after a success are ignored.
     */
    public void loadAd(AdType adType) {
        Log.i(logTag, "loadAd: " + adType);
        int nullState = adStates.get(adType.ordinal());
        int index = adType.ordinal();

        if (nullState == LoadState.NONE.ordinal() || nullState == LoadState.FAILED.ordinal()) {
            if (adType != AdType.BANNER) {
                loadRewardedAd(rewardedAds.get(index), adType, adUnitIds.get(index));
            } else {
                // The banner's list index is its ordinal minus two, here 2 - 2 = 0.
                loadBanner(bannerViews.get(index - 2), index - 2, adUnitIds.get(index));
            }
        }
    }

    public boolean isCheckinReady() {
        return isReady(AdType.REWARD_CHECKIN);
    }
    /**
     * True when the check-in ad was ready and its show was started, not when a reward was earned.
     */
    public boolean showCheckinReward() {
        return showAd(AdType.REWARD_CHECKIN) == LoadState.SUCCESS.ordinal();
    }
}

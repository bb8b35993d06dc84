// Stand-in for the Mitavio ad SDK's entry point (the real SDK can't be had here). It keeps the impression
// listeners the app hands it and answers init from its settings; a successful init preloads the ad types its configuration names (rewarded video: RewardedVideoAd.load()).
package com.mitavio.sdk;

import android.app.Activity;

import com.mitavio.sdk.video.RewardedVideoAd;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OmAds {
    public enum AD_TYPE { REWARDED_VIDEO }

    static final List<ImpressionDataListener> impressionListeners = new CopyOnWriteArrayList<>();

    private OmAds() {
    }

    public static String getSDKVersion() {
        return "1.0.0-standin";
    }

    public static void init(InitConfiguration config, InitCallback callback) {
        if (config.appKey == null || config.appKey.isEmpty()) {
            callback.onError(new com.mitavio.sdk.utils.error.Error(1, "app key is empty"));
        } else {
            callback.onSuccess();
            if (config.preloadAdTypes.contains(AD_TYPE.REWARDED_VIDEO)) {
                RewardedVideoAd.load();
            }
        }
    }

    /** The SDK's own report of an impression (not the app's call): tells each impression listener. */
    public static void impression(ImpressionData data) {
        for (ImpressionDataListener listener : impressionListeners) {
            listener.onImpression(null, data);
        }
    }

    public static void addImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.add(listener);
    }

    public static void removeImpressionDataListener(ImpressionDataListener listener) {
        impressionListeners.remove(listener);
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}

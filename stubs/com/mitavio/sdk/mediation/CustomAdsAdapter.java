// Stand-in for the Mitavio ad SDK's base of network adapters (the real SDK can't be had here):
// each network's adapter extends it and reports through the callback it is given.
package com.mitavio.sdk.mediation;

import android.app.Activity;

import java.util.Map;

public abstract class CustomAdsAdapter {
    public abstract void loadSplashAd(Activity activity, String adUnitId, Map<String, Object> extras,
                                      SplashAdCallback callback);
}

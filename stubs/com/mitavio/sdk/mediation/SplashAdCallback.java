// Stand-in for the Mitavio ad SDK's splash ad callback (the real SDK can't be had here): what a
// network adapter reports while it initialises, loads and shows a splash ad.
package com.mitavio.sdk.mediation;

public interface SplashAdCallback {
    void onSplashAdInitSuccess();

    void onSplashAdInitFailed(AdapterError error);

    void onSplashAdLoadSuccess(Object ad);

    void onSplashAdLoadFailed(AdapterError error);

    void onSplashAdShowSuccess();

    void onSplashAdShowFailed(AdapterError error);

    void onSplashAdTick(long millisUntilFinished);

    void onSplashAdAdClicked();

    void onSplashAdDismissed();
}

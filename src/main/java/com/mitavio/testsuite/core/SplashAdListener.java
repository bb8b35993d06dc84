/*
 * Receives splash ad callbacks from a network adapter, logs each one, and relays load and show
 * results to a listener on the main handler, tagged with this handler's index. A successful init
 * is chained straight into loading the splash ad, so one handler drives init, load and show for a
 * single placement. State such as placementId, adapter, extras and the references comes from
 * BidCallbackHandler.
 */
package com.mitavio.testsuite.core;

import com.mitavio.sdk.mediation.AdapterError;
import com.mitavio.sdk.mediation.SplashAdCallback;

public class SplashAdListener extends BidCallbackHandler implements SplashAdCallback {

    @Override
    public void onSplashAdInitSuccess() {
        // Every event is logged through Logger.error, successes included.
        Logger.error(MessageBuilder.start("PlacementId: ").append(placementId)
                .append(", SplashAd Init Success").toString());
        // Loading is posted rather than called inline so it runs on the main handler's thread, and
        // it runs only while both the adapter and the activity are still present.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null && activityRef.get() != null) {
                    adapter.loadSplashAd(activityRef.get(), placementId, extras,
                            SplashAdListener.this);
                }
            }
        });
    }

    @Override
    public void onSplashAdInitFailed(final AdapterError error) {
        Logger.error(MessageBuilder.start("PlacementId: ").append(placementId)
                .append(", SplashAd Init Failed: ").append(error).toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is looked up when the task runs, not when the callback arrives, so
                // a listener that is gone by then gets nothing.
                if (listenerRef.get() != null) {
                    listenerRef.get().onLoadFailed(index, error.getCode(), error.getMessage());
                }
            }
        });
    }

    @Override
    public void onSplashAdLoadSuccess(final Object ad) {
        Logger.error(MessageBuilder.start("PlacementId: ").append(placementId)
                .append(", SplashAd Load Success").toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listenerRef.get() != null) {
                    listenerRef.get().onLoadSuccess(index, ad);
                }
            }
        });
    }

    @Override
    public void onSplashAdLoadFailed(final AdapterError error) {
        Logger.error(MessageBuilder.start("PlacementId: ").append(placementId)
                .append(", SplashAd Load Failed: ").append(error).toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listenerRef.get() != null) {
                    listenerRef.get().onLoadFailed(index, error.getCode(), error.getMessage());
                }
            }
        });
    }

    @Override
    public void onSplashAdShowSuccess() {
        Logger.error(MessageBuilder.start("PlacementId: ").append(placementId)
                .append(", SplashAd Show Success").toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listenerRef.get() != null) {
                    listenerRef.get().onShowSuccess(index);
                }
            }
        });
    }

    @Override
    public void onSplashAdShowFailed(final AdapterError error) {
        Logger.error(MessageBuilder.start("PlacementId: ").append(placementId)
                .append(", SplashAd Show Failed: ").append(error).toString());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listenerRef.get() != null) {
                    listenerRef.get().onShowFailed(index, error.getCode(), error.getMessage());
                }
            }
        });
    }

    /**
     * Tick, click and dismiss events are received but neither logged nor relayed.
     */
    @Override
    public void onSplashAdTick(long millisUntilFinished) {
    }

    @Override
    public void onSplashAdAdClicked() {
    }

    @Override
    public void onSplashAdDismissed() {

    }
}

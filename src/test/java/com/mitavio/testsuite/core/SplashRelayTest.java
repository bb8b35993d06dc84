/*
 * Checks that SplashAdListener passes a network adapter's splash results to the test callback,
 * tagged with the index 4 given to init. The callback records each result as a string in events,
 * so the list order is the order in which the callback was reached. The adapter reports the shared
 * ad object at once, so "loaded 4true" proves that the same instance arrived. The second test
 * clears the listener's listenerRef before the looper runs to show that queued results are then
 * dropped.
 */
package com.mitavio.testsuite.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mitavio.sdk.mediation.AdapterError;
import com.mitavio.sdk.mediation.CustomAdsAdapter;
import com.mitavio.sdk.mediation.SplashAdCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Splash ad results relayed from a network adapter to the test's callback. */
@RunWith(RobolectricTestRunner.class)
public class SplashRelayTest {
    private final List<String> events = new ArrayList<>();
    private final Object ad = new Object();

    private final TestCallback callback = new TestCallback() {
        @Override
        public void onLoadSuccess(int index, Object loaded) {
            events.add("loaded " + index + (loaded == ad));
        }

        @Override
        public void onLoadFailed(int index, int code, String message) {
            events.add("load failed " + index + " " + code + " " + message);
        }

        @Override
        public void onShowSuccess(int index) {
            events.add("shown " + index);
        }

        @Override
        public void onShowFailed(int index, int code, String message) {
            events.add("show failed " + index + " " + code + " " + message);
        }
    };

    /** A network adapter that fills every splash request with the same ad. */
    private final CustomAdsAdapter adapter = new CustomAdsAdapter() {
        @Override
        public void loadSplashAd(Activity activity, String adUnitId, Map<String, Object> extras,
                                 SplashAdCallback splashCallback) {
            events.add("load " + adUnitId);
            // Calls back synchronously inside loadSplashAd.
            splashCallback.onSplashAdLoadSuccess(ad);
        }
    };

    private SplashAdListener listener() {
        SplashAdListener listener = new SplashAdListener();
        // Each call builds a new activity and listener; 4 is the index that every callback string
        // carries.
        listener.init(Robolectric.buildActivity(Activity.class).setup().get(), adapter, "p1", callback, 4);
        return listener;
    }

    @Test
    public void initLoadAndShowReachTheCallback() {
        SplashAdListener listener = listener();
        listener.onSplashAdInitSuccess();
        // Nothing is recorded yet, so init success does not load at once; the load runs only when
        // the main looper idles.
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        listener.onSplashAdShowSuccess();
        listener.onSplashAdShowFailed(new AdapterError(3, "expired"));
        listener.onSplashAdLoadFailed(new AdapterError(2, "no fill"));
        // An init failure reaches the callback as a load failure carrying the init error's code
        // and message.
        listener.onSplashAdInitFailed(new AdapterError(1, "no key"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("load p1", "loaded 4true", "shown 4", "show failed 4 3 expired",
                "load failed 4 2 no fill", "load failed 4 1 no key"), events);
    }

    @Test
    public void resultsForAGoneCallbackAreDropped() {
        SplashAdListener listener = listener();
        listener.onSplashAdInitSuccess();
        listener.onSplashAdShowSuccess();
        // Cleared before the looper runs, so the init's load still reaches the adapter but the
        // queued results find no callback.
        listener.listenerRef.clear();
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter was still asked to load, but nothing reached the collected callback.
        assertEquals(List.of("load p1"), events);
    }
}

/*
 * Checks the analytics wiring reached through AppRun. start() must send one launch to AppsFlyer
 * with the SDK key resource and set b.apiKey from the app id resource. sendUserId binds the user
 * in AppsFlyer only after setEnv "production". sendEvent forwards the event name and its params,
 * as strings, to both AppsFlyer and b. sendMsgtoBugly appends a three-string entry to b.logged.
 */
package com.jaltelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.cooker.simulation.popular.casual.R;
import com.jaltelix.sdk.track.TaAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import d.d.a.b;

/** Launch tracking, setEnv + sendUserId, sendEvent, sendMsgtoBugly. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * The AppsFlyerLib instance is shared across tests, so assertions compare against sizes taken
     * before the call or read the last recorded entry.
     */
    private final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

    @Test
    public void startSendsTheLaunchAndStartsTheAgent() {
        Context app = RuntimeEnvironment.getApplication();
        // Counting the starts first makes the check independent of earlier tests: one start() adds
        // exactly one entry, found at index starts.
        int starts = appsFlyer.starts.size();
        // Cleared so that the assertion below proves start() sets the key, not an earlier test.
        b.apiKey = null;
        AppRun.start();
        assertEquals(starts + 1, appsFlyer.starts.size());
        assertEquals(app.getString(R.string.appsflyer_sdk_key), appsFlyer.starts.get(starts));
        assertEquals(app.getString(R.string.appsflyer_sdk_key), appsFlyer.devKey);
        assertEquals(app.getString(R.string.fulrry_app_Id), b.apiKey);
    }

    @Test
    public void userIsBoundInAppsFlyerOnlyInProduction() {
        AppRun.start();
        // Reset so that the nulls asserted after the "test" environment call come from this test
        // alone.
        appsFlyer.customerUserId = null;
        appsFlyer.additionalData = null;
        AppRun.send("setEnv", "test");
        AppRun.send("sendUserId", "{\"userId\":\"u1\"}");
        assertNull(appsFlyer.customerUserId);
        assertNull(appsFlyer.additionalData);

        AppRun.send("setEnv", "production");
        AppRun.send("sendUserId", "{\"userId\":\"u2\"}");
        assertEquals("u2", appsFlyer.customerUserId);
        // In production the additional data carries the account id, which is the same userId, and
        // the distinct id of the analytics instance.
        assertEquals("u2", appsFlyer.additionalData.get("ta_account_id"));
        assertEquals(TaAnalytics.getInstance("YOUR_TA_APP_ID").getDistinctId(), appsFlyer.additionalData.get("ta_distinct_id"));
        // Puts the environment back to an empty string, so the shared state no longer says
        // production for later tests.
        AppRun.send("setEnv", "");
    }

    @Test
    public void eventsAndBuglyTextReachAppsFlyerAndTheAgent() {
        AppRun.start();
        // The integer 3 in the JSON param arrives as the string "3", because both receivers get a
        // Map of strings.
        AppRun.send("sendEvent", "{\"eventName\":\"level_up\",\"param\":{\"level\":3,\"mode\":\"hard\"}}");
        Map<String, String> params = new HashMap<>();
        params.put("level", "3");
        params.put("mode", "hard");
        Object[] event = appsFlyer.events.get(appsFlyer.events.size() - 1);
        assertEquals("level_up", event[0]);
        assertEquals(params, event[1]);
        assertArrayEquals(new Object[]{"level_up", params}, b.events.get(b.events.size() - 1));

        AppRun.send("sendEvent", "{\"eventName\":\"opened\",\"param\":{}}");
        // An empty param object gives b a null map rather than an empty one.
        assertArrayEquals(new Object[]{"opened", null}, b.events.get(b.events.size() - 1));

        AppRun.send("sendMsgtoBugly", "crash in shop");
        // The text lands in b.logged as the entry "bugly", the message, and an empty third string.
        assertArrayEquals(new String[]{"bugly", "crash in shop", ""}, b.logged.get(b.logged.size() - 1));
    }
}

/*
 * Exercises rewarded video for Mitavio, Admob and AppLovin from end to end. The game's
 * RewardVideoInit, RewardVideoIsReady and RewardVideoAd messages go in through AppRun, and the
 * tests compare the exact JSON events sent back. Static fields on each ad class decide whether an
 * ad fills, is clicked, closes early or fails to show, and what revenue it reports. resetStandIns
 * puts those fields back after each test, show slices out the events one request produced, and
 * showsThenLoadsNext also checks that the next ad is ready.
 */
package com.jaltelix;

import static com.jaltelix.AppRun.last;
import static com.jaltelix.AppRun.send;
import static com.jaltelix.AppRun.sent;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.mitavio.sdk.video.RewardedVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Rewarded video for each network, from the game's messages to the events it gets back. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private static final String READY = "{\"isReady\":true}";
    private static final String NOT_READY = "{\"isReady\":false}";

    @Before
    public void start() {
        AppRun.start();
    }

    @After
    public void resetStandIns() {
        RewardedAd.fills = MaxRewardedAd.fills = RewardedVideoAd.fills = false;
        RewardedAd.clicks = MaxRewardedAd.clicks = RewardedVideoAd.clicks = false;
        RewardedAd.closesEarly = MaxRewardedAd.closesEarly = RewardedVideoAd.closesEarly = false;
        RewardedAd.showError = MaxRewardedAd.showError = RewardedVideoAd.showError = null;
        RewardedAd.revenueMicros = 0;
        RewardedVideoAd.revenue = 0;
    }

    /** Sends RewardVideoAd for name and returns the events the game got for it. */
    private static List<String> show(String name) {
        // Only events appended after this count belong to this request, so they must be sent
        // before send returns.
        int before = sent("RewardVideoAd").size();
        send("RewardVideoAd", name);
        List<String> all = sent("RewardVideoAd");
        return all.subList(before, all.size());
    }

    /** Shows name's ad, expecting these events, then the next ad is ready. */
    private static void showsThenLoadsNext(String name, String... events) {
        assertEquals(List.of(events), show(name));
        assertEquals(READY, ready(name));
    }

    private static String ready(String name) {
        send("RewardVideoIsReady", name);
        return last("RewardVideoIsReady");
    }

    @Test
    public void mitavioShowsRewardsAndLoadsTheNext() {
        RewardedVideoAd.fills = true;
        // This revenue comes back unchanged as ad_income in the reward event.
        RewardedVideoAd.revenue = 0.02;
        send("RewardVideoInit", "Mitavio");
        assertEquals(READY, ready("Mitavio"));

        RewardedVideoAd.clicks = true;
        showsThenLoadsNext("Mitavio", "{\"event\":\"onAdShow\"}", "{\"event\":\"onAdVideoBarClick\"}",
                "{\"event\":\"onRewardVerify\",\"verify\":true,\"amount\":1,\"name\":1,\"ad_income\":0.02}");

        // Closed before the end: no reward. Unknown names show the Mitavio ad but are never ready.
        RewardedVideoAd.clicks = false;
        RewardedVideoAd.closesEarly = true;
        // Element 1 is the reward event, because onAdShow comes first and no click event is sent
        // without clicks.
        assertEquals("{\"event\":\"onRewardVerify\",\"verify\":false,\"amount\":1,\"name\":1,\"ad_income\":0.02}",
                show("Unity").get(1));
        assertEquals(NOT_READY, ready("Unity"));

        RewardedVideoAd.showError = "no fill";
        // A show error yields one onError event carrying the error text as msg.
        assertEquals(List.of("{\"event\":\"onError\",\"msg\":\"no fill\"}"), show("Mitavio"));
    }

    @Test
    public void admobRetriesAFailedLoadThenShowsRewardsAndLoadsTheNext() {
        send("RewardVideoInit", "Admob");
        // With nothing filled, the show emits no events and only the load-failure toast appears.
        assertEquals(List.of(), show("Admob"));
        assertEquals("广告加载失败", ShadowToast.getTextOfLatestToast());
        RewardedAd.fills = true;
        assertEquals(NOT_READY, ready("Admob"));
        // The first query after filling is turned on still answers not ready, and only the second
        // answers ready.
        assertEquals(READY, ready("Admob"));

        // Micros are divided by a million, so 12 500 becomes ad_income 0.0125.
        RewardedAd.revenueMicros = 12_500;
        RewardedAd.clicks = true;
        // Unlike Mitavio and AppLovin here, Admob also sends onAdDismissed after the reward.
        showsThenLoadsNext("Admob", "{\"event\":\"onAdShow\"}", "{\"event\":\"onAdVideoBarClick\"}",
                "{\"event\":\"onRewardVerify\",\"verify\":true,\"amount\":1,\"name\":1,\"ad_income\":0.0125}",
                "{\"event\":\"onAdDismissed\"}");
        RewardedAd.showError = "internal";
        // Admob's onError carries no msg, and a failed show still leaves the next ad ready.
        showsThenLoadsNext("Admob", "{\"event\":\"onError\"}");
    }

    @Test
    public void appLovinRetriesAfterItsDelayThenShowsRewardsAndLoadsTheNext() {
        AppRun.runtime().deliver("RewardVideoInit", "AppLovin");
        // Asked before the SDK has finished initialising: nothing plays and it is not ready.
        AppRun.runtime().deliver("RewardVideoAd", "AppLovin");
        assertEquals(NOT_READY, ready("AppLovin"));
        // The show request made before initialising finished produced no event.
        assertEquals(List.of(), sent("RewardVideoAd"));
        MaxRewardedAd.fills = true;
        // At 1999 ms of main-looper time the ad is still not ready, and after one more
        // millisecond, 2000 in all, the delayed retry has loaded it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(NOT_READY, ready("AppLovin"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(READY, ready("AppLovin"));

        MaxRewardedAd.clicks = true;
        // AppLovin's reward event has no ad_income field.
        showsThenLoadsNext("AppLovin", "{\"event\":\"onAdShow\"}", "{\"event\":\"onAdVideoBarClick\"}",
                "{\"event\":\"onRewardVerify\",\"verify\":true,\"amount\":1,\"name\":1}");
        MaxRewardedAd.showError = "internal";
        showsThenLoadsNext("AppLovin", "{\"event\":\"onError\"}");
    }

    @Test
    public void haveAdSdkKnowsTheListedNetworks() {
        for (String name : AdNetworkNames.adNetworks) {
            send("HaveAdSDK", name);
            // The network name is the failure message, so a failing entry names itself.
            assertEquals(name, "{\"isHave\":true}", last("HaveAdSDK"));
        }
        // A name outside the list answers isHave false.
        send("HaveAdSDK", "Unity");
        assertEquals("{\"isHave\":false}", last("HaveAdSDK"));
    }
}

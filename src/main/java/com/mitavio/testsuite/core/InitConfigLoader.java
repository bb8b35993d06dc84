/*
 * Fetches the test suite's app configuration over HTTP and turns the JSON reply into an AppConfig.
 * fetchConfig builds the request from the device id, the session's app key and the SDK version,
 * checks the response and hands the body to parseConfig. parseConfig fills the app fields, the ad
 * network list, the mediation list and the placement list. Any failure along the way ends in a
 * null result, and missing JSON arrays leave the matching AppConfig lists null rather than empty.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;

import com.mitavio.sdk.OmAds;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitConfigLoader {

    /**
     * Blocks on network I/O, so it must run off the main thread.
     */
    @WorkerThread
    public static AppConfig fetchConfig(Context context) {
        String did = ManifestInfo.getDeviceId();
        // The id lookup with no arguments is tried first, then the context-based one. If both are
        // empty the query ends with an empty did value.
        if (TextUtils.isEmpty(did)) {
            did = ManifestInfo.getDeviceId(context);
        }
        // The app key comes from the SessionManager singleton and is appended as is, so it must
        // already be set.
        String appKey = SessionManager.getInstance().appKey;
        if (TextUtils.isEmpty(did)) {
            did = "";
        }
        // The system property adsuite.ts.configUrl, when set, replaces the config server's address.
        String url = MessageBuilder.start(System.getProperty("adsuite.ts.configUrl",
                "https://s.adsuite.example/ts/init") + "?v=2&sdkv=")
                .append(OmAds.getSDKVersion())
                .append("&k=")
                .append(appKey)
                .append("&did=")
                .append(did)
                .toString();
        HttpRequest.Builder builder = HttpClient.newBuilder();
        builder.url = url;
        // Waits up to 30 s to connect and 60 s for the reply.
        builder.connectTimeout = 30000;
        builder.readTimeout = 60000;
        HttpResponse response = builder.execute();
        try {
            // Each failed check logs its reason and returns null: no response, any status other
            // than 200, or an empty UTF-8 body.
            if (response == null) {
                Log.e("AdSuiteTS", "TestSuite Init Failed: response = null");
                return null;
            }
            if (response.code != HttpURLConnection.HTTP_OK) {
                Log.e("AdSuiteTS", "TestSuite Init Failed: response code is " + response.code);
                return null;
            }
            String body = new String(response.body.bytes(), "UTF-8");
            if (TextUtils.isEmpty(body)) {
                Log.e("AdSuiteTS", "TestSuite Init Failed: response is empty");
                return null;
            }
            return parseConfig(body);
        } catch (Throwable t) {
            t.printStackTrace();
            Log.e("AdSuiteTS", "TestSuite Init Failed: " + t.getMessage());
        } finally {
            // Closes the response whatever the outcome; a failing close is ignored so it cannot
            // replace the result.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {

                }
            }
        }
        return null;
    }

    /**
     * Only the JSONObject constructor throws, on a body that is not a JSON object. Every field
     * uses an opt getter, so a missing string becomes an empty string and a missing number becomes
     * -1.
     */
    public static AppConfig parseConfig(String body) throws JSONException {
        AppConfig config = new AppConfig();
        JSONObject jsonObject = new JSONObject(body);
        config.appId = jsonObject.optString("appId");
        config.platform = jsonObject.optInt("plat", -1);
        config.appName = jsonObject.optString("appName");
        JSONArray adNetworks = jsonObject.optJSONArray("adns");
        ArrayList<AppConfig.AdNetworkInfo> adNetworkInfos = null;
        // Absent or empty arrays leave the list null, and entries that are not objects are
        // skipped.
        if (adNetworks != null && adNetworks.length() > 0) {
            int size = adNetworks.length();
            adNetworkInfos = new ArrayList<>(size);
            JSONObject adNetworkItem = null;
            AppConfig.AdNetworkInfo adNetworkInfo;
            for (int i = 0; i < size; i++) {
                adNetworkItem = adNetworks.optJSONObject(i);
                if (adNetworkItem == null) {
                    continue;
                }
                adNetworkInfo = new AppConfig.AdNetworkInfo();
                adNetworkInfo.id = adNetworkItem.optInt("id", -1);
                adNetworkItem.optString("n");
                adNetworkInfo.description = adNetworkItem.optString("descn");
                adNetworkInfo.adType = adNetworkItem.optInt("adtype", -1);
                JSONArray placementAds = adNetworkItem.optJSONArray("adpvs");
                ArrayList<AppConfig.AdNetworkInfo.PlacementAdInfo> placementAdInfos = null;
                // An array whose elements are all non-objects gives an empty list, not null.
                if (placementAds != null && placementAds.length() > 0) {
                    int len = placementAds.length();
                    placementAdInfos = new ArrayList<>(len);
                    AppConfig.AdNetworkInfo.PlacementAdInfo ad = null;
                    JSONObject placementAdItem = null;
                    for (int j = 0; j < len; j++) {
                        placementAdItem = placementAds.optJSONObject(j);
                        if (placementAdItem != null) {
                            ad = new AppConfig.AdNetworkInfo.PlacementAdInfo();
                            ad.value = placementAdItem.optString("adpv");
                            JSONArray adNetworkValues = placementAdItem.optJSONArray("adnvs");
                            // Network values are collected as strings in array order; when adnvs
                            // is absent, the networks field is not set.
                            if (adNetworkValues != null && adNetworkValues.length() > 0) {
                                ArrayList<String> networks = new ArrayList<>();
                                ad.networks = networks;
                                for (int k = 0; k < adNetworkValues.length(); k++) {
                                    String value = adNetworkValues.optString(k);
                                    networks.add(value);
                                }
                            }
                        } else {
                            ad = null;
                        }
                        if (ad != null) {
                            placementAdInfos.add(ad);
                        }
                    }
                }
                adNetworkInfo.placementAdInfos = placementAdInfos;
                adNetworkInfos.add(adNetworkInfo);
            }
        }
        config.adNetworks = adNetworkInfos;
        JSONArray mediations = jsonObject.optJSONArray("ms");
        ArrayList<AppConfig.MediationInfo> mediationInfos = null;
        if (mediations != null && mediations.length() > 0) {
            mediationInfos = new ArrayList<>();
            JSONObject mediationItem = null;
            AppConfig.MediationInfo mediationInfo = null;
            int size = mediations.length();
            for (int i = 0; i < size; i++) {
                mediationItem = mediations.optJSONObject(i);
                if (mediationItem == null) {
                    continue;
                }
                mediationInfo = new AppConfig.MediationInfo();
                mediationInfo.id = mediationItem.optInt("id", -1);
                mediationItem.optString("n");
                mediationInfo.key = mediationItem.optString("k");
                mediationInfos.add(mediationInfo);
            }
        }
        config.mediations = mediationInfos;
        JSONArray placements = jsonObject.optJSONArray("pls");
        ArrayList<AppConfig.PlacementInfo> placementInfos = null;
        if (placements != null && placements.length() > 0) {
            placementInfos = new ArrayList<>();
            JSONObject placementItem = null;
            AppConfig.PlacementInfo placementInfo = null;
            int size = placements.length();
            for (int i = 0; i < size; i++) {
                placementItem = placements.optJSONObject(i);
                if (placementItem == null) {
                    continue;
                }
                placementInfo = new AppConfig.PlacementInfo();
                int type = placementItem.optInt("t", -1);
                Set<Integer> adTypes = AdTypes.adTypes;
                // The allowed placement types live in the shared static AdTypes.adTypes. They
                // are seeded with 0 to 4 only when the set is null or empty, so values already
                // there are kept.
                if (adTypes == null) {
                    adTypes = AdTypes.adTypes = new HashSet<>();
                }
                if (adTypes.isEmpty()) {
                    adTypes.add(0);
                    adTypes.add(1);
                    adTypes.add(2);
                    adTypes.add(3);
                    adTypes.add(4);
                }
                // Placements with any other type are dropped: "t": 7, or a missing t read as -1,
                // skips the entry, while "t": 2 keeps it.
                if (!adTypes.contains(type)) {
                    continue;
                }
                placementInfo.id = placementItem.optInt("id", -1);
                placementInfo.type = placementItem.optInt("t", -1);
                placementInfo.placement = placementItem.optString("n");
                JSONArray instances = placementItem.optJSONArray("ins");
                ArrayList<AppConfig.PlacementInfo.InstanceInfo> instanceInfos = null;
                if (instances != null && instances.length() > 0) {
                    instanceInfos = new ArrayList<>();
                    JSONObject instanceItem = null;
                    int instSize = instances.length();
                    AppConfig.PlacementInfo.InstanceInfo instanceInfo = null;
                    for (int j = 0; j < instSize; j++) {
                        instanceItem = instances.optJSONObject(j);
                        if (instanceItem == null) {
                            continue;
                        }
                        instanceInfo = new AppConfig.PlacementInfo.InstanceInfo();
                        instanceInfo.id = instanceItem.optInt("id", -1);
                        instanceInfo.key = instanceItem.optString("k");
                        instanceInfo.mediationType = instanceItem.optInt("m", -1);
                        instanceInfo.name = instanceItem.optString("n");
                        // A missing hb gives 0, since optInt without a fallback returns 0.
                        instanceInfo.headerBidding = instanceItem.optInt("hb");
                        instanceItem.optLong("hbt");
                        instanceInfos.add(instanceInfo);
                    }
                }
                placementInfo.instances = instanceInfos;
                placementInfos.add(placementInfo);
            }
        }
        config.placements = placementInfos;
        return config;
    }

}

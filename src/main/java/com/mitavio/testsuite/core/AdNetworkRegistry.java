/*
 * Keeps two static tables keyed by the same integer network ids. One maps each id to a class name
 * plus either a field name or a chain of method names; the other maps each id to a drawable icon.
 * `readSdkVersion` loads the named class by reflection and calls the chain to get a version
 * string, and returns an empty string whenever that fails. Both tables are filled once in the
 * static initializer and are then read from other classes. Ids such as 9, 10, 16, 18 and 20 to 22
 * are absent, so lookups on those keys find no entry.
 */
package com.mitavio.testsuite.core;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.mitavio.testsuite.R;

import java.lang.reflect.Method;

public class AdNetworkRegistry {

    /**
     * Each value holds the class to load and the reflective path to its version: either a field
     * name with null methods, or an empty field name with one or more method names.
     */
    public final static SparseArray<NetworkInfo> networks;
    /**
     * Icons use the same keys as `networks`; `SparseIntArray.get` returns 0 for an id that has no
     * icon here.
     */
    public final static SparseIntArray versionIcons;

    static {
        networks = new SparseArray<>();
        networks.put(1, new NetworkInfo("com.adtbid.sdk.AdTimingAds", "", new String[]{"getSDKVersion"}));
        networks.put(2, new NetworkInfo("com.google.android.gms.ads.MobileAds", "", new String[]{"getVersion"}));
        networks.put(3, new NetworkInfo("com.facebook.ads.BuildConfig", "VERSION_NAME", null));
        networks.put(4, new NetworkInfo("com.unity3d.ads.UnityAds", "", new String[]{"getVersion"}));
        networks.put(5, new NetworkInfo("com.vungle.warren.BuildConfig", "VERSION_NAME", null));
        networks.put(6, new NetworkInfo("com.qq.e.comm.managers.status.SDKStatus", "", new String[]{"getSDKVersion"}));
        networks.put(7, new NetworkInfo("com.adcolony.sdk.AdColony", "", new String[]{"getSDKVersion"}));
        networks.put(8, new NetworkInfo("com.applovin.sdk.AppLovinSdk", "VERSION", null));
        networks.put(11, new NetworkInfo("com.tapjoy.Tapjoy", "", new String[]{"getVersion"}));
        networks.put(12, new NetworkInfo("com.chartboost.sdk.Chartboost", "", new String[]{"getSDKVersion"}));
        // Two-step chain: the static `getAdManager()` result is then asked for `getSDKVersion()`,
        // so the version comes from the returned object rather than from the class.
        networks.put(13, new NetworkInfo("com.bytedance.sdk.openadsdk.TTAdSdk", "", new String[]{"getAdManager", "getSDKVersion"}));
        networks.put(14, new NetworkInfo("com.mbridge.msdk.out.MBConfiguration", "SDK_VERSION", null));
        networks.put(15, new NetworkInfo("com.ironsource.mediationsdk.utils.IronSourceUtils", "", new String[]{"getSDKVersion"}));
        networks.put(17, new NetworkInfo("com.chartboost.heliumsdk.HeliumSdk", "", new String[]{"getVersion"}));
        networks.put(19, new NetworkInfo("com.mitavio.sdk.adn.OmAdNetwork", "", new String[]{"getSDKVersion"}));
        networks.put(23, new NetworkInfo("net.pubnative.lite.sdk.HyBid", "", new String[]{"getHyBidVersion"}));
        networks.put(24, new NetworkInfo("admost.sdk.BuildConfig", "VERSION_NAME", null));

        versionIcons = new SparseIntArray();
        versionIcons.put(1, R.drawable.adts_adn_adtiming);
        versionIcons.put(2, R.drawable.adts_adn_admob);
        versionIcons.put(3, R.drawable.adts_adn_facebook);
        versionIcons.put(4, R.drawable.adts_adn_unityads);
        versionIcons.put(5, R.drawable.adts_adn_vungle);
        versionIcons.put(6, R.drawable.adts_adn_tencent);
        versionIcons.put(7, R.drawable.adts_adn_adcolony);
        versionIcons.put(8, R.drawable.adts_adn_applovin);
        versionIcons.put(11, R.drawable.adts_adn_tapjoy);
        versionIcons.put(12, R.drawable.adts_adn_chartboost);
        versionIcons.put(13, R.drawable.adts_adn_pangle);
        versionIcons.put(14, R.drawable.adts_adn_mintegral);
        versionIcons.put(15, R.drawable.adts_adn_ironsource);
        versionIcons.put(17, R.drawable.adts_ad_helium);
        versionIcons.put(19, R.drawable.adts_adn_crosspromote);
        versionIcons.put(23, R.drawable.adts_adn_pubnative);
        versionIcons.put(24, R.drawable.adts_adn_admost);
    }

    /**
     * Walks `methodNames` in order and converts the final return value to text. Every exception
     * and error, including a missing SDK class, ends in the empty string, so callers cannot tell
     * "not installed" from "no version".
     */
    public static String readSdkVersion(NetworkInfo network) {
        try {
            // `Class.forName` throws `ClassNotFoundException` when that SDK is not on the
            // classpath; the catch below turns this into "".
            Class clazz = Class.forName(network.className);
            String[] methodNames = network.methodNames;
            if (methodNames == null || methodNames.length == 0) {
                return "";
            }
            // The first method is static; each following one is called on the previous result
            Object result = null;
            for (int i = 0; i < methodNames.length; i++) {
                String methodName = methodNames[i];
                if (i == 0) {
                    // `getMethod` finds only public, no-argument methods, and `invoke(null)` needs
                    // the first one to be static.
                    Method method = clazz.getMethod(methodName);
                    result = method.invoke(null);
                } else {
                    // A null result from an earlier step makes this throw `NullPointerException`,
                    // which is caught and gives "".
                    Method method = result.getClass().getMethod(methodName);
                    result = method.invoke(result);
                }
            }
            // A non-string result, such as an Integer, becomes text through `toString`.
            return result == null ? "" : result.toString();
        } catch (Throwable e) {
            //ignore
        }
        return "";
    }

    /**
     * Plain holder of the three lookup values; the constructor stores the given array reference as
     * it is.
     */
    public static class NetworkInfo {
        public final String[] methodNames;
        public final String versionField;
        public final String className;

        public NetworkInfo(String className, String versionField, String[] methodNames) {
            this.className = className;
            this.versionField = versionField;
            this.methodNames = methodNames;
        }
    }

}

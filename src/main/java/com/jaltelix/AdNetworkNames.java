/*
 * Holds a fixed, ordered list of three ad network names.
 */
package com.jaltelix;

public class AdNetworkNames {
    // Android 广告平台顺序
    public static final String[] adNetworks = {
            "Admob",
            "AppLovin",
            "Mitavio",
    };
}

// Stand-in for the ad networks AppsFlyer's ad revenue module wraps (it can't be had here).
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdRevenueWrapperType {
    GOOGLE_ADMOB
}

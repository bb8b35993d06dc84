// Stand-in for AppLovin MAX's MaxAd (AppLovin SDK, which can't be had here): one served ad.
package com.applovin.mediation;

public interface MaxAd {
}

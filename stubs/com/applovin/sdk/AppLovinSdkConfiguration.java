// Stand-in for AppLovin's AppLovinSdkConfiguration (AppLovin SDK): what the SDK's start-up hands back.
package com.applovin.sdk;

public interface AppLovinSdkConfiguration {
}

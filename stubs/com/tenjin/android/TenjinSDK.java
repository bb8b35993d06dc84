// Stand-in for the Tenjin SDK (Tenjin and its server can't be had here): keeps the API key, the app
// store and how often it was connected.
package com.tenjin.android;

import android.content.Context;

public final class TenjinSDK {
    public enum AppStoreType {
        googleplay
    }

    private static TenjinSDK instance;

    public final String apiKey;
    public volatile AppStoreType appStore;
    public volatile int connects;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK(apiKey);
        }
        return instance;
    }

    public void setAppStore(AppStoreType store) {
        appStore = store;
    }

    public void connect() {
        connects++;
    }
}

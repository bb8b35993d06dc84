// Stand-in for the Tenjin SDK (Tenjin and its server can't be had here): one instance whose store
// setting and connect reach no server.
package com.tenjin.android;

import android.content.Context;

public final class TenjinSDK {
    public enum AppStoreType {
        googleplay
    }

    private static TenjinSDK instance;

    private TenjinSDK() {
    }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new TenjinSDK();
        }
        return instance;
    }

    public void setAppStore(AppStoreType store) {
    }

    public void connect() {
    }
}

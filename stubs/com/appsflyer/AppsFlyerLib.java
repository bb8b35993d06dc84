// Stand-in for the AppsFlyer SDK (AppsFlyer and its server can't be had here). It keeps what the app
// gives it where a run can read it: the dev key and settings from init, each start (launch) and each
// logged event in order, the customer user id and the additional data. It takes each start and event
// as the server would and tells the request listener onSuccess.
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public volatile String devKey;
    public volatile boolean waitForCustomerUserId;
    public volatile String customerUserId;
    public volatile Map<String, Object> additionalData;
    /** The dev key of each start, in order. */
    public final List<String> starts = new CopyOnWriteArrayList<>();
    /** Each logged event, in order, as {name, values}. */
    public final List<Object[]> events = new CopyOnWriteArrayList<>();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String key, Object conversionListener, Context context) {
        devKey = key;
    }

    public void setDebugLog(boolean enabled) {
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    public void setAdditionalData(Map<String, Object> data) {
        additionalData = new HashMap<>(data);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void start(Context context, String key, AppsFlyerRequestListener listener) {
        starts.add(key);
        listener.onSuccess();
    }

    public void logEvent(Context context, String name, Map<String, Object> values, AppsFlyerRequestListener listener) {
        events.add(new Object[]{name, new HashMap<>(values)});
        listener.onSuccess();
    }
}

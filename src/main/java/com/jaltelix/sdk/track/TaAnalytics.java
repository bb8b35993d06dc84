package com.jaltelix.sdk.track;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import i.a.a.a;

/**
 * 数数统计：本机安装的访客ID (distinct id)
 */
public class TaAnalytics {
    private static final Map<String, TaAnalytics> instances = new HashMap<>();
    private static Context context;

    private final String appId;

    private TaAnalytics(String appId) {
        this.appId = appId;
    }

    /**
     * Must run before getDistinctId; MainActivity's start calls it through TrackManager.onLaunch.
     * The runtime is the game's, which this statistics part does not reach into.
     */
    public static void init(a core, Activity activity) {
        context = activity.getApplicationContext();
    }

    public static synchronized TaAnalytics getInstance(String appId) {
        TaAnalytics instance = instances.get(appId);
        if (instance == null) {
            instance = new TaAnalytics(appId);
            instances.put(appId, instance);
        }
        return instance;
    }

    /**
     * An id for this install: made once and kept, so it stays the same across starts.
     */
    public synchronized String getDistinctId() {
        SharedPreferences preferences = context.getSharedPreferences("ta_" + appId, Context.MODE_PRIVATE);
        String distinctId = preferences.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            preferences.edit().putString("distinct_id", distinctId).apply();
        }
        return distinctId;
    }
}

/*
 * Bid callback carrying the context of one bid request: the activity and listener are held by weak
 * references so a pending callback does not keep them alive, next to the adapter, placement id and
 * index set by init. Both callback methods ignore their result.
 */
package com.mitavio.testsuite.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mitavio.sdk.bid.BidResponse;
import com.mitavio.sdk.mediation.BidCallback;
import com.mitavio.sdk.mediation.CustomAdsAdapter;

import java.lang.ref.WeakReference;
import java.util.Map;

public class BidCallbackHandler implements BidCallback {

    public WeakReference<Activity> activityRef;
    public WeakReference<TestCallback> listenerRef;
    public CustomAdsAdapter adapter;
    public String placementId;
    public int index;
    public Map<String, Object> extras;

    /**
     * One handler for the whole class, bound to the main looper when the class loads.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public void init(Activity activity, CustomAdsAdapter adapter,
              String placementId, TestCallback listener, int index) {
        this.activityRef = new WeakReference<>(activity);
        this.listenerRef = new WeakReference<>(listener);
        this.adapter = adapter;
        this.placementId = placementId;
        this.index = index;
    }

    @Override
    public void onBidSuccess(BidResponse response) {
    }

    @Override
    public void onBidFailed(String reason) {
    }
}

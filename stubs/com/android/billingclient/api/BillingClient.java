// Stand-in for Play Billing's BillingClient (Play Billing Library, which can't be had here). It
// never takes payment. What a run gives it (static): store, the store's products (SkuDetails: id,
// price, price in micros, currency). A purchase flow for a listed product ends unpaid: the
// listener gets USER_CANCELED and nothing is owned; an unlisted product gives ITEM_UNAVAILABLE.
// The owned list is empty, and consuming any token gives ITEM_NOT_OWNED. Callbacks come on the
// main thread after the call returns.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {
    public static final List<SkuDetails> store = new CopyOnWriteArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored in this stub, unlike the real builder, which keeps it to bind to the
     * Play Store's billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * Setup here always succeeds and onBillingServiceDisconnected is never called, whereas the
     * real client can report a failed setup or a later disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        later(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skusList) {
            for (SkuDetails product : store) {
                if (product.getSku().equals(sku)) {
                    found.add(product);
                }
            }
        }
        later(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        boolean listed = false;
        for (SkuDetails product : store) {
            listed |= product.getSku().equals(sku);
        }
        if (!listed) {
            BillingResult unavailable = result(BillingResponseCode.ITEM_UNAVAILABLE, "Item is not available");
            later(() -> listener.onPurchasesUpdated(unavailable, null));
            return unavailable;
        }
        later(() -> listener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "User canceled, unpaid"), null));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener purchasesListener) {
        later(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), new ArrayList<>()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
        BillingResult answer = result(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned");
        later(() -> consumeListener.onConsumeResponse(answer, params.purchaseToken));
    }
}

// Stand-in for Play Billing's SkuDetails: one product of the store, as a run gives it to
// BillingClient.store (id, price text, price in micros, currency).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built from separate fields, unlike Play Billing's SkuDetails, which parses a JSON string;
 * getOriginalJson rebuilds JSON always typed in-app.
 */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    public SkuDetails(String sku, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("productId", sku).put("type", BillingClient.SkuType.INAPP)
                    .put("price", price).put("price_amount_micros", priceAmountMicros)
                    .put("price_currency_code", priceCurrencyCode).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

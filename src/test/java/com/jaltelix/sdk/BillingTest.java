/*
 * Drives the billing handlers through AppRun.send and reads the replies with AppRun.last and
 * AppRun.sent. Each test starts with two SKUs in the static BillingClient.store, and the store is
 * cleared afterwards so that products never carry over between tests. The first test covers
 * listing, a purchase that ends unpaid, consumption and the order check. The second test calls the
 * manager's purchases listener directly with an OK result.
 */
package com.jaltelix.sdk;

import static com.jaltelix.AppRun.last;
import static com.jaltelix.AppRun.send;
import static com.jaltelix.AppRun.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Billing through the Play store stand-in, which never takes payment. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Before
    public void start() {
        // The third argument is echoed unchanged as discountPrice in the listing; 990_000 equals
        // 0.99 × 1,000,000.
        BillingClient.store.add(new SkuDetails("gems", "$0.99", 990_000, "USD"));
        BillingClient.store.add(new SkuDetails("coins", "€1,99", 1_990_000, "EUR"));
        com.jaltelix.AppRun.start();
    }

    @After
    public void emptyStore() {
        BillingClient.store.clear();
    }

    @Test
    public void listsProductsAndBuyingEndsUnpaidWithNothingOwned() throws Exception {
        // "gone" has no SKU in the store, so the reply lists only gems and coins, in the order
        // they were asked for.
        send("getSkuList", "gems,coins,gone");
        assertEquals("[{\"produceId\":\"gems\",\"price\":\"$0.99\",\"discountPrice\":990000,\"price_currency_code\":\"USD\"}, "
                + "{\"produceId\":\"coins\",\"price\":\"€1,99\",\"discountPrice\":1990000,\"price_currency_code\":\"EUR\"}]",
                last("getSkuList"));

        send("skuBuyRqst", "gems");
        // An unpaid purchase replies code 1 and shows the "Goods Error" toast.
        assertEquals("{\"code\":1}", last("skuBuyRqst"));
        assertEquals("Goods Error", ShadowToast.getTextOfLatestToast());
        // An unknown SKU shows "No Goods" and sends no reply, so the skuBuyRqst reply count stays
        // at 1.
        send("skuBuyRqst", "gone");
        assertEquals("No Goods", ShadowToast.getTextOfLatestToast());
        assertEquals(1, sent("skuBuyRqst").size());

        // Consuming a token that belongs to no purchase replies code 8. Checking orders with
        // nothing owned replies an empty array.
        send("consumeSku", "token-of-nothing");
        assertEquals("{\"code\":8}", last("consumeSku"));
        send("checkOrderState", "");
        assertEquals("[]", last("checkOrderState"));
    }

    @Test
    public void aPaidPurchaseRepliesItsOrder() throws Exception {
        // The store stand-in never takes payment: this test plays the store that reports a paid
        // purchase to the app's listener, as Play would after payment.
        Purchase purchase = new Purchase("coins", "GPA.1234", "token-1");
        // An OK result with one purchase makes the manager reply to skuBuyRqst with code 0, along
        // with the order id and token of that purchase.
        BillingManager.getInstance().purchasesListener.onPurchasesUpdated(
                new BillingResult(BillingClient.BillingResponseCode.OK, ""), java.util.Collections.singletonList(purchase));
        JSONObject bought = new JSONObject(last("skuBuyRqst"));
        assertEquals(0, bought.getInt("code"));
        // For produceId, only containment of the SKU id is checked.
        assertTrue(bought.getString("produceId").contains("coins"));
        assertEquals("GPA.1234", bought.getString("orderId"));
        assertEquals("token-1", bought.getString("skuDetailsToken"));
    }
}

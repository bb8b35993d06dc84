/*
 * Wraps the Google Play Billing client for in-app products: it connects to the store, fetches
 * product details, launches purchases, lists owned purchases and consumes them, sending each
 * result as JSON text to the script side through GameNativeBridge. init must run first because it
 * creates the lists and the BillingClient that every other method uses. Purchase results arrive
 * asynchronously in the shared PurchasesUpdatedListener, not as return values of launchPurchase.
 * Connection attempts are counted in retryCount, which caps reconnects and is reset when setup
 * succeeds; skuList remembers the last requested products so they are queried again after a
 * connection.
 */
package com.jaltelix.sdk;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jaltelix.GameNativeBridge;
import com.jaltelix.ToastUtil;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingManager {
    private static BillingManager instance;

    String logTag = "BillingManager";
    /**
     * Counts connection attempts since the last successful setup; connect gives up once it exceeds
     * 2.
     */
    private int retryCount = 0;

    private Activity activity;
    private List<String> skuList = null;
    /**
     * Product details gathered from query responses; launchPurchase looks SKUs up here.
     */
    private List<SkuDetails> skuDetailsList;
    PurchasesUpdatedListener purchasesListener;
    BillingClient billingClient;

    public static BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    private void initBillingClient() {
        Log.d(logTag, "Bill Start Init");

        // For an OK result, fields from each PURCHASED purchase are written into one shared
        // object, so with several purchases the last one's values remain; an OK result with no
        // purchased item, such as only pending ones, sends an empty object. Any other result sends
        // just the code and shows a toast.
        purchasesListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                Log.d(logTag, "Bill Result Code:" + billingResult.getResponseCode() + " Msg:" +billingResult.getDebugMessage());

                JSONObject jsonObject = new JSONObject();

                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list!=null){
                    for(Purchase  purchase : list){
                        if(purchase.getPurchaseState()== Purchase.PurchaseState.PURCHASED){
                            Log.d(logTag,"buy succes" + purchase.toString());
                            try  {
                                jsonObject.put("code", billingResult.getResponseCode());
                                jsonObject.put("produceId", purchase.getSkus());
                                jsonObject.put("orderId", purchase.getOrderId());
                                jsonObject.put("skuDetailsToken", purchase.getPurchaseToken());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }else{

                    try {
                        jsonObject.put("code", billingResult.getResponseCode());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ToastUtil.showToast(activity, "Goods Error");
                }

                // One message goes out per update, whichever branch ran.
                GameNativeBridge.getInstance().sendToJs("skuBuyRqst", jsonObject.toString());
            }
        };

        // Pending purchases must be enabled for the billing client to build.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesListener)
                .enablePendingPurchases()
                .build();
    }

    /**
     * Linear search in the cached details, so a SKU is only found after querySkuDetails has
     * received its response; the outcome of a launched purchase is delivered to purchasesListener.
     */
    public void launchPurchase(String skuId) {
        SkuDetails skuDetails = null;
        for (SkuDetails sku : skuDetailsList) {
            Log.d(logTag, sku.getSku());
            if (sku.getSku().equals(skuId)) {
                skuDetails = sku;
                break;
            }
        }

        if (skuDetails == null) {
            ToastUtil.showToast(activity, "No Goods");
            return;
        }

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();

        // OK here only means the purchase screen was launched, not that payment completed.
        int response = billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
        if (response == BillingClient.BillingResponseCode.OK) {
            Log.d(logTag, "buy succes");
        }
    }

    /**
     * Reports owned in-app purchases as a JSON-style array under checkOrderState; an entry whose
     * fields fail to build is left out.
     */
    public void queryPurchases() {
        Log.d(logTag, "check checkSku");
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                List<JSONObject> orderMsgList = new ArrayList<>();

                for(Purchase purchase : list){
                    Log.d(logTag, purchase.toString());

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("produceId", purchase.getSkus());
                        jsonObject.put("orderId", purchase.getOrderId());
                        jsonObject.put("skuDetailsToken", purchase.getPurchaseToken());
                        orderMsgList.add(jsonObject);
                    }catch (Exception e) {

                    }
                }

                GameNativeBridge.getInstance().sendToJs("checkOrderState", orderMsgList.toString());
            }
        });
    }

    /**
     * Each call counts one attempt: the first call makes it 1, a reconnect after disconnection 2,
     * and the next 3, which returns without connecting.
     */
    public void connect(){

        Log.d(logTag,"Bill start");

        retryCount += 1;
        if (retryCount > 2) {
            return;
        }

        // Emptied before connecting so details from an earlier session are not listed twice once
        // the re-query appends them again.
        skuDetailsList.clear();
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                // Retry the connection
                Log.d(logTag,"Bill fail");

                // Reconnects through the same counter, so repeated disconnections stop after the
                // cap.
                connect();
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On success, query the pending SKU list
                Log.d(logTag,"Bill建立链接complete:Code"+billingResult.getResponseCode()+"  Msg:"+billingResult.getDebugMessage());

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // A successful setup restores the full retry budget and re-queries the
                    // remembered SKUs.
                    BillingManager.instance.retryCount = 0;
                    if (skuList != null) {
                        querySkuDetails(skuList);
                    }
                }
            }
        });
    }

    /**
     * Consuming by purchase token is what lets a consumable product be bought again; the response
     * code is sent under consumeSku.
     */
    public void consumePurchase(String purchaseToken) {
        final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        final ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                JsonObject event = new JsonObject();

                int code = billingResult.getResponseCode();
                if (code == BillingClient.BillingResponseCode.OK) {
                    Log.d(logTag, "消耗成功！");
                } else {
                    Log.d(logTag, "消耗失败！" + code);
                }

                event.addProperty("code", code);

                GameNativeBridge.getInstance().sendToJs("consumeSku", event.toString());
            }
        };

        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * Must run before any other method; calling it again replaces the lists and the client, then
     * connects.
     */
    public void init(Activity activity) {
        this.activity = activity;

        skuDetailsList = new ArrayList<>();
        skuList = new ArrayList<>();

        initBillingClient();
        connect();
    }

    /**
     * Remembers the list even when the client is not ready, so a later successful setup queries
     * it.
     */
    public void querySkuDetails(List<String> skuList) {
        this.skuList = skuList;

        if (!billingClient.isReady()) {
            // Only when the retry budget is spent does this restart connecting; otherwise an
            // attempt may still be in progress and the call just returns.
            if (retryCount > 2) {
                retryCount = 0;
                connect();
            }

            return;
        }

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(this.skuList).setType(BillingClient.SkuType.INAPP);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                     List<SkuDetails> skuList) {
                        // Process the result.
                        if(skuList==null){
                            return;
                        }
                        Log.d(logTag,"sku length:"+skuList.size()+"   resultMsg:"+billingResult.getResponseCode()+billingResult.getDebugMessage());

                        for(int i = 0;i<skuList.size();i++){
                            SkuDetails skuDetail = skuList.get(i);
                            // Details are appended, not replaced, so repeated queries within one
                            // connection grow the list.
                            skuDetailsList.add(skuDetail);

                            Log.d(logTag,"detail:"+skuDetail.getOriginalJson());
                        }

                        // Every cached detail is sent, not only this response's; discountPrice
                        // carries the price in micros, e.g. 0.99 becomes 990000.
                        List<String> detailList = new ArrayList<>();
                        for (SkuDetails detail : skuDetailsList) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("produceId", detail.getSku());
                                jsonObject.put("price", detail.getPrice());
                                jsonObject.put("discountPrice", detail.getPriceAmountMicros());
                                jsonObject.put("price_currency_code", detail.getPriceCurrencyCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            detailList.add(jsonObject.toString());
                        }

                        GameNativeBridge.getInstance().sendToJs("getSkuList", detailList.toString());
                    }
                });
    }
}

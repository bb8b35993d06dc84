/*
 * Routes the app's analytics calls to the tracking SDKs chosen at startup: Tenjin, AppsFlyer and
 * the Ta client. init records the chosen platforms in platformEnabled, keeps the application,
 * starts Tenjin and configures AppsFlyer with ad revenue capture for AdMob. onLaunch then starts
 * AppsFlyer sending and sets up the b.a and Ta clients. trackEvent and logAnalyticsEvent forward
 * only when AppsFlyer is enabled, so init must run before them.
 */
package com.jaltelix.sdk.track;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdRevenueWrapperType;
import com.appsflyer.adrevenue.data.model.AppsFlyerAdEvent;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.cooker.simulation.popular.casual.R;
import com.jaltelix.MainApplication;
import com.jaltelix.GameNativeBridge;
import com.tenjin.android.TenjinSDK;

import d.d.a.b;
import d.d.a.f_2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打点管理器
 */
public class TrackManager {
    private static TrackManager instance = null;
    /**
     * A platform is enabled when its key is present; the stored empty string is never read.
     * Listing ALL adds only the ALL key, which no check in this class consults, so it enables
     * nothing by itself.
     */
    private final Map<TrackPlatform, String> platformEnabled = new HashMap<>();

    public  enum TrackPlatform{
        TenJin,
        AppsFlyer,
        Ta,
        ALL
    }

    private TrackManager() {

    }

    private MainApplication app;

    public static TrackManager getInstance() {
        if (instance == null) {
            instance = new TrackManager();
        }
        return instance;
    }

    /**
     * Reads the app set by init, so it can only run from there; the key comes from the
     * tenjin_app_key resource and the store is fixed to Google Play before connect.
     */
    private void initTenJin(){
        TenjinSDK mTenjinSDK  = TenjinSDK.getInstance(app,app.getString(R.string.tenjin_app_key));
        mTenjinSDK.setAppStore(TenjinSDK.AppStoreType.googleplay);
        mTenjinSDK.connect();
        //AppStore.amazon和标准googleplay
    }


    /**
     * Puts the Ta distinct id and the game's user id into AppsFlyer's additional data and makes
     * the user id the customer user id. Because init calls waitForCustomerUserId(true), AppsFlyer
     * holds back launch reporting until this setCustomerUserId call, so it belongs after init once
     * the user id is known.
     */
    public void bindAppsFlyerUser(){
        String distinctId = TaAnalytics.getInstance("YOUR_TA_APP_ID").getDistinctId();
        String userId = GameNativeBridge.getInstance().getUserId();
        HashMap<String, Object> customDataMap = new HashMap<>();
        customDataMap.put("ta_distinct_id",distinctId);
        customDataMap.put("ta_account_id",userId);
        AppsFlyerLib.getInstance().setAdditionalData(customDataMap);
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
        Log.d("TestTaAppsf","绑定appsflyer完成,distinctId:" + distinctId +" accountId:" +userId + "  customDataMap:"+customDataMap.toString());
    }



    /**
     * A no-op unless AppsFlyer was enabled in init; the b.e call shares that flag.
     */
    public void logAnalyticsEvent(String event, String key, String value) {
        if (platformEnabled.get(TrackPlatform.AppsFlyer) != null) {
            b.e(event, key, value);
        }
    }


    /**
     * Duplicate entries collapse into one key; an empty list leaves every platform off, so the
     * later calls do nothing.
     */
    public void init(MainApplication ctx, List<TrackPlatform> platformList) {
        this.app = ctx;
        for (TrackPlatform item : platformList) {
            platformEnabled.put(item, "");
        }
        if (platformEnabled.get(TrackPlatform.TenJin) != null) {
            Log.d("TrackSdk", "启用TenJin");
            initTenJin();
        }
        platformEnabled.get(TrackPlatform.Ta);
        if (platformEnabled.get(TrackPlatform.AppsFlyer) != null) {
            Log.d("TrackSdk", "启用AppsFlyer");
            // 初始化
            String APPSFLYER_KEY = ctx.getString(R.string.appsflyer_sdk_key);

            // The null conversion listener means no attribution data reaches this class; debug
            // logging is switched on unconditionally.
            AppsFlyerLib.getInstance().init(APPSFLYER_KEY, null, ctx);
            AppsFlyerLib.getInstance().setDebugLog(true);

            AppsFlyerLib.getInstance().waitForCustomerUserId(true);

            // 获取AppsFlyer广告数据
            AppsFlyerAdRevenue.Builder adConfigBuilder = new AppsFlyerAdRevenue.Builder(ctx);
            // 编辑标准平台
            adConfigBuilder.addNetworks(AppsFlyerAdRevenueWrapperType.GOOGLE_ADMOB);

            // 添加监听器,在开销回调事件
            adConfigBuilder.adEventListener(
                    new Consumer<AppsFlyerAdEvent>() {
                        @Override
                        public void accept(AppsFlyerAdEvent appsFlyerAdEvent) {
                            appsFlyerAdEvent.getAdNetworkEventType();
                            appsFlyerAdEvent.getAdNetworkActionName();
                            appsFlyerAdEvent.getAdNetworkPayload();
                            appsFlyerAdEvent.getAdNetworkName();
                        }
                    }
            );

            // 构造AppsFlyerAdRevenue实例
            AppsFlyerAdRevenue appsFlyerAdRevenue = adConfigBuilder.build();

            // 初始化AppsFlyerAdRevenue实例
            AppsFlyerAdRevenue.initialize(appsFlyerAdRevenue);

            // 初始化包装
            AppsFlyerAdRevenue.adMobWrapper();
        }
    }

    /**
     * 上报事件
     */
    public void trackEvent(String eventName, Map<String, String> params) {
        // params must not be null, since size() is called on it; the raw Map cast lets the String
        // map pass where AppsFlyer takes object values.
        if (platformEnabled.get(TrackPlatform.AppsFlyer) != null) {
            AppsFlyerRequestListener listener=new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("TrackSdk", "Launch sent successfully, got 200 response code from server");
                }

                @Override
                public void onError(int i, @NonNull String s) {
                    Log.d("TrackSdk", "Launch failed to be sent:\n" +
                            "Error code: " + i + "\n"
                            + "Error description: " + s);
                }
            };
            AppsFlyerLib.getInstance().logEvent(app,eventName,(Map) params,listener);

            // A non-empty map goes to b.d with the parameters, an empty one to b.c with the name
            // only; the log records each call's return value.
            if(params.size()>0){
                Log.d("TrackSdk", "Flurry打点==事件:>"+eventName +" 状态：" +  b.d(eventName,params)+" 数据:"+params);
            }else{
                Log.d("TrackSdk", "Flurry打点==事件:>"+eventName +" 状态：" +  b.c(eventName));
            }
        }
    }


    /**
     * 启动
     */
    public void onLaunch(Activity activity) {
        // Uses the same key as init, and app is null here if init has not run.
        if (platformEnabled.get(TrackPlatform.AppsFlyer) != null) {
            AppsFlyerRequestListener listener=new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Log.d("TrackSdk", "Launch sent successfully, got 200 response code from server");
                }

                @Override
                public void onError(int i, @NonNull String s) {
                    Log.d("TrackSdk", "Launch failed to be sent:\n" +
                            "Error code: " + i + "\n"
                            + "Error description: " + s);
                }
            };
            AppsFlyerLib.getInstance().start(app, app.getString(R.string.appsflyer_sdk_key), listener);

            // Set up only when AppsFlyer is enabled, so it shares that flag; config.a receives the
            // app and the fulrry_app_Id resource after the settings above.
            b.a config = new b.a();
            config.c(false);
            config.b(true);
            config.d(true);
            config.e(2);
            config.f(f_2.d);

            config.a(app, app.getString(R.string.fulrry_app_Id));
        }
        // Done here rather than in init because it needs the launching activity as well as the
        // bridge's nativeCore.
        if (platformEnabled.get(TrackPlatform.Ta) != null) {
            TaAnalytics.init(GameNativeBridge.getInstance().nativeCore,activity);
        }
    }

    public void onDestroy() {
    }
}

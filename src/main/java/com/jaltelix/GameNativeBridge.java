/*
 * Connects a game runtime held in nativeCore with Android services. registerHandlers pairs named
 * events from the script side with native handlers, and replies go back through sendToJs under an
 * event name, usually the same name, carrying a JSON or plain string. init must run first: it
 * creates nativeCore, points its options at the hot-update project directory and loads the country
 * tier table, and every handler and reply depends on nativeCore and activity. One shared instance
 * from getInstance holds the activity, dev mode, tier data and user id, and some lambdas and
 * callbacks reach it through the static instance field rather than this. File downloads run on a
 * separate thread and reply from there.
 */
package com.jaltelix;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cooker.simulation.popular.casual.R;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaltelix.sdk.AdmobManager;
import com.jaltelix.sdk.AppLovinManager;
import com.jaltelix.sdk.BillingManager;
import com.jaltelix.sdk.BridgeEventKeys;
import com.jaltelix.sdk.OmRewardVideoManager;
import com.jaltelix.sdk.SafeAreaHelper;
import com.jaltelix.sdk.track.TrackManager;
import com.jaltelix.update.FileUtils;
import com.jaltelix.update.HttpHelper;

import com.google.gson.JsonObject;

import i.a.a.a;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameNativeBridge {
    /**
     * Created in init and null before it; sendToJs checks for null, but registerHandlers,
     * onGamePause, onGameResume and exitApp call it directly.
     */
    public a nativeCore;
    /**
     * Starts empty and is changed only by the setEnvMethod handler; saveUserId compares it with
     * BridgeEventKeys.productionEnv, so the mode must arrive before the user id for
     * bindAppsFlyerUser to run.
     */
    public String devMode = "";
    /**
     * Created on the first getInstance call; the lambdas in registerHandlers and the FCM callback
     * read activity and call sendToJs through it, so they expect it to be the same object init was
     * called on.
     */
    private static GameNativeBridge instance;
    private MainActivity activity;
    public String tier;
    /**
     * Country code to tier name, filled from the countryTier.json asset in init; getTier reads it,
     * so getTier must not run before init reaches loadTierConfig.
     */
    public Map<String, String> tierMap;
    /**
     * Holds the last userId parsed by saveUserId; null until the first successful parse and left
     * unchanged when a parse fails.
     */
    private String userId;

    /**
     * Forwards the raw string to TrackManager.logAnalyticsEvent with "bugly" as the first argument
     * and an empty third argument; nothing is sent back to the script.
     */
    private void sendMsgToBugly(String data) {
        Log.d("NativeNotify", "sendMsgtoBugly:" + data);
        TrackManager.getInstance().logAnalyticsEvent("bugly", data, "");
    }

    /**
     * Matching is exact and case-sensitive: "Google" and "FaceBook" start their helpers, while any
     * other value, such as "Facebook", does nothing.
     */
    private void thirdLoginWay(String data) {
        Log.d("NativeNotify", "第三方登录thirdloginWay:" + data);
        if (data.equals("Google")) {
            GoogleLoginHelper.login();
        } else if (data.equals("FaceBook")) {
            FacebookLoginHelper.login();
        }
    }

    /**
     * Expects {"type":..., "data":...}. When parsing fails, type stays null, either alone or
     * together with shareInfo, and shareContent then returns at once.
     */
    private void handleShareInfo(String data) {
        String shareInfo = null;
        String type = null;
        try {
            JSONObject shareJson = new JSONObject(data);
            shareInfo = shareJson.getString("data");
            type = shareJson.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareContent(type, shareInfo);
    }

    /**
     * Null or empty input replies code -1 immediately; otherwise the download runs on a new thread
     * so the calling thread is not blocked, and the reply comes later from fetchFileToTemp on that
     * thread.
     */
    private void downloadTempFile(String data) {
        if (data == null || data.equals("")) {
            JsonObject object = new JsonObject();
            object.addProperty("code", -1);
            sendToJs("DownTempFile", object.toString());
        } else {
            new Thread(() -> fetchFileToTemp(data)).start();
        }
    }

    /**
     * Places the string on the system clipboard as plain text labelled "copy"; no reply event is
     * sent.
     */
    private void copyToClipboard(String data) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("copy", data);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Accepts base64 PNG data with or without the data:image/png;base64, prefix, writes it to
     * screenshot/share.png under getProjectDir, replacing the previous file, and replies on
     * screenshotToPng with code 0 and the path, or code 1 when writing fails.
     */
    private void saveScreenshot(String data) {
        String filePath = getProjectDir() + "screenshot/share.png";
        String folderPath = getProjectDir() + "screenshot/";
        FileUtils.createDirectory(folderPath);
        com.alibaba.fastjson.JSONObject resultJson = new com.alibaba.fastjson.JSONObject();
        try {
            byte[] bitmapArray = Base64.decode(data.replace("data:image/png;base64,", "").getBytes(), Base64.DEFAULT);
            for (int i = 0; i < bitmapArray.length; i++) {
                if (bitmapArray[i] < 0) {
                    bitmapArray[i] += 256;
                }
            }
            // try-with-resources closes the stream even when write throws, before the IOException
            // branch sends code 1.
            try (FileOutputStream bitmapStream = new FileOutputStream(filePath)) {
                bitmapStream.write(bitmapArray);
                bitmapStream.flush();
            }
            resultJson.put("code", 0);
            resultJson.put("png", filePath);
            GameNativeBridge.getInstance().sendToJs("screenshotToPng", resultJson.toString());
        } catch (IOException e) {
            resultJson.put("code", 1);
            GameNativeBridge.getInstance().sendToJs("screenshotToPng", resultJson.toString());
        }
        Log.d("NativeNotify", "保存截图成功");
    }

    private void jumpWebPage(String data) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // ACTION_VIEW on the raw string. If no installed app handles the URI, nothing opens.
        intent.setData(Uri.parse(data));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void checkAdReady(String data) {
        boolean isReady = false;
        // Names must match exactly. An unknown name replies isReady false. This differs from the
        // init/show handlers, which send any unmatched name to Mitavio.
        switch (data) {
            case "Mitavio":
                isReady = OmRewardVideoManager.getInstance().isRewardVideoReady();
                break;
            case "AppLovin":
                isReady = AppLovinManager.getInstance().isReady();
                break;
            case "Admob":
                isReady = AdmobManager.getInstance().isCheckinReady();
                break;
        }
        // The reply goes out on rewardVideoReadyEvent, for example {"isReady":true} when the
        // chosen network has an ad loaded.
        JsonObject readyNotifyEventData = new JsonObject();
        readyNotifyEventData.addProperty("isReady", isReady);
        sendToJs(BridgeEventKeys.rewardVideoReadyEvent, readyNotifyEventData.toString());
    }

    private void exitApp(String data) {
        nativeCore.e();
    }

    /**
     * Returns the one shared bridge, creating it on first use; init must still be called on it
     * before any handler or reply works.
     */
    public static GameNativeBridge getInstance() {
        if (instance == null) {
            instance = new GameNativeBridge();
        }
        return instance;
    }

    /**
     * Replies on getLiuhai with the height as a float string, for example "0.0" when
     * SafeAreaHelper reports no notch.
     */
    private void getNotchHeight(String msg) {
        boolean hasNotch = SafeAreaHelper.hasNotch(activity);
        float notchHeight = 0;
        if (hasNotch) {
            notchHeight = SafeAreaHelper.getNotchHeight(activity);
        }
        Log.d("safe Area", hasNotch ? "true" : "false" + notchHeight);
        sendToJs("getLiuhai", notchHeight + "");
    }

    /**
     * Reads "userId" from a JSON object. bindAppsFlyerUser runs on every call while devMode equals
     * productionEnv, even when parsing failed and userId kept its old value.
     */
    private void saveUserId(String msg) {
        try {
            JSONObject userObj = new JSONObject(msg);
            userId = userObj.getString("userId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (devMode.equals(BridgeEventKeys.productionEnv)) {
            TrackManager.getInstance().bindAppsFlyerUser();
        }
    }

    private void getGravity(String data) {
        activity.startGravityListener();
    }

    /**
     * Replies on FCMToken with {"code":0,"token":...} on success or {"code":-1} on failure,
     * sending through the static instance.
     */
    private void onFcmTokenComplete(Task<String> task) {
        JsonObject object = new JsonObject();
        if (!task.isSuccessful()) {
            Log.w("NativeNotify", "Fetching FCM registration token failed", task.getException());
            object.addProperty("code", -1);
        } else {
            // Get new FCM registration token
            String token = task.getResult();
            Log.i("NativeNotify", "FCM token:" + token);
            object.addProperty("code", 0);
            object.addProperty("token", token);
        }
        instance.sendToJs("FCMToken",object.toString());
    }

    private void closeGravity(String data) {
        Log.d("NativeNotify", "close gravity");
        activity.stopGravityListener();
    }

    /**
     * Linear exact-match search over AdNetworkNames.adNetworks; replies on haveAdSdkEvent with
     * {"isHave":true} only when the name equals an entry character for character.
     */
    private void checkAdSdkInList(String data) {
        boolean isInList = false;
        for (int i = 0; i < AdNetworkNames.adNetworks.length; i++) {
            if (AdNetworkNames.adNetworks[i].equals(data)) {
                isInList = true;
                break;
            }
        }
        JsonObject haveAdSdkEventData = new JsonObject();
        haveAdSdkEventData.addProperty("isHave", isInList);
        sendToJs(BridgeEventKeys.haveAdSdkEvent, haveAdSdkEventData.toString());
    }

    private void setDevMode(String data) {
        devMode = data;
        Log.d("TaTest", "当前开发模式1:" + devMode);
    }

    private void fetchFileToTemp(String data) {
        String folderPath = activity.getFilesDir().getPath() + "/downTempFile/";
        String url = data.trim();
        int fileStartIndex = url.lastIndexOf("/");
        String fileName = url.substring(fileStartIndex + 1);
        FileUtils.createDirectory(folderPath);
        boolean isOk = HttpHelper.download(data, folderPath + fileName, 0L, null);
        JsonObject object = new JsonObject();
        object.addProperty("code", isOk ? 0 : -1);
        object.addProperty("path", isOk ? folderPath + fileName : "");
        sendToJs("DownTempFile", object.toString());
    }

    /**
     * Only logs the outcome; no reply reaches the script when the review flow ends.
     */
    private void onReviewFlowComplete(Task<Void> task) {
        Log.d("NativeNotify", "结果：" + task.isSuccessful());
    }

    /**
     * Second step of requestReview. On success it launches the dialog through showReviewDialog
     * without any reply; on failure it replies on ReviewInfo with success false and the exception
     * text.
     */
    private void onReviewInfoComplete(ReviewManager rManager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            Log.d("NativeNotify", "ReviewInfo显示成功");
            showReviewDialog(rManager, task.getResult());
        } else {
            Log.d("NativeNotify", "ReviewInfo显示失败");
            JsonObject object = new JsonObject();
            object.addProperty("success", false);
            object.addProperty("msg",task.getException().toString());
            GameNativeBridge.getInstance().sendToJs("ReviewInfo",object.toString());
        }
    }

    /**
     * Sends the id from DeviceIdHelper as a plain string, not wrapped in JSON.
     */
    private void getDeviceId(String data) {
        String deviceId = DeviceIdHelper.getInstance().getDeviceId(activity);
        Log.d("NativeNotify", "get device Id:" + deviceId);
        sendToJs("getDeviceIdForClient", deviceId);
    }

    /**
     * Expects {"eventName":...,"param":{...}}, e.g. {"eventName":"lvl","param":{"n":"3"}} becomes
     * trackEvent("lvl", {n=3}). A missing eventName or param throws JSONException and nothing is
     * tracked.
     */
    private void postEvent(String data) {
        Log.d("NativeNotify", "post event data:" + data);
        try {
            JSONObject eventData = new JSONObject(data);
            String eventName = eventData.getString("eventName");
            JSONObject eventParamJson = eventData.getJSONObject("param");
            Map<String, String> eventParams = new HashMap<>();
            // Each pass builds a fresh key iterator, takes its first key and removes that key from
            // param, so the loop drains the object and ends once it is empty.
            while (eventParamJson.keys().hasNext()) {
                String eventParamKey = eventParamJson.keys().next();
                eventParams.put(eventParamKey, eventParamJson.getString(eventParamKey));
                eventParamJson.remove(eventParamKey);
            }
            TrackManager.getInstance().trackEvent(eventName, eventParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports only whether the resource/assets/language path exists under getProjectDir, as
     * {"exists":...}; its contents are not checked.
     */
    private void checkLanguageLoaded(String data) {
        boolean isExist = new File(getProjectDir() + "resource/assets/language").exists();
        JsonObject object = new JsonObject();
        object.addProperty("exists", isExist);
        sendToJs("checkLoadLanguage", object.toString());
    }

    /**
     * Returns false and logs a warning while nativeCore is still null, for example a reply
     * attempted before init; sendToJs passes this result to its callers.
     */
    private boolean dispatchToJs(String name, String data) {
        if (nativeCore!=null){
            nativeCore.c(name, data);
            return true;
        }
        Log.w("NativeNotify","Js 还没有初始化！！！！！！");
        return false;
    }

    /**
     * Expects a JSON array such as [{"code":"US","Tier":"T1"}], which gives {US=T1}. Duplicate
     * codes keep the later tier. A parse error stops the loop and returns the entries read so far,
     * and an empty string gives an empty map.
     */
    private Map<String, String> parseTierConfig(String systemConfig) {
        Log.d("NativeNotify", "Tier config" + systemConfig);
        Map<String, String> tierTmpMap = new HashMap<>();
        try {
            JSONArray countriesConfigArray = new JSONArray(systemConfig);
            int countryNum = countriesConfigArray.length();
            for (int i = 0; i < countryNum; i++) {
                JSONObject data = countriesConfigArray.getJSONObject(i);
                String countryCode = data.getString("code");
                final String curCountryTier = data.getString("Tier");
                tierTmpMap.put(countryCode, curCountryTier);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tierTmpMap;
    }

    /**
     * Only "text" and "image" are handled and other types are ignored. For images the file must
     * exist; otherwise nothing happens and no reply is sent.
     */
    private void shareContent(String type, String data) {
        Uri uri;
        Log.d("NativeNotify", "type:" + type + "_data:" + data);
        if (type == null || type.equals("")) {
            return;
        }
        if (type.equals("text")) {
            AppInfoUtil.shareText(activity, data, "share to");
        } else if (type.equals("image")) {
            File image = new File(data);
            if (image.exists()) {
                String authority = activity.getApplication().getPackageName();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity, authority + ".fileProvider", image);
                } else {
                    uri = Uri.fromFile(image);
                }
                activity.grantUriPermission(authority, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                AppInfoUtil.shareFile(activity, uri, "", "share to");
            }
        }
    }

    /**
     * Starts the review flow: requestReviewFlow completes asynchronously in onReviewInfoComplete,
     * which passes the same manager on to showReviewDialog.
     */
    private void requestReview() {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> task = reviewManager.requestReviewFlow();
        task.addOnCompleteListener(r -> onReviewInfoComplete(reviewManager,r));
    }

    /**
     * Splits on commas without trimming, so "gold,gems" gives [gold, gems] while "gold, gems"
     * keeps a leading space; an empty string yields one empty id. Any result is produced by
     * BillingManager, not here.
     */
    private void getSkuList(String data) {
        Log.d("NativeNotify", "准备获取SkuList==>" + data);
        List<String> skuNameList = new ArrayList<>();
        Collections.addAll(skuNameList, data.split(","));
        Log.d("NativeNotify", "skuId list:" + skuNameList);
        BillingManager.getInstance().querySkuDetails(skuNameList);
    }

    private void showReviewDialog(ReviewManager rManager,ReviewInfo rInfo) {
        Log.d("NativeNotify", "ReviewInfo显示view");
        Task<Void> flow = rManager.launchReviewFlow(activity, rInfo);
        flow.addOnCompleteListener(task -> onReviewFlowComplete(task));
    }

    /**
     * Reads the asset line by line and joins lines without separators, which does not affect JSON
     * parsing. A missing asset logs the IOException and parses an empty string, giving an empty
     * map.
     */
    public Map<String, String> loadTierConfig(String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = activity.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parseTierConfig(stringBuilder.toString());
    }

    /**
     * Asynchronous: the token arrives in onFcmTokenComplete, which sends the FCMToken reply.
     */
    public void fetchFcmToken() {
        Log.i("NativeNotify", "getFCMtoken");
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenComplete(task));
    }

    /**
     * Built as filesDir + "/" + R.string.hot_root_path + "game/", e.g.
     * /data/user/0/pkg/files/hot/game/ when the resource is hot/; the resource must end with '/'
     * for game/ to be a subfolder. Logs on every call.
     */
    String getProjectDir() {
        Log.d("NativeNotify", "项目根目录：" + activity.getFilesDir().getPath());
        return activity.getFilesDir().getPath() + "/" + activity.getString(R.string.hot_root_path) + "game/";
    }

    /**
     * Unknown or empty country codes fall back to "T3": with tierMap {US=T1}, "US" gives T1 and
     * "FR" gives T3.
     */
    public String getTier(String countryCode) {
        String curTier = tierMap.get(countryCode);
        if (curTier == null) {
            curTier = "T3";
        }
        return curTier;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Order matters: activity and nativeCore are set first. If nativeCore.d() or nativeCore.g(...)
     * returns false, a toast is shown and init returns before setContentView and tier loading,
     * leaving tierMap and tier null. The tier comes from the default locale's country.
     */
    public void init(MainActivity mainActivity) {
        activity = mainActivity;
        nativeCore = new a (activity);
        if (!nativeCore.d()) {
            Toast.makeText(activity, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        // The options object is nativeCore.b; its fields are set before g(...) is called, and h
        // receives the project directory path.
        a.a_2 options = nativeCore.b;
        options.a = false;
        options.b = 30;
        options.c = false;
        options.e = false;
        options.f = 0;
        options.j = false;
        options.k = false;
        options.h = getProjectDir();
        Log.d("NativeNotify","preload path==>"+nativeCore.b.h);

        if (!nativeCore.g("https://localhost/index.html")) {
            Toast.makeText(activity, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        activity.setContentView(nativeCore.f());

        tierMap = loadTierConfig("countryTier.json");
        tier = getTier(Locale.getDefault().getCountry());
        Log.d("NativeNotify", "CurTier:" + tier);
    }

    /**
     * Call only after a successful init, since every registration goes through nativeCore. The
     * names here are the strings the script side sends, and many handlers reply under the same
     * name.
     */
    public void registerHandlers() {
        nativeCore.j(BridgeEventKeys.haveAdSdkEvent, data -> checkAdSdkInList(data));
        nativeCore.j(BridgeEventKeys.setEnvMethod, data -> setDevMode(data));
        nativeCore.j(BridgeEventKeys.rewardVideoInitEvent, data -> {
            // Any value other than "AppLovin" or "Admob", including "Mitavio" itself, goes
            // to Mitavio.
            switch (data) {
                default:
                    OmRewardVideoManager.getInstance().initialize(instance.activity);
                    break;
                case "AppLovin":
                    AppLovinManager.getInstance().init(instance.activity);
                    break;
                case "Admob":
                    AdmobManager.getInstance().init(instance.activity);
                    break;
            }
        });
        // Routing mirrors the init handler, so any name that is not "AppLovin" or "Admob" shows a
        // Mitavio video.
        nativeCore.j(BridgeEventKeys.rewardVideoAdEvent, data -> {
            switch (data) {
                default:
                    OmRewardVideoManager.getInstance().showRewardedVideo();
                    break;
                case "AppLovin":
                    AppLovinManager.getInstance().showRewardedAd();
                    break;
                case "Admob":
                    AdmobManager.getInstance().showCheckinReward();
                    break;
            }
        });
        nativeCore.j(BridgeEventKeys.rewardVideoReadyEvent, data -> checkAdReady(data));
        nativeCore.j("ExitApp", data -> exitApp(data));
        nativeCore.j("getLiuhai", data -> getNotchHeight(data));
        nativeCore.j("sendUserId", data -> saveUserId(data));
        nativeCore.j("getGravity", data -> getGravity(data));
        nativeCore.j("closeGravity", data -> closeGravity(data));
        nativeCore.j("getDeviceIdForClient", data -> getDeviceId(data));
        nativeCore.j("sendEvent", data -> postEvent(data));
        nativeCore.j("checkLoadLanguage", data -> checkLanguageLoaded(data));
        nativeCore.j("getLanguage", (data) -> getLanguage(data));
        //billing
        nativeCore.j("skuBuyRqst", data -> BillingManager.getInstance().launchPurchase(data));
        nativeCore.j("getSkuList", data -> getSkuList(data));
        nativeCore.j("consumeSku", data -> BillingManager.getInstance().consumePurchase(data));
        nativeCore.j("checkOrderState", data -> BillingManager.getInstance().queryPurchases());
        //bugly
        nativeCore.j("sendMsgtoBugly", data -> sendMsgToBugly(data));
        //第三方登录
        nativeCore.j("thirdloginWay", data -> thirdLoginWay(data));
        // Asks Firebase for the token; the reply comes later on FCMToken.
        nativeCore.j("FCMToken",data -> {instance.fetchFcmToken();});
        // "isOpen" replies with whether notifications are enabled, "open" opens the system
        // settings with no reply, and other values are ignored.
        nativeCore.j("openNotify",data -> {
            if (data.equals("isOpen")){
                boolean isOpen = AppInfoUtil.isNotificationEnabled(instance.activity);
                JsonObject openObj = new JsonObject();
                openObj.addProperty("isOpen", isOpen);
                instance.sendToJs("openNotify", openObj.toString());
            }else if (data.equals("open")){
                AppInfoUtil.openNotificationSettings(instance.activity);
            }
        });
        nativeCore.j("ReviewInfo", dataFmJS -> instance.requestReview());
        // Replies code 0 when InstallReferrerHelper reports the referrer fetched, otherwise -1,
        // together with whatever getReferrer returns at that moment; it does not wait for a fetch.
        nativeCore.j("InstallRefer", jsonStrFmJS -> {
            String referrer = InstallReferrerHelper.getInstance().getReferrer();
            boolean success = InstallReferrerHelper.getInstance().isFetched();
            JsonObject referrerInfoObj = new JsonObject();
            referrerInfoObj.addProperty("code", success ? 0 : -1);
            referrerInfoObj.addProperty("data", referrer);
            instance.sendToJs("InstallRefer", referrerInfoObj.toString());
        });
        nativeCore.j("ShareInfo", data -> handleShareInfo(data));
        nativeCore.j("DownTempFile", data -> downloadTempFile(data));
        nativeCore.j("setClipboard", data -> copyToClipboard(data));
        nativeCore.j("screenshotToPng", data -> saveScreenshot(data));
        nativeCore.j("CodeVersion", jsonStrFmJS -> {
            int curCode = AppInfoUtil.getVersionCode(instance.activity);
            com.alibaba.fastjson.JSONObject resultJson = new com.alibaba.fastjson.JSONObject();
            resultJson.put("version", curCode);
            GameNativeBridge.getInstance().sendToJs("CodeVersion", resultJson.toString());
        });
        // Input is a JSON array of permission names; isTrue is true when at least one is not
        // granted. PermissionHelper must have its activity set first.
        nativeCore.j("CheckAppPermission", dataFmJS -> {
            com.alibaba.fastjson.JSONObject resultJson = new com.alibaba.fastjson.JSONObject();
            boolean hasDeniedPermission = PermissionHelper.hasDeniedPermission(dataFmJS);
            resultJson.put("isTrue", hasDeniedPermission);
            GameNativeBridge.getInstance().sendToJs("CheckAppPermission", resultJson.toString());
        });
        // Uses request code 1010, which the callback checks again. If the list is empty or every
        // permission is already granted, no system request is made and no ApplyAppPermission reply
        // is sent. An empty grantResults array reports isTrue true.
        nativeCore.j("ApplyAppPermission", dataFmJS -> PermissionHelper.requestPermissions(dataFmJS, 1010, (requestCode, permissions, grantResults) -> {
            if (requestCode == 1010) {
                boolean isAllGranted = true;
                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                    }
                }
                com.alibaba.fastjson.JSONObject resultJson = new com.alibaba.fastjson.JSONObject();
                resultJson.put("isTrue", isAllGranted);
                GameNativeBridge.getInstance().sendToJs("ApplyAppPermission", resultJson.toString());
            }
        }));
        nativeCore.j("JumpWebPage", data -> jumpWebPage(data));

    }

    /**
     * Public entry for replies; returns false when nothing could be delivered because nativeCore
     * is null.
     */
    public boolean sendToJs(String name, String data) {
        return dispatchToJs(name, data);
    }

    /**
     * The script is told about the pause before nativeCore.h() runs, and onGameResume likewise
     * notifies before nativeCore.i().
     */
    public void onGamePause() {
        sendToJs("GamePause", "");
        nativeCore.h();
    }

    public void onGameResume() {
        sendToJs("GameResume", "");
        nativeCore.i();
    }

    /**
     * Replies on getLanguage with the default locale, e.g. {"lan":"en","cou":"US"}; cou is empty
     * when the locale has no country.
     */
    private void getLanguage(String data) {
        String countryLan = Locale.getDefault().getLanguage();
        String countryCode = Locale.getDefault().getCountry();
        JsonObject lanInfoObj = new JsonObject();
        lanInfoObj.addProperty("lan", countryLan);
        lanInfoObj.addProperty("cou", countryCode);
        sendToJs("getLanguage", lanInfoObj.toString());
    }

}

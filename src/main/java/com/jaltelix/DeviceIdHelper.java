/*
 * Produces one device identifier per install and keeps it. getDeviceId returns the in-memory value
 * first, then the value stored in preferences, and builds a new one only when neither exists. To
 * build one, buildDeviceId joins the settings ANDROID_ID with a UUID-shaped hash of build
 * properties and MD5-hashes the result through md5 and bytesToHex. The new value is written back
 * to preferences, so later launches read it instead of recomputing it.
 */
package com.jaltelix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.util.UUID;

/*
 * 设备ID的生成与缓存
 *
 * */
@SuppressWarnings("all")
public class DeviceIdHelper {
    /**
     * Created lazily on the first getInstance call and shared from then on.
     */
    private static DeviceIdHelper instance = null;
    /**
     * Filled by getDeviceId; while it is non-null, neither preferences nor the device properties
     * are read again.
     */
    private String deviceId;

    public static DeviceIdHelper getInstance() {
        if (instance == null) {
            instance = new DeviceIdHelper();
        }
        return instance;
    }

    private DeviceIdHelper() {
    }

    /**
     * Writes each byte as two lowercase hex digits, so a 16-byte MD5 digest gives 32 characters.
     * For example, byte -1 becomes 255 after adding 256 and prints as "ff", while byte 10 prints
     * as "0a" through the leading-zero branch.
     */
    private String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            int bt = b;
            if (bt < 0) {// 将负数转换为正数
                bt += 256;
            }
            if (bt < 16) {
                stringBuilder.append("0");
            }
            stringBuilder.append(Integer.toHexString(bt));// 转换为16进制
        }
        return stringBuilder.toString().toLowerCase();
    }


    /**
     * The ANDROID_ID part is followed by "|" only when it is non-null and non-empty. Without it,
     * the hashed input is just the 32-character build value.
     */
    private String buildDeviceId(Context context) {
        StringBuilder deviceId = new StringBuilder();
        String androidId = getAndroidId(context);
        String buildId = getBuildDeviceId();
        // ANDROID_ID
        // 伪ID, 跟设备硬件信息有关(跟设备差异性有关)
        if (androidId != null && androidId.length() > 0) {
            deviceId.append(androidId);
            deviceId.append("|");
        }
        if (buildId.length() > 0) {
            deviceId.append(buildId);
        }
        String deviceIdStr = "";
        // An empty string comes back only when both parts are empty; otherwise the result is the
        // 32-character MD5 hex of the joined text.
        if (deviceId.length() > 0) {
            deviceIdStr = md5(deviceId.toString());
            Log.d("DeviceIdHelp", "createDeviceId:" + deviceIdStr);
        }
        return deviceIdStr;
    }

    @SuppressLint({"HardwareIds"})
    private String getAndroidId(Context context) {
        String androidID = "";
        try {
            androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidID;
    }

    @SuppressLint({"HardwareIds"})
    private String getBuildDeviceId() {
        String myAndroidDeviceId = "";
        String oldMode = "9527";

        // A fixed prefix is concatenated with several Build fields. Identical hardware and
        // firmware give the same string, and so the same hash.
        String deviceId = oldMode + Build.ID + Build.DEVICE + Build.BOARD +
                Build.BRAND + Build.HARDWARE + Build.PRODUCT + Build.MODEL + Build.SERIAL;
        // Each int hashCode is sign-extended to a long to fill the UUID's high and low 64 bits, so
        // the result depends only on these two hashes.
        UUID deviceUuid = new UUID(deviceId.hashCode(), Build.SERIAL.hashCode());
        myAndroidDeviceId = deviceUuid.toString();
        // 由于转UUID后是36长度，中间会有四根横线，去掉四根线变32长度。
        return myAndroidDeviceId.replace("-", "");
    }

    /**
     * create MD5(Message Digest algorithm 5)
     *
     * @param plainText 明文
     */
    private String md5(String plainText) {
        String result = "";
        // 生成实现指定摘要算法的 MessageDigest 对象。
        try {
            // 获取MD5算法的对象
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(plainText.getBytes());
            result = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The cached field wins, then the stored value. If an exception is thrown before the field is
     * set, null is returned and the next call tries again.
     */
    public String getDeviceId(Context context) {
        if (deviceId != null) {
            return deviceId;
        }
        try {
            // Mode 0 is Context.MODE_PRIVATE, so only this app reads the file.
            SharedPreferences sharePref = context.getSharedPreferences("MyPrefsFile", 0);
            String savedId = sharePref.getString("SP_DEVICES_ID", "def");
            // "def" is the default returned when the key is absent, so it marks a first run.
            if (savedId == null || savedId.equals("def")) {
                savedId = buildDeviceId(context);
                SharedPreferences.Editor editor = sharePref.edit();
                editor.putString("SP_DEVICES_ID", savedId);
                // apply() writes in the background, but the field is set right after, so this
                // process never needs to reread it.
                editor.apply();
            }
            deviceId = savedId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }
}

/*
 * What the app's own manifest declares (activities, requested permissions, receivers, providers
 * and the application's meta-data) and the device's id (ANDROID_ID), read through the
 * PackageManager from a Context on the first getDeviceId(Context) call and kept from then on.
 * Before that the lists are empty, metaData and the id null.
 */
package com.mitavio.testsuite.core;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ManifestInfo {
    public static List<ActivityInfo> activities = new ArrayList<>();
    public static List<String> permissions = new ArrayList<>();
    public static List<ActivityInfo> receivers = new ArrayList<>();
    public static List<ProviderInfo> providers = new ArrayList<>();
    public static Bundle metaData;
    public static String deviceId;
    public static boolean loaded;

    public static String getDeviceId() {
        return deviceId;
    }

    public static synchronized String getDeviceId(Context context) {
        if (!loaded) {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            try {
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES
                        | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS
                        | PackageManager.GET_PERMISSIONS);
                // PackageInfo leaves an array null when the manifest declares none of its kind.
                if (info.activities != null) {
                    activities = Arrays.asList(info.activities);
                }
                if (info.requestedPermissions != null) {
                    permissions = Arrays.asList(info.requestedPermissions);
                }
                if (info.receivers != null) {
                    receivers = Arrays.asList(info.receivers);
                }
                if (info.providers != null) {
                    providers = Arrays.asList(info.providers);
                }
                metaData = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error("Failed to read the manifest of " + packageName);
            }
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            loaded = true;
        }
        return deviceId;
    }
}

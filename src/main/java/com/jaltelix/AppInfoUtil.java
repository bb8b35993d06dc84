/*
 * Static helpers that hand work to the Android system through Intents: sharing text or a content
 * Uri through a chooser, checking and opening the app's notification settings, reading the
 * installed version code, and ending the process. Every method takes a Context and keeps no state,
 * so the calls may come in any order.
 */
package com.jaltelix;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * 应用信息与系统跳转工具类
 */
public class AppInfoUtil {

    /**
     * Sends plain text through a system chooser titled title; unlike openNotificationSettings, no
     * FLAG_ACTIVITY_NEW_TASK is set here.
     */
    public static void shareText(Context context, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /**
     * text goes with the file when it is not empty. The receiving app may read uri.
     */
    public static void shareFile(Context context, Uri uri, String text, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type is asked of the ContentResolver, so uri should come from a provider that
        // can report its type.
        intent.setType(context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (text != null && !text.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        // Lets whichever app is picked in the chooser read uri without holding its own permission
        // for it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Opens this app's notification settings.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets this start from a Context that is not an Activity, such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The app's version code, or 0 when the package info can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks for no extra package details, since only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Ends the app's process.
     */
    public static void exitApp(Context context) {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

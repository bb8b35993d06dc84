/*
 * Detects a display cutout and its top inset; getCutout gives null before Android P or while the
 * decor view has no root insets, and both public methods read that null as no notch.
 */
package com.jaltelix.sdk;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏（显示切口）检测
 */
public class SafeAreaHelper {

    private static DisplayCutout getCutout(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // Root insets stay null until the decor view is attached to a window.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    public static boolean hasNotch(Activity activity) {
        return getCutout(activity) != null;
    }

    /**
     * The cutout's height at the top of the screen in pixels, 0 without a cutout.
     */
    public static float getNotchHeight(Activity activity) {
        DisplayCutout cutout = getCutout(activity);
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}

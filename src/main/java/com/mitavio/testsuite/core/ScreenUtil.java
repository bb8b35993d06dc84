/*
 * Screen measures the test suite's windows are placed by.
 */
package com.mitavio.testsuite.core;

import android.content.Context;

public class ScreenUtil {
    /**
     * The system's status bar height in pixels, or 0 when the system names none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

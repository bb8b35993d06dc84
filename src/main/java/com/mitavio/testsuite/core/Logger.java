/*
 * Static logging helpers that send debug and error lines under one fixed tag, and are muted when
 * enabled is false.
 */
package com.mitavio.testsuite.core;

import android.util.Log;

public class Logger {
    public static boolean enabled = true;

    public static void log(String message) {
        if (enabled) {
            Log.d("AdSuiteTS", message);
        }
    }

    public static void error(String message) {
        if (enabled) {
            Log.e("AdSuiteTS", message);
        }
    }
}

package com.jaltelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts the app as a phone would and talks to it as the game does, through the runtime stand-in. */
public final class AppRun {
    private AppRun() {
    }

    /** Gives the device OpenGL ES 2.0 (0 takes it away). */
    public static void glEs(int version) {
        Context context = RuntimeEnvironment.getApplication();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = version;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    /** MainActivity's start on a device with OpenGL ES 2.0. */
    public static ActivityController<MainActivity> start() {
        glEs(0x20000);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    public static i.a.a.a runtime() {
        return GameNativeBridge.getInstance().nativeCore;
    }

    /** A message from the game; the main looper then runs what it posted. */
    public static void send(String name, String data) {
        if (!runtime().deliver(name, data)) {
            throw new AssertionError("no handler for " + name);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The data of every message sent to the game under name, in order. */
    public static List<String> sent(String name) {
        List<String> out = new ArrayList<>();
        for (String[] m : runtime().messages) {
            if (m[0].equals(name)) {
                out.add(m[1]);
            }
        }
        return out;
    }

    /** The data of the last message sent to the game under name, or null. */
    public static String last(String name) {
        List<String> all = sent(name);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}

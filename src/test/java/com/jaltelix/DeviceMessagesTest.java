/*
 * Robolectric tests of the replies the app gives to device queries from the game: device id, notch
 * height, language, code version, the language folder check and accelerometer moves. Each test
 * sends a message through AppRun and reads the last reply recorded under the same name. The
 * gravity test registers a shadow accelerometer and feeds it events by hand.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceMessagesTest {
    @Test
    public void deviceIdIsThirtyTwoHexDigitsAndSurvivesARestart() throws Exception {
        AppRun.start();
        AppRun.send("getDeviceIdForClient", "");
        AppRun.send("getDeviceIdForClient", "");
        String id = AppRun.last("getDeviceIdForClient");
        // The id is passed as the failure message, so a mismatch shows the value. The two replies
        // sent before the reset must be the same id.
        assertTrue(id, id.matches("[0-9a-f]{32}"));
        assertEquals(AppRun.sent("getDeviceIdForClient").get(0), id);

        // Clearing DeviceIdHelper's cached instance by reflection makes the next request build it
        // again. The id must then come back from storage rather than from memory.
        Field cached = DeviceIdHelper.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        AppRun.send("getDeviceIdForClient", "");
        assertEquals(id, AppRun.last("getDeviceIdForClient"));
    }

    @Test
    public void notchLanguageLanguageFilesAndVersion() {
        // The default locale is set before start, so getLanguage reports zh and TW.
        Locale.setDefault(Locale.TAIWAN);
        MainActivity main = AppRun.start().get();

        AppRun.send("getLiuhai", "");
        assertEquals("0.0", AppRun.last("getLiuhai"));
        AppRun.send("getLanguage", "");
        assertEquals("{\"lan\":\"zh\",\"cou\":\"TW\"}", AppRun.last("getLanguage"));
        AppRun.send("CodeVersion", "");
        assertEquals("{\"version\":1}", AppRun.last("CodeVersion"));

        AppRun.send("checkLoadLanguage", "");
        assertEquals("{\"exists\":false}", AppRun.last("checkLoadLanguage"));
        // Creating this folder under the files directory turns checkLoadLanguage from false to
        // true. mkdirs returns false if the folder already exists, so the test expects a fresh
        // files directory.
        assertTrue(new File(main.getFilesDir(), "hot/game/resource/assets/language").mkdirs());
        AppRun.send("checkLoadLanguage", "");
        assertEquals("{\"exists\":true}", AppRun.last("checkLoadLanguage"));
    }

    @Test
    public void gravitySendsOnlyMovesOfMoreThanOneUntilClosed() {
        MainActivity main = AppRun.start().get();
        SensorManager sensors = (SensorManager) main.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sensors);
        // The accelerometer is registered before getGravity, so the app finds a sensor to listen
        // on.
        shadow.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        AppRun.send("getGravity", "");
        // The move to x 0.5, y 0.9 sends nothing; the move to x 1.5 sends. The move to x 2.0 after
        // it differs from 1.5 by only 0.5, so nothing is sent and the count stays 1.
        move(shadow, 0.5f, 0.9f);
        assertTrue(AppRun.sent("getGravity").isEmpty());
        move(shadow, 1.5f, 0.5f);
        assertEquals("{\"x\":1.5,\"y\":0.5}", AppRun.last("getGravity"));
        move(shadow, 2.0f, 0.5f);
        assertEquals(1, AppRun.sent("getGravity").size());

        AppRun.send("closeGravity", "");
        // closeGravity must unregister the app's listener, leaving the shadow manager with none.
        assertTrue(shadow.getListeners().isEmpty());
    }

    /**
     * Builds an accelerometer event with z fixed at 9.8 and delivers it to every registered
     * listener. Only x and y appear in the reply.
     */
    private static void move(ShadowSensorManager shadow, float x, float y) {
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[]{x, y, 9.8f}).build());
    }
}

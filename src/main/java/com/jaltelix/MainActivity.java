/*
 * Hosts the game after the splash. onCreate computes the device id, then initSdks sets up, in
 * order, the JS bridge, hot-update handlers, billing, the two login helpers, Play Games, the
 * notification channel, the permission helper and launch tracking. Lifecycle events are passed on:
 * pause and resume go to the bridge, the reward video manager and the banners; activity results go
 * to each login helper, and permission results go to PermissionHelper. The back key uses a
 * two-press exit, and an optional accelerometer listener sends tilt values to JS.
 */
package com.jaltelix;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.cooker.simulation.popular.casual.R;
import com.jaltelix.sdk.AdmobManager;
import com.jaltelix.sdk.BillingManager;
import com.jaltelix.sdk.OmRewardVideoManager;
import com.jaltelix.sdk.track.TrackManager;
import com.jaltelix.update.HotUpdateManager;

import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("all")
public class MainActivity extends Activity {
    /**
     * Stays true for 2000 ms after a first back press; a second press in that window leaves the
     * game.
     */
    private boolean exitPending = false;
    private SensorManager sensorManager = null; // 系统传感器管理器
    private SensorEventListener sensorListener; // 传感器事件监听器

    private float gravityX;
    private float gravityY;
    /**
     * Hold the last values sent to JS and start at 0, so the first reading with a component whose
     * magnitude is over 1 is always sent.
     */
    private float lastX;
    private float lastY;

    /**
     * The channel id comes from resources; creating a channel whose id already exists does not add
     * a second one.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            String id = getString(R.string.default_notification_channel_id);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The first press sets the flag, shows a toast and schedules a new Timer that clears the flag
     * after 2000 ms. A second press sends "GameExit" to JS and goes to the home screen without
     * finishing this activity.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getApplicationContext(), "再按退出游戲", Toast.LENGTH_SHORT).show();
            TimerTask resetExitTask = new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }
            };
            Timer timer = new Timer();
            timer.schedule(resetExitTask, 2000);
        } else {
            GameNativeBridge.getInstance().sendToJs("GameExit", "");
            // 回到桌面
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
    }

    /**
     * The bridge is initialized before its handlers are registered; launch tracking runs last,
     * after every helper has its activity.
     */
    private void initSdks() {
        GameNativeBridge.getInstance().init(this);
        GameNativeBridge.getInstance().registerHandlers();
        HotUpdateManager.getInstance().registerHandlers();
        //初始化组件
        BillingManager.getInstance().init(this);
        GoogleLoginHelper.getInstance().init(this);
        FacebookLoginHelper.getInstance().init(this);
        GooglePlayGamesHelper.getInstance().init(this);
        // Create the NotificationChannel.
        createNotificationChannel();
        //初始化权限管理器
        PermissionHelper.getInstance().setActivity(this);
        //触发上报事件
        TrackManager.getInstance().onLaunch(this);
    }

    /**
     * Only valid after startGravityListener has set sensorManager; onDestroy checks for null
     * before calling it.
     */
    public void stopGravityListener() {
        sensorManager.unregisterListener(sensorListener);
    }

    /**
     * Each call fetches the sensor service and registers a new listener at game rate, and the
     * field is overwritten with that newest listener.
     */
    public void startGravityListener() {
        /*
        * 获取系统提供的重力加速度值。
        * */
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // 获取加速度传感器
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                int sensorType = event.sensor.getType();
                if (sensorType == Sensor.TYPE_ACCELEROMETER) {

                    gravityX = event.values[0];// 获取x轴的重力加速度
                    gravityY = event.values[1]; //获取y轴的重力加速度

                    // Sends only when x or y moved by more than 1 m/s² from the values last sent.
                    // For example, from (0, 9.8) to (0.5, 9.0) gives deltas 0.5 and 0.8, so
                    // nothing is sent; (1.5, 9.0) is sent and becomes the new baseline.
                    float deltaX = Math.abs(lastX - gravityX);
                    float deltaY = Math.abs(lastY - gravityY);
                    float max = Math.max(deltaX, deltaY);
                    if (max > 1) {
                        Log.d("gravity check", "x:" + gravityX + "y:" + gravityY);
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("x", gravityX);
                        jsonObject.addProperty("y", gravityY);
                        GameNativeBridge.getInstance().sendToJs("getGravity", jsonObject.toString());
                        lastX = gravityX;
                        lastY = gravityY;
                    }
                }

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);

    }


    //用户逻辑实现
    //调起来的第三方平台回调消息，需要转发给第三方平台SDK处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every helper receives every result; the Google helper filters by its request code 9001.
        super.onActivityResult(requestCode, resultCode, data);
        FacebookLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleLoginHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        GooglePlayGamesHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device id is computed and cached before any SDK starts, so later callers get the
        // stored value.
        DeviceIdHelper.getInstance().getDeviceId(this);
        initSdks();
        //防止黑屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        OmRewardVideoManager.getInstance().removeImpressionListener();
        // sensorManager is non-null only if startGravityListener ran.
        if (sensorManager != null) {
            stopGravityListener();
        }
        TrackManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Each back press both runs the two-press exit logic and sends "backKey" to JS;
                // returning true stops the default finish.
                handleBackPress();
                GameNativeBridge.getInstance().sendToJs("backKey", "");
                return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameNativeBridge.getInstance().onGamePause();
        OmRewardVideoManager.getInstance().pause();
        AdmobManager.getInstance().pauseBanners();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionHelper.getInstance().dispatchPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameNativeBridge.getInstance().onGameResume();
        OmRewardVideoManager.getInstance().resume();
        AdmobManager.getInstance().resumeBanners();
        GooglePlayGamesHelper.getInstance().onResume();
    }
}

/*
 * Splash screen that waits for the hot-update step before opening MainActivity. onCreate loads the
 * local config and starts HotUpdateManager with a listener. Progress updates the tip text; success
 * calls enterMain, and failure shows a toast and leaves the user on this screen. enterMain keeps
 * the splash visible for about three seconds from onCreate, and uses a Timer for the remaining
 * wait when enough time is left.
 */
package com.jaltelix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.support.v7.app.sky.AppCompat;
import com.bz.simplesdk.adviewdomestic.AdViewDomestic;
import com.cooker.simulation.popular.casual.R;
import com.jaltelix.update.HotUpdateManager;
import com.jaltelix.update.LocalConfig;

import java.util.Timer;
import java.util.TimerTask;

import pj.Bootstrap;

@SuppressWarnings("all")
public class LaunchActivity extends Activity {
    /**
     * Refers to this same activity; the listener and timer callbacks use it.
     */
    private LaunchActivity activity = null;
    private Timer timer;
    private TimerTask navigateTask;
    /**
     * Set in onCreate and compared with the current time in enterMain.
     */
    private long startTime = 0;

    private void initResources() {
        TextView textView = findViewById(R.id.tipsStr);
        textView.setText("");
        HotUpdateManager.getInstance().setListener(new HotUpdateManager.StateListener() {
            @Override
            public void onProgress(int percent) {
                TextView textView = activity.findViewById(R.id.tipsStr);
                // Shows the percent reported by the update manager, for example "解壓檔案中42%".
                textView.setText("解壓檔案中" + percent + "%");
            }

            @Override
            public void onComplete(boolean isOK) {
                if (isOK) {
                    activity.enterMain();
                } else {
                    // On failure nothing moves on, so the user stays on the splash with this
                    // message.
                    ToastUtil.showToast(activity, "資源初始化失敗請嘗試：刪除App緩存或重裝App");
                }
            }
        });
        HotUpdateManager.getInstance().init();
    }

    //进入游戏逻辑
    private void enterMain() {
        long nowTime = System.currentTimeMillis();
        long passTime = nowTime - startTime;
        // Aims for 3000 ms after onCreate. With 1200 ms already passed, a Timer waits the
        // remaining 1800 ms. With 2700 ms passed, the remaining 300 ms is not over 500, so
        // navigation is immediate.
        long needTime = 3000 - passTime;
        if (needTime > 500) {
            navigateTask = new TimerTask() {
                @Override
                @SuppressLint("NewApi")
                public void run() {
                    // Runs on the Timer's own thread; it cancels the timer so nothing else runs on
                    // it, then starts MainActivity.
                    timer.cancel();
                    Intent intent = new Intent(LaunchActivity.this, MainActivity.class);
                    startActivity(intent);
                    LaunchActivity.this.overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
                    activity.finish();
                }
            };
            timer = new Timer();
            timer.schedule(navigateTask, needTime);
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_in, R.anim.anim_out);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppCompat.onTrimMemory(this);
        AdViewDomestic.run(this);
        Bootstrap.run(this);
        super.onCreate(savedInstanceState);
        activity = this;
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_launch);
        // The animation pair is the reverse of the one used when leaving for MainActivity.
        overridePendingTransition(R.anim.anim_out, R.anim.anim_in);
        //防止黑屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //加载本地配置
        LocalConfig.init(this);
        //开始热更新
        initResources();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A navigation still pending must not open MainActivity from a destroyed splash.
        if (timer != null) timer.cancel();
        Log.d("LaunchActivity", "LaunchActivity destroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true swallows the back key, so the splash cannot be closed while
                // resources load.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

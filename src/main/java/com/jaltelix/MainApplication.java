/*
 * Runs process-wide setup before any activity. attachBaseContext installs MultiDex. onCreate then
 * sets up tracking for TrackPlatform.Ta and TrackPlatform.AppsFlyer, starts the install referrer
 * fetch and prepares HotUpdateManager, which LaunchActivity then uses.
 */
package com.jaltelix;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.jaltelix.sdk.track.TrackManager;
import com.jaltelix.update.HotUpdateManager;

import java.util.Arrays;

@SuppressWarnings("all")
public class MainApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //5.0以下需要分包才能运行
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化数据统计
        TrackManager.getInstance().init(this, Arrays.asList(TrackManager.TrackPlatform.Ta,
                TrackManager.TrackPlatform.AppsFlyer));
        //获取安装来源信息
        InstallReferrerHelper.getInstance().fetchReferrer(this);
        //资源管理器
        HotUpdateManager.getInstance().setup(this);
    }
}

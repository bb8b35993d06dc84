/*
 * Installs downloaded updates of the game's script files and answers the game script's update
 * requests. setup fixes the paths under the app's files directory and hands them to HotUpdater,
 * registerHandlers connects four request names, and init either wipes cached updates after an app
 * version change or finishes installing a download left in the downEnd state. A StartHotUpdate
 * request runs startUpdate, whose HotUpdateDownloadListener reports each stage back and then
 * installs through downloadOrCopy, unzipping on a worker thread or copying the temp directory.
 * State is shared through the singleton and LocalConfig.
 */
package com.jaltelix.update;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.cooker.simulation.popular.casual.R;
import com.jaltelix.GameNativeBridge;
import com.jaltelix.AppInfoUtil;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.JsonObject;

import i.a.a.a;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;

public class HotUpdateManager {
    /**
     * Holds a Context, hence the lint suppression; sendMessage and the nested listeners reach
     * fields through it directly.
     */
    @SuppressLint("StaticFieldLeak")
    private static HotUpdateManager instance = null;
    private HotUpdateManager(){}

    /**
     * setup gives both a trailing slash, so joins such as rootPath + hotRootDir +
     * "game/js/main.min.js" form valid paths.
     */
    private String rootPath = "";
    private String hotRootDir = "";
    private Context context = null;
    /**
     * Created in init on the main looper, so sendMessage works only after init.
     */
    private Handler handler = null;

    /**
     * Set through setListener; with none set, progress and completion are dropped.
     */
    private StateListener listener = null;

    private void notifyComplete( boolean unzipSuccess){
        if(listener != null){
            listener.onComplete(unzipSuccess);
        }
    }

    /**
     * Moves extraction progress from the worker thread to handleUnzipMessage on the main thread;
     * the tag is added into the caller's bundle.
     */
    public static void sendMessage(String tag, Bundle bundle){
        Message msg = instance.handler.obtainMessage();

        bundle.putString("tag", tag);
        msg.setData(bundle);

        instance.handler.sendMessage(msg);
    }

    private void notifyProgress(int percent){
        if(listener != null){
            listener.onProgress(percent);
        }
    }

    private interface ZipProgressListener{
        void onProgress(String fileName, int percent);
        void onFinish(boolean success, long totalSize);
    }

    /**
     * Each call starts a new thread, so the ZipProgressListener callbacks run off the main thread.
     */
    private void unzipAsync(File file, String outPath, long totalSize, ZipProgressListener listener){
        new Thread(() -> {
            unzip(listener, totalSize, file, outPath);
        }).start();
    }

    /**
     * Taken from the latest startUpdate and written to LocalConfig only after a download completes
     * with data.
     */
    private String version;

    /**
     * A stored code version different from the installed version code means another build is
     * running, so hot and temp files are deleted and the stored version and state cleared; init
     * saves the new code version after a true result.
     */
    private boolean needClearCache(){
        int code = LocalConfig.getInstance().getCodeVersion();
        int appVersion = AppInfoUtil.getVersionCode(context);
        if(code != appVersion){
            Log.w("HelperManager", "==========>清除缓存文件！！！<=============");
            clearTempDir();
            clearHotDir();
            LocalConfig.getInstance().setVersion("");
            LocalConfig.getInstance().setUpdateState("");

            return true;
        }else{
            return false;
        }
    }

    private void clearHotDir(){
        FileUtils.deleteDirectory(rootPath+hotRootDir);
    }

    private void clearTempDir(){
        FileUtils.deleteDirectory(rootPath+"temp/");
    }


    public static HotUpdateManager getInstance(){
        if(instance == null){
            instance = new HotUpdateManager();
        }
        return instance;
    }

    /**
     * Prefers the downloaded main.min.js and falls back to the asset copy; if neither can be
     * hashed the result stays the empty string.
     */
    private String getMainCodeMd5(){
        // 下载目录
        String path = rootPath + hotRootDir +"game/js/main.min.js";
        Log.d("HelperManager","===>>获取下载目录MainCodeMD5:" + path);

        String md5 = "";
        File file = new File(path);
        if(file.exists()){
            try {
                InputStream is = new FileInputStream(file);
                md5 = FileUtils.md5OfStream(is);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        Log.d("HelperManager","===>>获取下载目录MainCodeMD5:" + md5);

        if(md5 == null || md5.equals("")){
            // 从包目录
            Log.d("HelperManager","===>>获取App包目录MainCodeMD5: 开始");
            AssetManager am = context.getAssets();
            try {
                InputStream is = am.open("game/js/main.min.js");
                md5 = FileUtils.md5OfStream(is);
            }catch (Exception e){
                e.printStackTrace();
            }
            Log.d("HelperManager","===>>获取App包目录MainCodeMD5:" + md5);
        }

        return md5;
    }

    private  long countZipSize(String zipPath) throws IOException {
        FileInputStream fis = new FileInputStream(zipPath);
        ZipInputStream zis = new ZipInputStream(fis);

        long sum = 0;
        ZipEntry ze;
        while ((ze = zis.getNextEntry()) != null){
            if(!ze.isDirectory()){
                sum += ze.getSize();
            }
        }
        fis.close();
        zis.close();

        return sum;
    }

    /**
     * data is ignored; the reply carries the stored version, which is empty after a cache clear.
     */
    private void getCurrentVersion(String data){
        String version = LocalConfig.getInstance().getVersion();

        JSONObject json = new JSONObject();
        json.put("ver", version);

        instance.callJs("GetHotCurrVer", json.toString());
    }

    /**
     * Expects url and ver strings; a parse error or missing key is only printed and gets no reply.
     */
    private void handleHotUpdateJson(String data){
        // {"url":"...","ver":"2.2.3"}
        Log.d("HelperManager","检测热更新："+data);
        try {
            org.json.JSONObject json = new org.json.JSONObject(data);
            String url = json.getString("url");
            String ver = json.getString("ver");

            startUpdate(url, ver);

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    private void sendMainCodeMd5(String data){
        String md5 = getMainCodeMd5();

        JsonObject json = new JsonObject();
        json.addProperty("md5", md5);

        instance.callJs("GetMainCodeMd5", json.toString());
    }

    // 小游戏去google
    private void goGoogle(String data){
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an Activity; the
        // app exits right after the store opens.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(context.getString(R.string.google_play_url)));
        intent.setPackage("com.android.vending");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);

        AppInfoUtil.exitApp(context);
    }


    /**
     * Every failure ends in onFinish(false): a listener throwing on the first progress call, an
     * entry outside outPath or any I/O error. A totalSize of zero or less is replaced by
     * countZipSize's sum of uncompressed entry sizes.
     */
    private void unzip(ZipProgressListener listener, long totalSize, File file, String outPath){
        try{
            listener.onProgress("开始解压资源包", 0);
        }catch (Exception e){
            e.printStackTrace();
            listener.onFinish(false, 0);
            return;
        }
        try (FileInputStream fis = new FileInputStream(file);
             ZipInputStream zis = new ZipInputStream(fis)) {
            if(totalSize <= 0){
                totalSize = countZipSize(file.getPath());
            }

            ZipEntry zipEntry;
            byte[] buffer = new byte[1024];

            long currentSize = 0;

            while ((zipEntry = zis.getNextEntry()) != null) {
                String name = zipEntry.getName();
                String fileName = outPath + name;
                // A rejected entry aborts the whole extraction through the catch below, leaving
                // files already written in place.
                if (!HotUpdater.isInsideDir(outPath, fileName)) {
                    throw new IOException("压缩包文件路径不在更新目录内:" + name);
                }

                // Names ending in a slash are only created as directories; other entries get their
                // parent directories first, so entry order in the zip does not matter.
                File newFile = new File(fileName);

                //create directories for sub directories in zip
                if (name.endsWith("/")) {
                    newFile.mkdirs();
                } else {
                    String parent = newFile.getParent();
                    Objects.requireNonNull(parent);
                    File parentFile = new File( parent);
                    if (!parentFile.exists()) { parentFile.mkdirs(); }

                    //extract file if not a directory
                    try (FileOutputStream fos = new FileOutputStream(newFile);
                         BufferedOutputStream bos = new BufferedOutputStream(fos, 1024)) {

                        String path = newFile.getPath();
                        Log.d("HelperManager","解压文件=>"+path);

                        int len;
                        while ((len = zis.read(buffer, 0, 1024)) != -1) {
                            currentSize += len;
                            // Cumulative across entries and computed in long before the cast: with
                            // a total of 2,000,000 bytes, 500,000 written gives 25.
                            int percent = (int)(currentSize*100 / totalSize);

                            Bundle data = new Bundle();

                            listener.onProgress(path, percent);

                            bos.write(buffer, 0, len);
                        }

                        //close extracted zip entry file (the try closes it)
                        bos.flush();
                    }
                }
            }

            //close last zip entry
            zis.close();
            fis.close();

            listener.onFinish(true, totalSize);

        }catch (Exception e){
            e.printStackTrace();
            listener.onFinish(false, totalSize);
        }
    }

    /**
     * Only the unzip tag is handled: event end carries the boolean result, any other event an int
     * percent.
     */
    private void handleUnzipMessage(Message msg){
        String tag = msg.getData().getString("tag");

        if(tag.equals("unzip")){
            if(msg.getData().getString("event").equals("end")){
                Log.d("HelperManager","解压完成");
                notifyComplete( msg.getData().getBoolean("data"));
            }else {
                notifyProgress(msg.getData().getInt("data"));
            }
        }
    }

    public boolean callJs(String eventName, Object data){
        return GameNativeBridge.getInstance().sendToJs(eventName, data.toString());
    }

    /**
     * Continues an incomplete download in HotUpdater instead of restarting; any exception becomes
     * an error event with code 3.
     */
    public void startUpdate(String zipUrl, String version){
        this.version = version;

        try{
            HotUpdater hotUpdater = HotUpdater.getInstance();
            if(hotUpdater.isDownloadIncomplete()){
                hotUpdater.resume();
            }else{
                HotUpdateDownloadListener listener = new HotUpdateDownloadListener();
                hotUpdater.start(zipUrl, listener);
            }
        }catch (Exception e){
            JSONObject eventJson = new JSONObject();
            eventJson.put("event", "error");
            eventJson.put("code", 3); // 其他异常
            eventJson.put("msg","处理catch");
            instance.callJs("StartHotUpdate", eventJson);
        }
    }

    public void setListener(StateListener listener) {
        this.listener = listener;
    }

    /**
     * setup must run first, since needClearCache and the install use its context and paths.
     * Completion is reported at once after a cache clear or when no downEnd install is pending; a
     * pending one relays its progress and result to the main thread through sendMessage.
     */
    public void init(){
        instance.handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                HotUpdateManager.getInstance().handleUnzipMessage(msg);
            }
        };

        if(instance.needClearCache()){
            LocalConfig.getInstance().setCodeVersion(AppInfoUtil.getVersionCode(instance.context));

            HotUpdateManager.getInstance().notifyComplete( true);
        }else{
            String updateState =  LocalConfig.getInstance().getUpdateState();

            if(updateState.equals("downEnd")){
                HotUpdateManager.getInstance().downloadOrCopy(new CompletionListener() {
                    @Override
                    public void onProgress(int percent) {
                        Bundle data = new Bundle();
                        data.putString("event", "progress");
                        data.putInt("data", percent);

                        HotUpdateManager.sendMessage("unzip", data);
                    }

                    @Override
                    public void onComplete(boolean success) {
                        Bundle data = new Bundle();
                        data.putString("event", "end");
                        data.putBoolean("data", success);

                        HotUpdateManager.sendMessage("unzip", data);
                    }
                });
            }else{
                HotUpdateManager.getInstance().notifyComplete( true);
            }
        }
    }

    private interface CompletionListener{
        void onProgress(int progress);
        void onComplete(boolean unzipSuccess);
    }

    /**
     * Without the temp directory the result is false. A zip from HotUpdater is extracted on a
     * worker thread, where the listener is then called; otherwise temp is copied on the calling
     * thread. Only success sets the success state and removes temp, so a failed install keeps
     * downEnd for the next init.
     */
    public void downloadOrCopy(CompletionListener listener){
        String hotPath = rootPath + hotRootDir;
        String tempPath = rootPath + "temp/";

        if(!FileUtils.fileExists(tempPath)){
            Log.d("HelperManager", "没有路径" + tempPath);

            listener.onComplete( false);
            return;
        }

        File zip = HotUpdater.getInstance().getZipFile();
        if(zip != null){
            long size = HotUpdater.getInstance().getTotalBytes();

            unzipAsync(zip, hotPath, size, new ZipProgressListener() {
                @Override
                public void onProgress(String fileName, int percent) {
                    listener.onProgress(percent);
                    // 列出来损失性能

                }

                @Override
                public void onFinish(boolean success, long totalSize) {
                    if(success){
                        LocalConfig.getInstance().setUpdateState("success");

                        FileUtils.deleteDirectory(instance.rootPath+"temp/");
                    }
                    listener.onComplete( success);
                }
            });
        }else{
            boolean success =  FileUtils.copyDirectory(rootPath+"temp/", rootPath+hotRootDir);
            if(success){
                LocalConfig.getInstance().setUpdateState("success");

                FileUtils.deleteDirectory(instance.rootPath+"temp/");
            }
            listener.onComplete( success);
        }
    }

    /**
     * Creates the hot and temp directories if absent and passes the same paths to HotUpdater, so
     * it must precede init and any update.
     */
    public void setup(Context arg_context){
        context = arg_context;

        String internalDir = context.getFilesDir().getPath() + "/";
        String hotDir =  context.getString(R.string.hot_root_path);
        rootPath = internalDir;
        hotRootDir = hotDir.endsWith("/") ? hotDir : hotDir+"/";
        FileUtils.createDirectory(rootPath+hotRootDir);       // 如果目录存在，不创建
        FileUtils.createDirectory(rootPath+"temp/");

        HotUpdater.getInstance().init(rootPath, hotRootDir, "temp/", context);

    }

    /**
     * Each name goes to core.j with a lambda routing the incoming json string to its private
     * method; GameNativeBridge's nativeCore must already exist.
     */
    public void registerHandlers(){
        a core = GameNativeBridge.getInstance().nativeCore;

        //app初始化获取当前热更新版本号
        core.j("GetHotCurrVer",  json -> getCurrentVersion(json));

        // 检测热更新
        core.j("StartHotUpdate", json -> handleHotUpdateJson(json));

        //app拉起给的主包的main.js的md5+拿app包版本
        core.j("GetMainCodeMd5",  json -> sendMainCodeMd5(json));

        //去谷歌商店
        core.j("GoGoogle", json -> goGoogle(json));
    }

    /**
     * In init's downEnd path these calls arrive on the main thread through the handler; on init's
     * other paths they come directly from init.
     */
    public interface StateListener{
        void onProgress(int percent);
        void onComplete( boolean unzipSuccess);
    };

    public static class HotUpdateDownloadListener implements HotUpdater.UpdateListener{
        @Override
        public void onProgress(String msg, int percent) {
            JSONObject eventJson = new JSONObject();
            eventJson.put("event", "progress");
            eventJson.put("percent", percent);
            eventJson.put("name", msg);

            instance.callJs("StartHotUpdate", eventJson);
        }

        @Override
        public void onComplete(long totalBytes) {
            // Version and downEnd are saved before installing, so an install cut short is finished
            // by init on the next start; a total of zero or less means nothing was downloaded and
            // is reported as success.
            if(totalBytes > 0){
                LocalConfig.getInstance().setVersion(instance.version);
                LocalConfig.getInstance().setUpdateState("downEnd");

                instance.downloadOrCopy(new CompletionListener() {
                    @Override
                    public void onProgress(int percent) {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("event", "unzip");
                        eventJson.put("percent", percent);
                        eventJson.put("name", "name");
                        instance.callJs("StartHotUpdate", eventJson);
                    }

                    @Override
                    public void onComplete(boolean success) {
                        JSONObject eventJson = new JSONObject();
                        eventJson.put("event", success ? "success" : "error");
                        // Install failure uses code 4, beside code 3 from startUpdate; after
                        // unzipping these callbacks run on the extraction thread.
                        eventJson.put("code", success ? 0 : 4); // 拷贝文件错误
                        eventJson.put("msg", success ? "成功" : "拷贝文件错误");

                        instance.callJs("StartHotUpdate", eventJson);
                    }
                });
            }else{
                JSONObject eventJson = new JSONObject();
                eventJson.put("event", "success");
                eventJson.put("msg", "没有需要下载的文件");

                instance.callJs("StartHotUpdate", eventJson);
            }

        }

        @Override
        public void onStart(int code, String msg, long downloadedSize) {
            JSONObject eventJson = new JSONObject();
            eventJson.put("event", "changeState");
            eventJson.put("state", code);
            eventJson.put("downSize", downloadedSize);
            eventJson.put("msg", msg);

            instance.callJs("StartHotUpdate", eventJson);
        }

        @Override
        public void onStatus(int code, String msg) {
            JSONObject eventJson = new JSONObject();
            eventJson.put("event", "changeState");
            eventJson.put("state", code);
            eventJson.put("msg", msg);

            instance.callJs("StartHotUpdate", eventJson);
        }

        @Override
        public void onError(int code, String msg) {
            JSONObject eventJson = new JSONObject();
            eventJson.put("event", "error");
            eventJson.put("code", code);
            eventJson.put("msg", msg);

            instance.callJs("StartHotUpdate", eventJson);
        }
    }
}

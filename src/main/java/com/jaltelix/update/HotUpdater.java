/*
 * Brings a local resource directory up to date with a remote file list, running each update on a
 * background thread and reporting to a listener. runUpdate fetches filemd5List.json from the base
 * URL. collectChangedFiles then compares each entry's MD5 against the target copy, a staged temp
 * copy or a bundled asset, and queues the mismatches as tasks. When more than half the entries
 * changed it fetches game.zip into the temp directory; otherwise it downloads each task there and
 * verifies its MD5. Counters and the task list live on the singleton and survive a failure, so
 * resume can continue where the last run stopped; init must be called before start.
 */
package com.jaltelix.update;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HotUpdater {
    /**
     * Callbacks run on the worker thread. onStart uses code 3 for per-file downloads and 4 for the
     * whole package. onError uses 1 for a list path outside the update directories, 2 for a failed
     * download, 3 for an exception or a missing zip on resume, and 4 for nothing to resume.
     */
    public interface UpdateListener {
        void onProgress(String filename, int percent);
        void onComplete(long totalSize);
        void onStatus(int code, String desc);
        void onError(int code, String msg);
        void onStart(int code, String desc, long totalBytes);
    }
    /**
     * One queued download: url is the remote file, dir is the temp subdirectory to create,
     * tempPath is the destination file and md5 is the digest checked after the download.
     */
    private static class FileTask {
        public String url;
        public String dir;
        public String name;
        public String tempPath;
        public String md5;
    }

    private Context context = null;

    private String tempDir = null;
    private String targetDir = null;
    private String baseUrl = null;
    private UpdateListener listener = null;
    /**
     * Built by collectChangedFiles; the whole-package path clears it, so resumeDownload treats an
     * empty list as the package case.
     */
    private final List<FileTask> tasks = new ArrayList<FileTask>();

    /**
     * totalSize sums the sizes of queued files, or holds the full zip length once zip progress
     * arrives. downloadedSize counts verified file bytes or zip bytes on disk, fileIndex counts
     * tasks already verified, totalBytes sums the sizes of every listed file, and fileDownloaded
     * counts bytes of the file in flight.
     */
    private long totalSize = 0;
    private long downloadedSize = 0;
    private int fileIndex = 0;
    private long totalBytes = 0;
    private long fileDownloaded = 0;

    private static HotUpdater instance;
    public static HotUpdater getInstance(){
        if (instance == null) {
            instance = new HotUpdater();
        }
        return instance;
    }

    private HotUpdater(){
    }

    long getTotalBytes(){
        return totalBytes;
    }

    /**
     * Paths are plain concatenations, so dir, tempUrl and httpUrl must carry their own separators
     * for relative names and game.zip to land inside. targetDir holds the current files and
     * tempDir receives downloads.
     */
    void init(String dir, String tempUrl, String httpUrl, Context context){
        Log.d("HotUpdate", "保存地址:" + dir + tempUrl);
        targetDir = dir + tempUrl;
        tempDir = dir + httpUrl;
        this.context = context;
    }

    /**
     * Returns the package only when it exists as a regular file, otherwise null.
     */
    File getZipFile(){
        File file = new File(tempDir + "game.zip");
        if (file.exists() && file.isFile()) {
            Log.d("HotUpdate", "判断是否有zip  有");
            return file;
        }
        Log.d("HotUpdate", "判断是否有zip  没有");
        return null;
    }

    /**
     * Both counters start at 0, so before any run, or after a run with nothing to fetch, this is
     * false.
     */
    boolean isDownloadIncomplete(){
        return downloadedSize < totalSize;
    }

    /**
     * A null url returns before the listener is stored or a thread starts, so no callback fires.
     */
    void start(String url, UpdateListener listener){
        Log.d("HotUpdate", "url地址:" + url);
        baseUrl = url;
        if (baseUrl == null) {
            return;
        }
        this.listener = listener;
        new Thread(this::runUpdate).start();
    }

    /**
     * Relies on the listener stored by an earlier start; the counters left by a failed run decide
     * whether anything remains.
     */
    void resume(){
        Log.d("HotUpdate", "===========>>>恢复下载");
        if(!isDownloadIncomplete()){
            this.listener.onError(4, "没有要下载的文件");
            return;
        }
        new Thread(this::resumeDownload).start();
    }

    /**
     * Counters are reset here, while tasks is rebuilt inside collectChangedFiles.
     */
    private void runUpdate(){
        totalSize = 0;
        downloadedSize = 0;
        fileIndex = 0;
        totalBytes = 0;
        try{
            instance.listener.onStatus(1, "获取远程文件列表中...");
            JSONObject jsonObject = fetchFileList(instance.baseUrl);
            Log.d("HotUpdate", "===========>>>" + jsonObject.toJSONString());
            instance.listener.onStatus(2, "检测核心文件差异...");
            JSONArray listDataArray = jsonObject.getJSONArray("listdata");
            if (!collectChangedFiles(listDataArray)) {
                instance.listener.onError(1, "检测核心文件差异异常");
                return;
            }
            // Returning here also keeps the percentage below from dividing by zero, since an empty
            // list yields no tasks.
            if (tasks.size() == 0) {
                instance.listener.onComplete(0);
                return;
            }
            // Integer division happens before the float conversion: 3 changed of 5 gives 300 / 5 =
            // 60, which takes the package path, while 1 of 3 gives 33.
            float changedPercent = tasks.size()*100 / listDataArray.size();
            Log.d("HotUpdate", "文件变动百分比："+changedPercent);
            // When more than half of the files changed, fetch the whole package instead
            if(changedPercent > 50){
                // Tasks are cleared so a later resume recognises the package case; the announced
                // size is totalBytes, the sum over every listed file.
                instance.listener.onStart(4, "开始下载整包资源...", totalBytes);
                tasks.clear();
                if (!downloadZip("game.zip", 0)) {
                    Log.d("HotUpdate", "下载失败");
                    instance.listener.onError(2, "下载失败");
                    return;
                }
                Log.d("HotUpdate", "下载成功");
            } else {
                instance.listener.onStart(3, "开始下载差异文件...", totalSize);
                if (!downloadFiles(tasks)) {
                    Log.d("HotUpdate", "下载失败");
                    instance.listener.onError(2, "下载失败");
                    return;
                }
                Log.d("HotUpdate", "下载成功");
            }
            instance.listener.onComplete(totalSize);
        }catch (Exception e){
            instance.listener.onError(3, "处理catch");
        }
    }

    private void resumeDownload(){
        try{
            boolean result = false;
            if (tasks.size() == 0) {
                File tmpFile = new File(tempDir + "game.zip");
                if (!tmpFile.exists() || !tmpFile.isFile()) {
                    listener.onError(3, "没有文件");
                    return;
                }
                long downloadedLength =  tmpFile.length();
                // Reports what is left: totalBytes 1000 with 400 bytes on disk gives 600, and when
                // totalBytes is 0 it reports 1.
                long remainingSize = totalBytes> 0? totalBytes - downloadedLength : 1;
                listener.onStart(4, "开始下载整包资源...剩余大小", remainingSize);
                result = downloadZip("game.zip", downloadedLength);
            } else {
                // Tasks before fileIndex were already verified and are skipped; the interrupted
                // file restarts from byte 0 because downloadFiles always passes offset 0.
                List<FileTask> resumeTaskList = tasks.subList(fileIndex, tasks.size());
                listener.onStart(3, "开始下载差异文件...剩余大小", totalSize - downloadedSize);
                result = downloadFiles(resumeTaskList);
            }
            if (result) {
                Log.d("HotUpdate", "下载成功");
            } else {
                Log.d("HotUpdate", "下载失败");
                listener.onError(2, "下载失败");
                return;
            }
            listener.onComplete(totalSize);
        }catch (Exception e){
            listener.onError(3, "处理catch");
        }
    }

    private JSONObject fetchFileList(String downUrl) throws Exception{
        Log.d("HotUpdate", "获取文件列表："+downUrl + "filemd5List.json");
        return JSON.parseObject(HttpHelper.fetch(downUrl + "filemd5List.json"));
    }

    /**
     * Returns false as soon as any entry's path resolves outside targetDir or tempDir, leaving
     * earlier tasks queued; otherwise it returns true. totalBytes grows for every entry, but
     * totalSize grows only for queued ones.
     */
    private boolean collectChangedFiles(JSONArray listDataArray){
        tasks.clear();
        AssetManager assetManager = context.getAssets();
        for (int i = 0; i < listDataArray.size(); i++) {
            JSONObject jsonObject = listDataArray.getJSONObject(i);
            String filename = jsonObject.getString("path") + jsonObject.getString("name");
            String target = targetDir + filename;
            String tempFile = tempDir + filename;
            if (!isInsideDir(targetDir, target) || !isInsideDir(tempDir, tempFile)
                    || !isInsideDir(tempDir, tempDir + jsonObject.getString("path"))) {
                Log.w("HotUpdate", "文件路径不在更新目录内:" + filename);
                return false;
            }
            String md5 = jsonObject.getString("md5");
            totalBytes += jsonObject.getLongValue("size");
            // When either local copy exists, the file is skipped if the target matches the
            // expected MD5, or else if the staged temp copy matches; only when neither matches is
            // it queued.
            if (FileUtils.fileExists(target) || FileUtils.fileExists(tempFile)) {
                 String md5_1 = FileUtils.md5OfFile(target);
                Log.d("HotUpdate", "旧文件是否存在:"+FileUtils.fileExists(target)+"md5是否相同："+(md5.equals(md5_1)));
                if (FileUtils.fileExists(target)&& (md5.equals(md5_1))) {
                }else {
                    String md5_2 = FileUtils.md5OfFile(tempFile);
                    Log.d("HotUpdate", "临时文件是否存在:"+FileUtils.fileExists(tempFile)+"md5是否相同："+(md5.equals(md5_2)));
                    if (FileUtils.fileExists(tempFile) && (md5.equals(md5_2))){
                    }else {
                        Log.d("HotUpdate", "开始下载" + filename+md5);
                        addTask(tempDir + jsonObject.getString("path"), baseUrl + filename, jsonObject.getString("name"), tempFile, jsonObject.getLongValue("size"), md5);
                    }
                }

            } else {
                // With no local copy, the asset bundled in the APK under the same relative name is
                // compared; a missing or unreadable asset lands in the catch and is queued.
                try (InputStream inputStream = assetManager.open(filename)) {
                    String md5_1 = FileUtils.md5OfStream(inputStream);
                    if (!md5.equals(md5_1)) {
                        addTask(tempDir + jsonObject.getString("path"), baseUrl + filename, jsonObject.getString("name"), tempFile, jsonObject.getLongValue("size"), md5);
                    }
                } catch (Exception e) {
                    addTask(tempDir + jsonObject.getString("path"), baseUrl + filename, jsonObject.getString("name"), tempFile, jsonObject.getLongValue("size"), md5);
                }
            }
        }
        return true;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the prefix test, and the
     * separator is appended so /data/up is not taken as inside /data/u. Any IOException counts as
     * outside.
     */
    static boolean isInsideDir(String baseDir, String path){
        try {
            String base = new File(baseDir).getCanonicalPath();
            String resolved = new File(path).getCanonicalPath();
            return resolved.equals(base) || resolved.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void addTask(String dir, String url, String name, String tempPath, long size, String md5){
        FileTask task = new FileTask();
        task.dir = dir;
        task.url = url;
        task.name = name;
        task.tempPath = tempPath;
        task.md5 = md5;
        tasks.add(task);
        totalSize += size;
    }

    /**
     * Each file restarts its byte count, downloads from offset 0 to its temp path, then must match
     * its MD5. A download or digest failure returns false before downloadedSize and fileIndex
     * advance, so resume retries that file.
     */
    private boolean downloadFiles(List<FileTask> tasks){
        for (FileTask task : tasks) {
            fileDownloaded = 0;
            FileUtils.createDirectory(task.dir);
            // The timestamp query makes every request URL distinct.
            if (!HttpHelper.download(task.url + "?time=" + new Date().getTime(), task.tempPath, 0, (delta, total) -> {
                onFileProgress(task, delta, total);
            })) {
                Log.d("HotUpdate", "单个下载失败！");
                return false;
            }
            String tempMD5 = FileUtils.md5OfFile(task.tempPath);
            if (!task.md5.equals(tempMD5)) {
                return false;
            }
            downloadedSize += fileDownloaded;
            fileIndex++;
        }
        return true;
    }

    private void onFileProgress(FileTask task, int delta, long total){
        fileDownloaded += delta;
        // Overall percent across queued files: with totalSize 2000, downloadedSize 500 and 300
        // bytes of the current file, 100 * 800 / 2000 = 40.
        int progress = (int) (100 * (downloadedSize + fileDownloaded) / totalSize);
        Log.d("HotUpdate", task.name+"总进度:"+progress);
        instance.listener.onProgress(task.name, progress);
    }

    private boolean downloadZip(String filename, long index){
        String file_url = baseUrl + filename;
        FileUtils.createDirectory(tempDir);
        // Starting the counter at the resume offset makes progress include bytes already on disk.
        downloadedSize = index;
        boolean result = HttpHelper.download(file_url, tempDir + filename,index, (delta, total) -> {
            onZipProgress(filename, delta, total);
        });
        return result;
    }

    private void onZipProgress(String filename, int delta, long total){
        downloadedSize += delta;
        // totalSize is replaced by the full length from HttpHelper (offset plus remaining body),
        // so completion and isDownloadIncomplete use the package size. Resuming at 400 with 600
        // left gives 1000, and after 100 more bytes 500 / 1000 = 50 percent.
        totalSize = total;
        int progress = (int)(100 * downloadedSize / total);
        Log.d("HotUpdate", filename+"总进度:"+progress);
        instance.listener.onProgress(filename, progress);
    }
}

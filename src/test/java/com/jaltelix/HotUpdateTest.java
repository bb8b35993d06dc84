/*
 * Robolectric tests of the game's hot update. The app reads filemd5List.json from a base URL and
 * skips files whose MD5 matches the copy it already has. Changed files go through temp into
 * files/hot, or, when both listed files change as in zipUpdate, the app fetches game.zip and
 * unpacks it. A local HttpServer serves the static served map, whose state is shared with
 * DownTempFileTest. StartHotUpdate's progress and end events are read from the messages the app
 * sent. Later tests break one step, with a directory in a file's place, a wrong body or a cut zip,
 * and check that the splash or the next StartHotUpdate finishes the job.
 */
package com.jaltelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cooker.simulation.popular.casual.R;
import com.jaltelix.update.LocalConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The game's hot update, served by a local HTTP server, and the splash finishing it on the next start. */
@RunWith(RobolectricTestRunner.class)
public class HotUpdateTest {
    /**
     * MAIN is the updated main script and EXTRA a second file. Their MD5s go into the list so the
     * app can check what it downloads.
     */
    static final byte[] MAIN = "window.game={v:2};".getBytes();
    static final byte[] EXTRA = "extra data".getBytes();
    /** Served files by path; a missing one is answered 404. */
    static final Map<String, byte[]> served = new ConcurrentHashMap<>();
    /** When not -1, the next game.zip reply ends after this many bytes though it announces them all. */
    static volatile int cutAt = -1;
    /**
     * The server is static so DownTempFileTest can start and stop it through these helpers.
     */
    static HttpServer server;

    /** Starts the server on 127.0.0.1 and returns its base URL. */
    static String serve() throws IOException {
        // Clearing served drops the files of a previous test. Port 0 lets the system pick a free
        // port, which is read back for the URL.
        served.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = served.get(ex.getRequestURI().getPath());
            // A missing path is answered 404 with length -1, meaning no body.
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                // With cutAt set, the header still announces the full length but only cutAt bytes
                // are written, so the client gets a short body. Example: cutAt 100 on a longer zip
                // gives 100 bytes under a larger length. cutAt then resets, so only one game.zip
                // reply is cut.
                boolean cut = cutAt >= 0 && ex.getRequestURI().getPath().endsWith("game.zip");
                ex.getResponseBody().write(body, 0, cut ? cutAt : body.length);
                cutAt = cut ? -1 : cutAt;
            }
            // close ends every exchange, including 404 replies that write nothing.
            ex.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/u/";
    }

    @After
    public void stop() {
        // Runs after every test so a server left by a test, or by DownTempFileTest through this
        // method, does not keep running.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * Returns lowercase hex of the MD5, two digits per byte, the form written into the list's md5
     * fields.
     */
    static String md5(byte[] data) throws Exception {
        StringBuilder s = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            s.append(String.format("%02x", b));
        }
        return s.toString();
    }

    static byte[] asset(String name) throws IOException {
        // Reads the file packaged in the app's assets, which is the copy the game has before any
        // update.
        return RuntimeEnvironment.getApplication().getAssets().open(name).readAllBytes();
    }

    /** Serves filemd5List.json listing {path, name, content} triples. */
    static void list(Object... entries) throws Exception {
        // Entries come in threes: folder path, file name and content, where the content gives md5
        // and size. Example: list("", "a.json", data) serves one object with path "", name a.json,
        // the data's md5 and its length.
        StringBuilder s = new StringBuilder("{\"listdata\":[");
        for (int i = 0; i < entries.length; i += 3) {
            byte[] data = (byte[]) entries[i + 2];
            s.append(i == 0 ? "" : ",").append(String.format("{\"path\":\"%s\",\"name\":\"%s\",\"md5\":\"%s\",\"size\":%d}",
                    entries[i], entries[i + 1], md5(data), data.length));
        }
        served.put("/u/filemd5List.json", s.append("]}").toString().getBytes());
    }

    static File file(String path) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), path);
    }

    static byte[] zip(Object... entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // Entries come in pairs of entry name and bytes. try-with-resources closes the zip,
            // writing its central directory before the bytes are taken.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        return out.toByteArray();
    }

    /** Starts the app and serves an update changing one of its two files, served as body. */
    static String fileUpdate(byte[] body) throws Exception {
        // countryTier.json is listed with its packaged content, so it matches and is skipped,
        // while main.min.js differs. body is what the server returns for main.min.js, so any body
        // other than MAIN fails the MD5 check.
        StartApp.launch();
        String base = serve();
        list("", "countryTier.json", asset("countryTier.json"), "game/js/", "main.min.js", MAIN);
        served.put("/u/game/js/main.min.js", body);
        return base;
    }

    /** Starts the app and serves an update changing both of its files, so it comes as game.zip. */
    static String zipUpdate() throws Exception {
        StartApp.launch();
        String base = serve();
        // Both listed files differ from what the app has, since extra.txt is new, so the app takes
        // game.zip instead of single files. The zip holds the same two files at their full paths.
        list("game/js/", "main.min.js", MAIN, "game/", "extra.txt", EXTRA);
        served.put("/u/game.zip", zip("game/js/main.min.js", MAIN, "game/extra.txt", EXTRA));
        return base;
    }

    static int endCode(List<JSONObject> events) {
        // The tests below see 0 on success, 2 after a bad download, 4 when copying or unpacking
        // into hot fails, and 1 for a list path that leaves the folders.
        return events.get(events.size() - 1).getIntValue("code");
    }

    /** Sends StartHotUpdate and returns its events up to the final success or error. */
    static List<JSONObject> update(String base, String ver) throws InterruptedException {
        // Counts the earlier StartHotUpdate messages so only this run's events are collected. The
        // update runs asynchronously, so the loop parses them again every 25 ms, for up to about
        // 10 seconds, until the last event is success or error.
        int from = AppRun.sent("StartHotUpdate").size();
        AppRun.send("StartHotUpdate", "{\"url\":\"" + base + "\",\"ver\":\"" + ver + "\"}");
        List<JSONObject> events = new ArrayList<>();
        for (int i = 0; i < 400; i++) {
            events.clear();
            for (String e : AppRun.sent("StartHotUpdate").subList(from, AppRun.sent("StartHotUpdate").size())) {
                events.add(JSON.parseObject(e));
            }
            // An empty string when there is no event yet keeps equals from throwing.
            String end = events.isEmpty() ? "" : events.get(events.size() - 1).getString("event");
            if (end.equals("success") || end.equals("error")) {
                return events;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("StartHotUpdate did not end: " + events);
    }

    /** Starts the splash and waits until it opens the next screen or shows a toast. */
    static Intent splash(LaunchActivity splash) throws InterruptedException {
        Intent next = null;
        // Each round runs the main looper so work posted to it proceeds. The wait stops at the
        // first started activity or the first toast, and returns null when only a toast showed.
        for (int i = 0; i < 400 && next == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            AppRun.idle();
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(25);
        }
        return next;
    }

    @Test
    public void changedFilesAreDownloadedAndCopiedIntoHot() throws Exception {
        String base = fileUpdate(MAIN);
        // Before the update, the reported MD5 is that of the packaged script.
        AppRun.send("GetMainCodeMd5", "");
        assertEquals(md5(asset("game/js/main.min.js")), JSON.parseObject(AppRun.last("GetMainCodeMd5")).getString("md5"));

        List<JSONObject> events = update(base, "2.0.1");

        // Event order here: state 1 first, state 3 third, then progress up to percent 100 just
        // before the end event with code 0.
        assertEquals(1, (int) events.get(0).getInteger("state"));
        assertEquals(3, (int) events.get(2).getInteger("state"));
        assertEquals(100, (int) events.get(events.size() - 2).getInteger("percent"));
        assertEquals(0, (int) events.get(events.size() - 1).getInteger("code"));
        assertArrayEquals(MAIN, Files.readAllBytes(file("hot/game/js/main.min.js").toPath()));
        // countryTier.json matched, so it is not copied into hot. temp is gone after the move, and
        // the new version and MD5 are reported.
        assertFalse(file("hot/countryTier.json").exists());
        assertFalse(file("temp").exists());
        assertEquals("success", LocalConfig.getInstance().getUpdateState());
        AppRun.send("GetHotCurrVer", "");
        assertEquals("{\"ver\":\"2.0.1\"}", AppRun.last("GetHotCurrVer"));
        AppRun.send("GetMainCodeMd5", "");
        assertEquals(md5(MAIN), JSON.parseObject(AppRun.last("GetMainCodeMd5")).getString("md5"));
    }

    @Test
    public void moreThanHalfChangedFetchesGameZipAndUnzipsItIntoHot() throws Exception {
        String base = zipUpdate();

        List<JSONObject> events = update(base, "2.0.2");

        // State 4 at the third event, where the single-file path shows 3, marks the zip path.
        assertEquals(4, (int) events.get(2).getInteger("state"));
        assertEquals("unzip", events.get(events.size() - 2).getString("event"));
        assertEquals(100, (int) events.get(events.size() - 2).getInteger("percent"));
        assertEquals(0, endCode(events));
        assertArrayEquals(MAIN, Files.readAllBytes(file("hot/game/js/main.min.js").toPath()));
        assertArrayEquals(EXTRA, Files.readAllBytes(file("hot/game/extra.txt").toPath()));
        assertFalse(file("temp").exists());
    }

    @Test
    public void aZipLeftPackedIsUnpackedByTheSplashOnTheNextStartUnlessItFailsAgain() throws Exception {
        String base = zipUpdate();
        File blocker = file("hot/game/js/main.min.js");
        // A directory at the target path makes writing the file fail, so the unpack ends with code
        // 4. The update state is left at downEnd, with the zip still to unpack.
        blocker.mkdirs();
        assertEquals(4, endCode(update(base, "2.0.3")));
        assertEquals("downEnd", LocalConfig.getInstance().getUpdateState());

        // With the directory still in place, the splash cannot unpack, so it opens nothing and
        // shows the failure toast.
        assertNull(splash(Robolectric.buildActivity(LaunchActivity.class).setup().get()));
        assertEquals("資源初始化失敗請嘗試：刪除App緩存或重裝App", ShadowToast.getTextOfLatestToast());

        // Once the path is free, a fresh splash unpacks the zip, shows the unzip tip at 100% and
        // opens MainActivity. Resetting the toasts keeps the earlier toast from ending the wait.
        blocker.delete();
        ShadowToast.reset();
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), splash(launch).getComponent().getClassName());
        assertEquals("解壓檔案中100%", ((TextView) launch.findViewById(R.id.tipsStr)).getText().toString());
        assertArrayEquals(MAIN, Files.readAllBytes(blocker.toPath()));
        assertFalse(file("temp").exists());
        assertEquals("success", LocalConfig.getInstance().getUpdateState());
    }

    @Test
    public void aFailedCopyIsError4AndTheSplashCopiesTheDownloadOnTheNextStart() throws Exception {
        String base = fileUpdate(MAIN);
        File blocker = file("hot/game/js/main.min.js");
        blocker.mkdirs();
        assertEquals(4, endCode(update(base, "2.0.4")));
        // The downloaded file stays in temp after the failed copy, and the next splash copies it
        // from there.
        assertTrue(file("temp/game/js/main.min.js").exists());

        blocker.delete();
        assertEquals(MainActivity.class.getName(),
                splash(Robolectric.buildActivity(LaunchActivity.class).setup().get()).getComponent().getClassName());
        assertArrayEquals(MAIN, Files.readAllBytes(blocker.toPath()));
        assertFalse(file("temp").exists());
    }

    @Test
    public void nothingChangedDownloadsNothingAndNoPathLeavesTheUpdateFolders() throws Exception {
        StartApp.launch();
        String base = serve();
        list("", "countryTier.json", asset("countryTier.json"), "game/js/", "main.min.js", asset("game/js/main.min.js"));
        // With every MD5 matching, the third event is already success, with a message that nothing
        // needs downloading.
        JSONObject end = update(base, "2.0.5").get(2);
        assertEquals("success", end.getString("event"));
        assertEquals("没有需要下载的文件", end.getString("msg"));

        // A path of ../ would place the file outside the update folders. The app ends with code 1
        // and writes nothing there.
        list("../", "main.min.js", MAIN);
        assertEquals(1, endCode(update(base, "2.0.6")));
        assertFalse(file("main.min.js").exists());

        list("game/js/", "main.min.js", MAIN, "game/", "extra.txt", EXTRA);
        // A zip entry named ../escape.txt likewise ends with code 4, and no file is written
        // outside the folders.
        served.put("/u/game.zip", zip("game/extra.txt", EXTRA, "../escape.txt", EXTRA));
        assertEquals(4, endCode(update(base, "2.0.6")));
        assertFalse(file("escape.txt").exists());
    }

    @Test
    public void aDownloadFailingItsMd5IsError2AndTheNextStartHotUpdateResumesIt() throws Exception {
        // Serving EXTRA under main.min.js makes the download fail its MD5 check with code 2, and
        // nothing reaches hot.
        String base = fileUpdate(EXTRA);
        assertEquals(2, endCode(update(base, "2.0.7")));
        assertFalse(file("hot/game/js/main.min.js").exists());

        served.put("/u/game/js/main.min.js", MAIN);
        // With the right bytes served, the first event of the next run is already state 3, so the
        // earlier progress was kept.
        List<JSONObject> events = update(base, "2.0.7");
        assertEquals(3, (int) events.get(0).getInteger("state"));
        assertEquals(0, endCode(events));
        assertArrayEquals(MAIN, Files.readAllBytes(file("hot/game/js/main.min.js").toPath()));
    }

    @Test
    public void aCutZipIsError2AndTheNextStartHotUpdateFetchesItWholeWhenTheServerIgnoresTheRange() throws Exception {
        String base = zipUpdate();
        // The first game.zip reply is cut at 100 bytes, giving code 2. The server sends a full 200
        // reply whatever Range is asked, so the retry gets the whole zip, and both files must
        // still end up in hot.
        cutAt = 100;
        assertEquals(2, endCode(update(base, "2.0.8")));
        assertFalse(file("hot/game/extra.txt").exists());

        List<JSONObject> events = update(base, "2.0.8");
        // The retry starts at state 4, the zip step.
        assertEquals(4, (int) events.get(0).getInteger("state"));
        assertEquals(0, endCode(events));
        assertArrayEquals(MAIN, Files.readAllBytes(file("hot/game/js/main.min.js").toPath()));
        assertArrayEquals(EXTRA, Files.readAllBytes(file("hot/game/extra.txt").toPath()));
    }

    @Test
    public void aNewAppVersionCodeClearsHotAndTempAtTheSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        file("hot/game/js").mkdirs();
        Files.write(file("hot/game/js/main.min.js").toPath(), MAIN);
        Files.write(file("temp/extra.txt").toPath(), EXTRA);
        // Raising the package's versionCode above the stored one before launch makes startup
        // remove hot/game and temp and store the new code. The packaged script's MD5 is then
        // reported again.
        int code = LocalConfig.getInstance().getCodeVersion() + 1;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;

        StartApp.launch();

        assertFalse(file("hot/game").exists());
        assertFalse(file("temp").exists());
        assertEquals(code, LocalConfig.getInstance().getCodeVersion());
        AppRun.send("GetMainCodeMd5", "");
        assertEquals(md5(asset("game/js/main.min.js")), JSON.parseObject(AppRun.last("GetMainCodeMd5")).getString("md5"));
    }

    @Test
    public void goGoogleOpensTheStorePageAndEndsTheApp() throws Exception {
        StartApp.launch();
        // GoGoogle opens the Play store app on the URL from R.string.google_play_url and then
        // kills the process.
        AppRun.send("GoGoogle", "");
        Application app = RuntimeEnvironment.getApplication();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals(app.getString(R.string.google_play_url), store.getDataString());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}

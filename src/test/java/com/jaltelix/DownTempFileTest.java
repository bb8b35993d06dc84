/*
 * Robolectric tests of the DownTempFile message, using HotUpdateTest's local HTTP server, its
 * served map and its file helpers. A reply with code 0 and the saved path means the file landed.
 * Code -1 marks an empty request or a failed fetch.
 */
package com.jaltelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** DownTempFile downloads a file from a local HTTP server into files/downTempFile/. */
@RunWith(RobolectricTestRunner.class)
public class DownTempFileTest {
    @After
    public void stop() {
        // Stops the shared static server after each test so it is not left running.
        new HotUpdateTest().stop();
    }

    /** Sends DownTempFile and waits for its reply. */
    static String reply(String data) throws InterruptedException {
        // Counts the earlier replies first, so the wait ends on this request's reply. The reply
        // arrives asynchronously, so the loop polls up to 400 times at 25 ms, about 10 seconds.
        int from = AppRun.sent("DownTempFile").size();
        AppRun.send("DownTempFile", data);
        for (int i = 0; i < 400 && AppRun.sent("DownTempFile").size() == from; i++) {
            Thread.sleep(25);
        }
        return AppRun.last("DownTempFile");
    }

    @Test
    public void downTempFileSavesTheFileUnderTheLastPartOfItsUrl() throws Exception {
        StartApp.launch();
        String base = HotUpdateTest.serve();
        // The URL's last segment, b.zip, becomes the file name under downTempFile.
        HotUpdateTest.served.put("/u/pack/b.zip", HotUpdateTest.EXTRA);

        JSONObject reply = JSON.parseObject(reply(base + "pack/b.zip"));

        File saved = HotUpdateTest.file("downTempFile/b.zip");
        assertEquals(0, reply.getIntValue("code"));
        assertEquals(saved.getPath(), reply.getString("path"));
        assertArrayEquals(HotUpdateTest.EXTRA, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void anEmptyMessageOrAFailedDownloadRepliesCodeMinusOne() throws Exception {
        StartApp.launch();
        assertEquals("{\"code\":-1}", reply(""));
        String base = HotUpdateTest.serve();
        assertEquals("{\"code\":-1,\"path\":\"\"}", reply(base + "pack/missing.zip"));
    }
}

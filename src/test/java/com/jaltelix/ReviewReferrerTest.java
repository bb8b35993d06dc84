/*
 * Covers the ReviewInfo and InstallRefer messages. A review request either launches the review
 * flow without a reply or replies its failure. The install referrer is replied only after the
 * referrer client finishes setup with an OK response.
 */
package com.jaltelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.play.core.review.ReviewManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ReviewInfo and InstallRefer. */
@RunWith(RobolectricTestRunner.class)
public class ReviewReferrerTest {
    @Test
    public void reviewFlowIsLaunchedOrTheRequestFailureReplied() throws Exception {
        AppRun.start();
        // Counted relative to the current size, since launched is a static list that may already
        // hold earlier flows.
        int launched = ReviewManager.launched.size();
        AppRun.send("ReviewInfo", "");
        assertEquals(launched + 1, ReviewManager.launched.size());
        // A launched flow sends no reply.
        assertNull(AppRun.last("ReviewInfo"));

        ReviewManager.requestFailure = new IllegalStateException("no store");
        try {
            AppRun.send("ReviewInfo", "");
        } finally {
            // Cleared in finally, so a send that throws still leaves no request failure for later
            // tests.
            ReviewManager.requestFailure = null;
        }
        assertEquals(launched + 1, ReviewManager.launched.size());
        JSONObject reply = new JSONObject(AppRun.last("ReviewInfo"));
        assertEquals(false, reply.getBoolean("success"));
        // The failure msg is the exception's toString.
        assertEquals("java.lang.IllegalStateException: no store", reply.getString("msg"));
    }

    @Test
    public void installReferrerIsRepliedOnceTheStartFetchSucceeded() throws Exception {
        AppRun.start();
        AppRun.send("InstallRefer", "");
        JSONObject before = new JSONObject(AppRun.last("InstallRefer"));
        // Before setup finishes, the reply is code -1 with an empty data string.
        assertEquals(-1, before.getInt("code"));
        assertEquals("", before.getString("data"));

        InstallReferrerClient.finishSetup(InstallReferrerClient.InstallReferrerResponse.OK,
                new ReferrerDetails("utm_source=ads&utm_campaign=c1", 1700000000L, 1700000060L, false));
        AppRun.send("InstallRefer", "");
        JSONObject after = new JSONObject(AppRun.last("InstallRefer"));
        assertEquals(0, after.getInt("code"));
        // data is the referrer string itself.
        assertEquals("utm_source=ads&utm_campaign=c1", after.getString("data"));
    }
}

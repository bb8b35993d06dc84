/*
 * Unit tests for UiHandler's toast queue, SolverVariable's client-row bookkeeping, and the small
 * helpers: asset reading, a byte-array request body, HTTP method names, a switchable logger, and
 * the AdLoadStatus resource table. Toast timing is driven by advancing the main looper's clock,
 * with no real waiting.
 */
package com.mitavio.testsuite.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The toast queue, solver variable rows and the small helpers. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void toastQueueShowsMessagesInTurnAndClearsOnCancel() {
        Context context = RuntimeEnvironment.getApplication();
        UiHandler handler = new UiHandler();
        handler.toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        handler.messageQueue.add("A");
        handler.messageQueue.add("B");
        handler.isShowing = true;
        // Message 1 shows the head of the queue. Each 3.1 seconds of looper time then shows the
        // next message, and after the last one the queue is empty and isShowing is false.
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("A", ShadowToast.getTextOfLatestToast());
        // 3100 ms of looper time is enough for the handler to move on to the next queued message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals("B", ShadowToast.getTextOfLatestToast());
        assertTrue(handler.isShowing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(handler.messageQueue.isEmpty());
        assertFalse(handler.isShowing);

        handler.messageQueue.add("C");
        handler.isShowing = true;
        // Message 3 drops the queued messages and clears isShowing.
        handler.sendEmptyMessage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(handler.messageQueue.isEmpty());
        assertFalse(handler.isShowing);
    }

    /** A row that records what its variable tells it. */
    private static class Row implements ConstraintRow {
        final List<String> calls;
        final String name;

        Row(List<String> calls, String name) {
            this.calls = calls;
            this.name = name;
        }

        @Override
        public void updateFromFinalValue(LinearSystem system, SolverVariable variable, boolean remove) {
            // Records the variable's value at the moment of the call, which shows what
            // setFinalValue assigned before it notified the rows.
            calls.add(name + " final " + variable.value);
        }

        @Override
        public void removeFromSystem(LinearSystem system, ConstraintRow row, boolean remove) {
            calls.add(name + " removed");
        }
    }

    @Test
    public void solverVariableKeepsAndNotifiesItsRows() {
        List<String> calls = new ArrayList<>();
        LinearSystem system = new LinearSystem();
        SolverVariable variable = new SolverVariable(1);
        Row a = new Row(calls, "a");
        Row b = new Row(calls, "b");
        Row c = new Row(calls, "c");
        variable.addClientRow(a);
        variable.addClientRow(b);
        // Adding a a second time is ignored. After b is removed the count is 2, for a and c.
        variable.addClientRow(a);
        variable.addClientRow(c);
        variable.removeClientRow(b);
        assertEquals(2, variable.clientCount);
        // setFinalValue notifies each remaining row with the new value, in the order the rows were
        // added, then empties the client list and sets pending.
        variable.setFinalValue(system, 2.5f);
        assertEquals(List.of("a final 2.5", "c final 2.5"), calls);
        assertEquals(0, variable.clientCount);
        assertTrue(variable.pending);

        calls.clear();
        // The client array grows as rows are added, reaching length 32 for these 17 rows.
        for (int i = 0; i < 17; i++) {
            variable.addClientRow(new Row(calls, "r" + i));
        }
        assertEquals(32, variable.clientRows.length);
        // removeFromAll calls removeFromSystem on every client row in order, then empties the
        // list. a is passed only as the row argument, since it is no longer a client.
        variable.removeFromAll(system, a);
        assertEquals(17, calls.size());
        assertEquals("r16 removed", calls.get(16));
        assertEquals(0, variable.clientCount);

        SolverVariable low = new SolverVariable(2);
        low.priority = 3;
        variable.priority = 7;
        List<SolverVariable> sorted = new ArrayList<>(Arrays.asList(variable, low));
        // Variables sort by ascending priority, so 3 comes before 7.
        Collections.sort(sorted);
        assertEquals(Arrays.asList(low, variable), sorted);
    }

    @Test
    public void helpers() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // countryTier.json is read whole from the assets, with its newlines kept.
        String tiers = AssetReader.readAsset(context, "countryTier.json");
        assertTrue(tiers.startsWith("[\n  {\"code\": \"US\""));
        assertTrue(tiers.endsWith("]\n"));
        try {
            AssetReader.readAsset(context, "absent.json");
            fail();
        } catch (IOException expected) {
            // a missing asset throws
        }

        ByteArrayBody body = new ByteArrayBody("{\"a\":1}".getBytes(StandardCharsets.UTF_8),
                StandardCharsets.UTF_8, "text/plain");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // writeTo copies exactly the stored bytes to the stream.
        body.writeTo(out);
        assertArrayEquals(body.body, out.toByteArray());
        // contentLength is the body's byte count: {"a":1} is 7 UTF-8 bytes.
        assertEquals(7, body.contentLength());
        assertEquals("application/json", body.contentType());

        // toName maps 1 to GET and 2 to POST.
        assertEquals("GET", HttpMethod.toName(1));
        assertEquals("POST", HttpMethod.toName(2));
        try {
            HttpMethod.toName(3);
            fail();
        } catch (NullPointerException expected) {
            // only 1 and 2 name a method
        }

        // Clearing first makes the count of two cover only the calls below.
        ShadowLog.clear();
        Logger.log("seen");
        // While enabled is false, error() logs nothing. log() and error() write under the same
        // AdSuiteTS tag.
        Logger.enabled = false;
        Logger.error("muted");
        Logger.enabled = true;
        Logger.error("error");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AdSuiteTS");
        assertEquals(2, logs.size());
        assertEquals("seen", logs.get(0).msg);
        assertEquals("error", logs.get(1).msg);
    }

    @Test
    public void loadStatusesHaveTheirOwnResources() {
        Context context = RuntimeEnvironment.getApplication();
        // Each status holds four resource ids: text, color, icon and background.
        assertEquals("Ad load success", context.getString(AdLoadStatus.SUCCESS.textRes));
        assertEquals("Ad load failed", context.getString(AdLoadStatus.FAILED.textRes));
        assertEquals(0xFF0CA050, context.getColor(AdLoadStatus.SUCCESS.colorRes));
        List<Integer> drawables = new ArrayList<>();
        for (AdLoadStatus status : AdLoadStatus.values()) {
            assertTrue(context.getDrawable(status.iconRes) != null);
            assertTrue(context.getDrawable(status.backgroundRes) != null);
            drawables.add(status.iconRes);
            drawables.add(status.backgroundRes);
        }
        assertEquals(6, drawables.stream().distinct().count());
        assertEquals(com.mitavio.testsuite.R.drawable.adts_ad_load_waiting_bg_6dp,
                AdLoadStatus.WAITING.backgroundRes);
    }
}

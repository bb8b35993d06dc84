/*
 * Reads the Mitavio SDK inspector's inventory and waterfall logs for the test suite's screens.
 * addCallback registers a screen and answers it at once: onEvent once logs holds every placement's
 * logs, newest first, or showError while the inspector has no logs to read. Each log the inspector
 * records later rebuilds logs and sends every registered screen onEvent.
 */
package com.mitavio.testsuite.core;

import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.PlacementLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class InspectorCore {
    public final List<ListItem> logs = new CopyOnWriteArrayList<>();
    public final List<Refreshable> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(Refreshable callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (InspectorManager.getInstance().getPlacementLogs().isEmpty()) {
            callback.showError();
            return;
        }
        readLogs();
        callback.onEvent(new Event());
    }

    /**
     * Called by the inspector for each log it records: rebuilds logs and tells every registered
     * screen.
     */
    public void onLogAdded() {
        readLogs();
        for (Refreshable callback : callbacks) {
            callback.onEvent(new Event());
        }
    }

    private void readLogs() {
        List<ListItem> items = placementLogs(null);
        logs.clear();
        logs.addAll(items);
    }

    /**
     * The rows of every placement's logs, or of one placement's when placementId isn't null,
     * newest first.
     */
    public static List<ListItem> placementLogs(String placementId) {
        List<LogItem> items = new ArrayList<>();
        for (Map.Entry<String, PlacementLog> entry : InspectorManager.getInstance().getPlacementLogs().entrySet()) {
            if (placementId != null && !placementId.equals(entry.getKey())) {
                continue;
            }
            for (BaseLog log : entry.getValue().getLogList()) {
                // Only inventory (2) and waterfall (4) logs have a row.
                if (log.getLogTag() == 2 || log.getLogTag() == 4) {
                    items.add(new LogItem(entry.getKey(), log));
                }
            }
        }
        items.sort((a, b) -> Long.compare(b.log.getStart(), a.log.getStart()));
        return new ArrayList<>(items);
    }

    /**
     * One log row: the log and the id of its placement; its type is the log's tag.
     */
    public static class LogItem implements ListItem {
        public final String placementId;
        public final BaseLog log;

        public LogItem(String placementId, BaseLog log) {
            this.placementId = placementId;
            this.log = log;
        }

        @Override
        public int getType() {
            return log.getLogTag();
        }
    }

    public static class Holder {
        public static final InspectorCore core = new InspectorCore();
    }
}

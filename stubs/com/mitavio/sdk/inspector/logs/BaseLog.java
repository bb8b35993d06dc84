// Stand-in for the Mitavio ad SDK's inspector log (the real SDK can't be had here): one event the
// SDK recorded for a placement, with its kind (log tag: 1 SDK init, 2 inventory, 3 placement
// settings, 4 waterfall), its event tag and when it started (ms since the epoch).
package com.mitavio.sdk.inspector.logs;

public class BaseLog {
    private final int logTag;
    private final int eventTag;
    private final long start;

    public BaseLog(int logTag, int eventTag, long start) {
        this.logTag = logTag;
        this.eventTag = eventTag;
        this.start = start;
    }

    public int getLogTag() {
        return logTag;
    }

    public int getEventTag() {
        return eventTag;
    }

    public long getStart() {
        return start;
    }
}

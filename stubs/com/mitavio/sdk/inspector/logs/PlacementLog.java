// Stand-in for the Mitavio ad SDK's per-placement log list (the real SDK can't be had here): the
// logs recorded for one placement, newest first.
package com.mitavio.sdk.inspector.logs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlacementLog {
    private final List<BaseLog> logList = new CopyOnWriteArrayList<>();

    public List<BaseLog> getLogList() {
        return logList;
    }
}

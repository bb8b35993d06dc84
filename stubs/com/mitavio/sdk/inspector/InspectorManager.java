// Stand-in for the Mitavio ad SDK's inspector (the real SDK can't be had here). It keeps what a run
// records: each placement's logs (newest first) and the instances that have an ad ready, and
// answers the test suite from them; it tells the suite's InspectorCore of each log it records.
// clear forgets everything, as a fresh SDK start would.
package com.mitavio.sdk.inspector;

import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.PlacementLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.core.InspectorCore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class InspectorManager {
    private static final InspectorManager INSTANCE = new InspectorManager();

    private final Map<String, PlacementLog> placementLogs = new LinkedHashMap<>();
    private final Map<String, List<BaseInstance>> availableInstances = new LinkedHashMap<>();

    public static InspectorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addLog(String placementId, BaseLog log) {
        PlacementLog placementLog = placementLogs.get(placementId);
        if (placementLog == null) {
            placementLog = new PlacementLog();
            placementLogs.put(placementId, placementLog);
        }
        placementLog.getLogList().add(0, log);
        InspectorCore.Holder.core.onLogAdded();
    }

    public synchronized void setAvailableInstance(String placementId, List<BaseInstance> instances) {
        availableInstances.put(placementId, instances);
    }

    public synchronized PlacementLog getPlacementLog(String placementId) {
        return placementLogs.get(placementId);
    }

    public synchronized Map<String, PlacementLog> getPlacementLogs() {
        return new LinkedHashMap<>(placementLogs);
    }

    public synchronized List<BaseInstance> getAvailableInstance(String placementId) {
        return availableInstances.get(placementId);
    }

    public synchronized void clear() {
        placementLogs.clear();
        availableInstances.clear();
    }
}

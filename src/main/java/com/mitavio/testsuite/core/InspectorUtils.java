/*
 * Helpers for showing the Mitavio SDK inspector's logs.
 */
package com.mitavio.testsuite.core;

import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.PlacementLog;
import com.mitavio.sdk.utils.model.BaseInstance;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class InspectorUtils {

    /**
     * A log's start time as local HH:mm:ss.
     */
    public static String formatTime(long time) {
        // Formats in the device's default time zone; Locale.ENGLISH keeps the output in ASCII
        // digits whatever the device language.
        return new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(new Date(time));
    }

    /**
     * Counts the instances whose isFilled is true, and a null list counts 0; for example, three
     * instances with two filled give 2.
     */
    public static int countFills(List<BaseInstance> instances) {
        int fills = 0;
        if (instances != null) {
            for (BaseInstance instance : instances) {
                if (instance.isFilled()) {
                    fills++;
                }
            }
        }
        return fills;
    }

    /**
     * The inventory size the placement's latest inventory log reports, 0 before it has one.
     */
    public static int getInventorySize(Placement placement) {
        // The inspector keys its logs by the placement id as a string, so id 12 is looked up as
        // "12".
        PlacementLog placementLog = InspectorManager.getInstance().getPlacementLog(
                String.valueOf(placement.id));
        if (placementLog != null) {
            // The first InventoryLog met in the list's order is used, and logs of other kinds are
            // skipped.
            for (BaseLog log : placementLog.getLogList()) {
                if (log instanceof InventoryLog) {
                    return ((InventoryLog) log).getInventorySize();
                }
            }
        }
        return 0;
    }
}

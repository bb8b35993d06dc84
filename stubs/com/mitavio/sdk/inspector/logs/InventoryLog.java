// Stand-in for the Mitavio ad SDK's inventory log (the real SDK can't be had here): a placement's
// ready ads changed (event 2001 in, other events out); it keeps how many of its inventory are
// available, its instances, and whether a viewer expanded it.
package com.mitavio.sdk.inspector.logs;

import com.mitavio.sdk.utils.model.BaseInstance;

import java.util.List;

public class InventoryLog extends BaseLog {
    private final int availableSize;
    private final int inventorySize;
    private final List<BaseInstance> instances;
    private boolean expand;

    public InventoryLog(int eventTag, long start, int availableSize, int inventorySize,
                        List<BaseInstance> instances) {
        super(2, eventTag, start);
        this.availableSize = availableSize;
        this.inventorySize = inventorySize;
        this.instances = instances;
    }

    public int getAvailableSize() {
        return availableSize;
    }

    public int getInventorySize() {
        return inventorySize;
    }

    public List<BaseInstance> getInstances() {
        return instances;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}

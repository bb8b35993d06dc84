// Stand-in for the Mitavio ad SDK's waterfall log (the real SDK can't be had here): one run of a
// mediation rule's waterfall (event 4001 when it ran, other events for an error) and the instances
// it tried.
package com.mitavio.sdk.inspector.logs;

import com.mitavio.sdk.utils.model.BaseInstance;

import java.util.List;

public class WaterfallLog extends BaseLog {
    private final String mediationRuleName;
    private final List<BaseInstance> instanceLogs;

    public WaterfallLog(int eventTag, long start, String mediationRuleName,
                        List<BaseInstance> instanceLogs) {
        super(4, eventTag, start);
        this.mediationRuleName = mediationRuleName;
        this.instanceLogs = instanceLogs;
    }

    public String getMediationRuleName() {
        return mediationRuleName;
    }

    public List<BaseInstance> getInstanceLogs() {
        return instanceLogs;
    }
}

// Stand-in for an ad event of AppsFlyer's ad revenue module (it can't be had here), as a run gives it.
package com.appsflyer.adrevenue.data.model;

public final class AppsFlyerAdEvent {
    private final String eventType;
    private final String actionName;
    private final Object payload;
    private final String networkName;

    public AppsFlyerAdEvent(String eventType, String actionName, Object payload, String networkName) {
        this.eventType = eventType;
        this.actionName = actionName;
        this.payload = payload;
        this.networkName = networkName;
    }

    public String getAdNetworkEventType() {
        return eventType;
    }

    public String getAdNetworkActionName() {
        return actionName;
    }

    public Object getAdNetworkPayload() {
        return payload;
    }

    public String getAdNetworkName() {
        return networkName;
    }
}

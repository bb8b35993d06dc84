// Stand-in for AdMob's InitializationStatus (Google Mobile Ads SDK): each mediation adapter's state,
// by adapter class name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}

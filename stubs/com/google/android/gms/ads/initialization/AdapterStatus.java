// Stand-in for AdMob's AdapterStatus (Google Mobile Ads SDK): the start-up state of one mediation
// adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
}

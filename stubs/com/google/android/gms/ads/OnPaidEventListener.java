// Stand-in for AdMob's OnPaidEventListener (Google Mobile Ads SDK): told the revenue of a shown ad.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}

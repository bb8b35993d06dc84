// Stand-in for AdMob's RewardItem (Google Mobile Ads SDK): the reward a user earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}

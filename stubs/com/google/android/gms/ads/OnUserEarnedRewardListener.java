// Stand-in for AdMob's OnUserEarnedRewardListener (Google Mobile Ads SDK): told when the user earns
// the reward of a rewarded ad.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}

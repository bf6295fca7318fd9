/* Stand-in for Google Mobile Ads, which these machines cannot fetch: only the members the app calls. */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}

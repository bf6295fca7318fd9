/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.FullscreenAd;

public class RewardedAd extends FullscreenAd<RewardedAdEventListener> {
    /** What one watched rewarded ad gives. */
    public static final int REWARD_AMOUNT = 10;

    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    @Override
    protected void onWatched(RewardedAdEventListener shownTo) {
        shownTo.onRewarded(new Reward(REWARD_AMOUNT, "coins"));
    }
}

/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;

public interface RewardedAdLoadListener {
    void onAdLoaded(RewardedAd ad);

    void onAdFailedToLoad(AdRequestError adRequestError);
}

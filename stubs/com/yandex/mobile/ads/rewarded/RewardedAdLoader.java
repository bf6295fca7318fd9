/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdLoader;
import com.yandex.mobile.ads.common.AdRequestConfiguration;

public class RewardedAdLoader extends AdLoader<RewardedAdLoadListener, RewardedAd> {
    public RewardedAdLoader(Context context) {
    }

    public void loadAd(AdRequestConfiguration configuration) {
        load(configuration, RewardedAd::new, RewardedAdLoadListener::onAdLoaded, RewardedAdLoadListener::onAdFailedToLoad);
    }
}

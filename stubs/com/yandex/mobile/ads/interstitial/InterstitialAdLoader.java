/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdLoader;
import com.yandex.mobile.ads.common.AdRequestConfiguration;

public class InterstitialAdLoader extends AdLoader<InterstitialAdLoadListener, InterstitialAd> {
    public InterstitialAdLoader(Context context) {
    }

    public void loadAd(AdRequestConfiguration configuration) {
        load(configuration, InterstitialAd::new, InterstitialAdLoadListener::onAdLoaded, InterstitialAdLoadListener::onAdFailedToLoad);
    }
}

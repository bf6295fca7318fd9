/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.appopenad;

import android.content.Context;

import com.yandex.mobile.ads.common.AdLoader;
import com.yandex.mobile.ads.common.AdRequestConfiguration;

public class AppOpenAdLoader extends AdLoader<AppOpenAdLoadListener, AppOpenAd> {
    public AppOpenAdLoader(Context context) {
    }

    public void loadAd(AdRequestConfiguration configuration) {
        load(configuration, AppOpenAd::new, AppOpenAdLoadListener::onAdLoaded, AppOpenAdLoadListener::onAdFailedToLoad);
    }
}

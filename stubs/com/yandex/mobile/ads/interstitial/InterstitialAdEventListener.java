/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullscreenAdEventListener;

public interface InterstitialAdEventListener extends FullscreenAdEventListener {
}

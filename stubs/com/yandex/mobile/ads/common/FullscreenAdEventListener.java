/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.common;

/** The events every full-screen ad reports. */
public interface FullscreenAdEventListener {
    void onAdShown();

    void onAdFailedToShow(AdError adError);

    void onAdDismissed();

    void onAdClicked();

    void onAdImpression(ImpressionData impressionData);
}

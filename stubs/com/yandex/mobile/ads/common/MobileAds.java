/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    public interface InitializationListener {
        void onInitializationCompleted();
    }

    /** Nothing to set up here: the listener hears at once, on the main looper. */
    public static void initialize(Context context, InitializationListener listener) {
        FullscreenAd.post(listener::onInitializationCompleted);
    }
}

/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A loaded full-screen ad: show() reports shown, impression and dismissed to the listener set at
 * that time, as a user who watched it and closed it would cause. On an activity that is finishing
 * or destroyed it cannot show, and reports failed to show.
 */
public abstract class FullscreenAd<L extends FullscreenAdEventListener> {
    protected final String adUnitId;
    protected L listener;
    /** The ad that was shown last in this process, or null. */
    public static FullscreenAd<?> lastShown;

    protected FullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void setAdEventListener(L listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        lastShown = this;
        L shownTo = listener;
        if (shownTo == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            shownTo.onAdFailedToShow(new AdError("The activity is finishing"));
            return;
        }
        shownTo.onAdShown();
        shownTo.onAdImpression(new ImpressionData(adUnitId));
        onWatched(shownTo);
        shownTo.onAdDismissed();
    }

    /** What happens between the impression and the dismissal; a rewarded ad rewards here. */
    protected void onWatched(L shownTo) {
    }
}

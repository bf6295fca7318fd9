/* Stand-in for Google Mobile Ads, which these machines cannot fetch: only the members the app calls. */
package com.google.android.gms.ads;

/** Hears the end of one load: a loaded ad, or why none came. */
public abstract class AdLoadCallback<A> {
    public void onAdLoaded(A ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** Answers on the main looper: the ad, or an error for an empty ad unit id. */
    public static <A> void answer(String adUnitId, A ad, AdLoadCallback<A> callback) {
        MobileAds.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError("Ad unit id is empty"));
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }
}

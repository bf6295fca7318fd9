/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.common;

import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Loads one ad per request and answers the listener on the main looper: a loaded ad, or an
 * AdRequestError when the ad unit id is empty.
 */
public abstract class AdLoader<L, A> {
    private L listener;

    public void setAdLoadListener(L listener) {
        this.listener = listener;
    }

    protected void load(AdRequestConfiguration configuration, Function<String, A> create,
                        BiConsumer<L, A> loaded, BiConsumer<L, AdRequestError> failed) {
        String id = configuration.getAdUnitId();
        FullscreenAd.post(() -> {
            L current = listener;
            if (current == null) {
                return;
            }
            if (id == null || id.isEmpty()) {
                failed.accept(current, new AdRequestError("Ad unit id is empty"));
            } else {
                loaded.accept(current, create.apply(id));
            }
        });
    }
}

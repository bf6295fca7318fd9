/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    final int width;
    final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Sizes in dp, as the real SDK takes them. */
    public static BannerAdSize inlineSize(Context context, int width, int maxHeight) {
        float density = context.getResources().getDisplayMetrics().density;
        return new BannerAdSize(Math.round(width * density), Math.round(maxHeight * density));
    }
}

/* Stand-in for the Yandex Mobile Ads SDK, which these machines cannot fetch: only the members the app calls. */
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.FullscreenAd;
import com.yandex.mobile.ads.common.ImpressionData;

/** A real view: a grey strip that reads "Ad" once a banner has loaded into it. */
public class BannerAdView extends TextView {
    private String adUnitId;
    private BannerAdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
        setMinHeight(adSize.height);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        String id = adUnitId;
        FullscreenAd.post(() -> {
            if (id == null || id.isEmpty()) {
                if (listener != null) listener.onAdFailedToLoad(new AdRequestError("Ad unit id is empty"));
                return;
            }
            setText("Ad");
            if (listener != null) {
                listener.onAdLoaded();
                listener.onImpression(new ImpressionData(id));
            }
        });
    }
}

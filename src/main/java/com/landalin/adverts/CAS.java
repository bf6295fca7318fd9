package com.landalin.adverts;

import android.app.Activity;

/**
 * The CAS network code (CAS_ADFOX): the mediation SDK is out of reach here, so CAS mediates
 * through the AdFox wrapper for interstitial, rewarded, app-open and banner ads.
 */
public class CAS {
    private final AdFox adFox;
    private RewardedCallback callback;

    public interface RewardedCallback {
        void onRewarded(int rewardAmount);
    }

    public CAS(Activity activity) {
        adFox = new AdFox(activity, true);
    }

    public void setRewardedCallback(RewardedCallback callback) {
        this.callback = callback;
    }

    /** Prepares the interstitial and rewarded ads; the reward reaches CAS's callback. */
    public void initSDK() {
        adFox.initInterstitial();
        adFox.initRewardedAd();
        adFox.setRewardedCallback(amount -> {
            if (callback != null) {
                callback.onRewarded(amount);
            }
        });
    }

    public void createAppOpenAd() {
        adFox.initAppOpenAd();
    }

    public void showInterstitial(boolean isFinished) {
        adFox.showInterstitial(isFinished);
    }

    public void showBanner() {
        adFox.initBanner(0);
        adFox.showBanner();
    }

    public void hideBanner() {
        adFox.hideBanner();
    }

    public void showRewardedAd() {
        adFox.showRewardedAd();
    }
}

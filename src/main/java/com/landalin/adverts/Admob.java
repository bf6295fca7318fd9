/*
 * Loads and shows three Google Mobile Ads formats for one activity. The banner goes into a given
 * view or is added at the bottom of the content. The interstitial is first loaded by initAdmob,
 * and the rewarded ad only after initRewardAd; each is reloaded after it is dismissed. A null ad
 * field means nothing is ready to show. showInterstitial also records the show time in shared
 * preferences and can finish the activity once the ad is gone.
 */
package com.landalin.adverts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Wraps Google Mobile Ads banners, interstitials and rewarded ads for one activity, the way AdFox
 * wraps Yandex: the interstitial is loaded on init and reloaded after each dismissal.
 */
public class Admob {
    /**
     * The ad unit ids that every banner, interstitial and rewarded request in this class uses.
     */
    private static final String DEMO_BANNER_ID = "demo-banner-admob";
    private static final String DEMO_INTER_ID = "demo-interstitial-admob";
    private static final String DEMO_REWARD_ID = "demo-rewarded-admob";

    private final Activity activity;
    /**
     * Opened in the constructor under the R.string.prefs_name name; only the interstitial show
     * time is written to it here.
     */
    private final SharedPreferences prefs;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    /**
     * Set by initRewardAd; while it is false, loadRewardedAd does nothing, so rewarded ads are
     * requested only after a caller opts in.
     */
    private boolean isRewardedInitialized = false;
    /**
     * May be null, in which case earned rewards are dropped.
     */
    private RewardedCallback callback;

    public interface RewardedCallback {
        void onRewarded(int rewardAmount);
    }

    public Admob(Activity activity) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), Context.MODE_PRIVATE);
    }

    public void setRewardedCallback(RewardedCallback callback) {
        this.callback = callback;
    }

    public void initAdmob() {
        // The interstitial load starts as soon as initialize returns, not in the completion
        // listener, which only logs.
        MobileAds.initialize(activity, () -> Log.d("ADMOB", "SDK initialized"));
        loadInterstitial();
    }

    private void loadInterstitial() {
        // Loading is asynchronous: mInterstitialAd stays null until onAdLoaded runs, so a
        // showInterstitial before then takes the no-ad path. A failure is only logged, and nothing
        // here retries.
        InterstitialAd.load(activity, DEMO_INTER_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                Log.e("ADMOB_INTER", error.getMessage());
            }
        });
    }

    private void finishActivity(boolean isFinished) {
        if (isFinished) {
            activity.finish();
        }
    }

    /**
     * Shows the loaded interstitial and finishes the activity after it when isFinished; with no ad
     * loaded the activity is finished at once when asked.
     */
    public void showInterstitial(boolean isFinished) {
        // With no ad ready (still loading, failed, or already shown), the caller's finish request
        // is still honoured at once.
        if (mInterstitialAd == null) {
            finishActivity(isFinished);
            return;
        }
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // A shown ad is dropped before the next load, so showInterstitial takes the no-ad
                // path until the new ad arrives.
                mInterstitialAd = null;
                finishActivity(isFinished);
                loadInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                mInterstitialAd = null;
                finishActivity(isFinished);
            }
        });
        // The wall-clock time in milliseconds is stored under ad_showed_time before show is
        // called, so it is recorded even if showing then fails.
        prefs.edit().putLong("ad_showed_time", System.currentTimeMillis()).apply();
        mInterstitialAd.show(activity);
    }

    /** viewId 0 adds a banner at the bottom of the content; any other id uses that view. */
    public void initBanner(int viewId) {
        // For 0, a new BANNER-size AdView is laid over the content at full width and wrapped
        // height, with bottom gravity.
        if (viewId == 0) {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM;
            activity.addContentView(adView, params);
        } else {
            adView = activity.findViewById(viewId);
        }
        // findViewById gives null when the layout has no such view; then nothing loads and adView
        // stays null, which hideBanner tolerates.
        if (adView == null) return;
        adView.setVisibility(View.VISIBLE);
        adView.setAdUnitId(DEMO_BANNER_ID);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void hideBanner() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public void initRewardAd() {
        isRewardedInitialized = true;
        loadRewardedAd();
    }

    private void loadRewardedAd() {
        if (!isRewardedInitialized) return;
        RewardedAd.load(activity, DEMO_REWARD_ID, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                Log.e("ADMOB_REWARD", error.getMessage());
            }
        });
    }

    /** Reports the reward's amount to the callback; the next ad is loaded after dismissal. */
    public void showRewardedAd() {
        // No loaded rewarded ad (not initialised, still loading, or already shown): the call only
        // logs, and the callback is not called.
        if (mRewardedAd == null) {
            Log.e("ADMOB_REWARD", "showRewardedAd = NULL");
            return;
        }
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The reload passes loadRewardedAd's gate, because an ad can only have loaded
                // after initRewardAd opened it.
                mRewardedAd = null;
                loadRewardedAd();
            }
        });
        // This listener fires when the user earns the reward, separately from dismissal; it passes
        // on the ad's reward amount.
        mRewardedAd.show(activity, rewardItem -> {
            if (callback != null) {
                callback.onRewarded(rewardItem.getAmount());
            }
        });
    }
}

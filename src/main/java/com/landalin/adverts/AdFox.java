/*
 * Wraps the Yandex Mobile Ads SDK for one activity, handling banner, interstitial, rewarded and
 * app-open formats, each with its own loader and a held ad or view. The constructor picks demo or
 * resource-defined ad unit IDs. Each init method must run before the matching show method, since
 * the show methods rely on the loader, ad or view that init creates. Interstitial, rewarded and
 * app-open ads are dropped and reloaded after a dismissal, so one is normally ready for the next
 * show. Interstitials are rate-limited through a timestamp in SharedPreferences, can finish the
 * activity once shown, and also serve as the fallback when no rewarded ad is ready.
 */
package com.landalin.adverts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.yandex.mobile.ads.appopenad.AppOpenAd;
import com.yandex.mobile.ads.appopenad.AppOpenAdEventListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener;
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.util.HashMap;
import java.util.Map;

public class AdFox {
    private static final String DEMO_INTER_ADMOB_ID = "demo-interstitial-admob";

    private static final String DEMO_BANNER_YANDEX_ID = "demo-banner-yandex";

    private static final String DEMO_BANNER_ADMOB_ID = "demo-banner-admob";

    private static final String DEMO_INTER_YANDEX_ID = "demo-interstitial-yandex";

    private static final String DEMO_REWARD_ID = "demo-rewarded-yandex";

    private static final String DEMO_APP_OPEN_ID = "demo-interstitial-yandex";

    private static final String DEMO_INTER_320x480_ID = "R-M-XXXXXX-X";
    AdRequestConfiguration adRequestConfiguration;

    Activity activity;
    /**
     * Opened from the file named by prefs_name; this class writes ad_showed_time, the wall-clock
     * milliseconds of the last interstitial show request, and the ad_loaded flag.
     */
    SharedPreferences prefs;
    boolean isDemo;


    private BannerAdView bannerAdView;
    private String bannerId = DEMO_BANNER_ADMOB_ID;
    private String interId = DEMO_INTER_ADMOB_ID;
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAdLoader mInterstitialAdLoader = null;
    private RewardedAd mRewardedAd = null;
    private RewardedAdLoader mRewardedAdLoader = null;
    RewardedAd addCoinsAd;
    RewardedAd multCoinsAd;

    private AppOpenAd mAppOpenAd = null;
    boolean isFinishActivity = false;

    AppOpenAdLoader appOpenAdLoader;
    private String openId = DEMO_INTER_YANDEX_ID;
    /**
     * Lets only the first app-open ad loaded after init show at once; later ones wait for the app
     * to come back to the foreground.
     */
    private boolean isAdShowenOnColdStart = false;

    private String rewardId;

    private RewardedListener rewardedListener;
    Map<String,String> parametrs = new HashMap<>();
    /**
     * Receives the reward amount from rewardedAdEventListener; with no callback set, the amount is
     * only kept in rewardAmount.
     */
    public void setRewardedCallback(RewardedCallback callback) {
        this.callback = callback;
    }

    private RewardedCallback callback;

    public interface RewardedCallback {
        void onRewarded(int amount);
    }

    /**
     * Only resolves IDs and preferences; nothing is loaded until an init method runs.
     */
    public AdFox(Activity activity, boolean isDemo) {
        this.activity = activity;
        prefs = activity.getSharedPreferences(activity.getString(R.string.prefs_name), Context.MODE_PRIVATE);
        Log.e("advertprefs=", activity.getString(R.string.prefs_name));
        this.isDemo = isDemo;

        bannerId = isDemo ? bannerId: activity.getString(R.string.adfox_banner_id);
        interId = isDemo ? interId: activity.getString(R.string.adfox_inter_id);
        openId = isDemo ? DEMO_INTER_ADMOB_ID:activity.getString(R.string.adfox_appopen_id);
        rewardId = isDemo ? DEMO_REWARD_ID:activity.getString(R.string.adfox_reward_id);
        multCoinsId = isDemo ? DEMO_INTER_320x480_ID : activity.getString(R.string.adfox_inter_id);
        addCoinsId = isDemo ? DEMO_INTER_320x480_ID: activity.getString(R.string.adfox_add_coins_id);

    }

    public void initAppOpenAd() {

        // Loading starts only once SDK initialization completes. The observer shows the held
        // app-open ad on every return to the foreground; with no ad loaded it does nothing. It is
        // removed when the activity is destroyed, so the process does not keep the activity.
        MobileAds.initialize(activity, () -> {
            loadAppOpenAd();
            DefaultProcessLifecycleObserver defaultProcessLifecycleObserver = new DefaultProcessLifecycleObserver() {
                @Override
                public void onProcessCameForeground() {
                    showAppOpenAd();
                }
            };
            ProcessLifecycleOwner.get().getLifecycle().addObserver(defaultProcessLifecycleObserver);
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                    @Override
                    public void onDestroy(@NonNull LifecycleOwner owner) {
                        ProcessLifecycleOwner.get().getLifecycle().removeObserver(defaultProcessLifecycleObserver);
                    }
                });
            }
        });
        // An ad already held gets the listener here; each newly loaded one gets it in onAdLoaded.
        if(mAppOpenAd!=null){
            mAppOpenAd.setAdEventListener(appOpenAdEventListener);
        }

    }

    /**
     * Builds a new loader on each call. A loaded ad is stored and given appOpenAdEventListener, so
     * its dismissal leads back here for the next one; a failed load is only logged and nothing
     * here retries it.
     */
    private void loadAppOpenAd() {
        appOpenAdLoader = new AppOpenAdLoader(activity);
        AppOpenAdLoadListener appOpenAdLoadListener = new AppOpenAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd appOpenAd) {
                Log.e("ADFOX_APP_OPEN", "Ad loaded");
                mAppOpenAd = appOpenAd;
                mAppOpenAd.setAdEventListener(appOpenAdEventListener);
                if (!isAdShowenOnColdStart) {
                    showAppOpenAd();
                    isAdShowenOnColdStart = true;
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                Log.e("ADFOX_APP_OPEN", "onAdFailedToLoad");
            }
        };
        appOpenAdLoader.setAdLoadListener(appOpenAdLoadListener);
        adRequestConfiguration = new AdRequestConfiguration.Builder(openId).build();
        appOpenAdLoader.loadAd(adRequestConfiguration);
    }

    /**
     * Does nothing when no ad is held, as between a dismissal and the completion of the next load.
     */
    private void showAppOpenAd() {
        if (mAppOpenAd != null) {
            mAppOpenAd.show(activity);
        }
    }

    /**
     * The listener is detached before the reference is dropped so the spent ad no longer calls
     * back into this object.
     */
    private void clearAppOpenAd() {
        if (mAppOpenAd != null) {
            mAppOpenAd.setAdEventListener(null);
            mAppOpenAd = null;
        }
    }

    /**
     * Creates the loader and sends the first request at once. A failed load is only logged and
     * leaves mInterstitialAd null; reloads come only from a shown ad's dismissal or failed show,
     * so after a failed load showInterAd does nothing until initInterstitial runs again.
     */
    public void initInterstitial() {

        mInterstitialAdLoader = new InterstitialAdLoader(activity);
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                Log.e("ADFOX_INTER", "Ad loaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                Log.e("ADFOX_INTER", adRequestError.getDescription());
            }

        });
        loadInterstitialAd();
    }


    /**
     * Does nothing once destroyRewardedAd has cleared the loader, which also stops the reload that
     * follows a dismissal.
     */
    private void loadRewardedAd() {
        if (mRewardedAdLoader != null) {
                final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(rewardId).build();
            mRewardedAdLoader.loadAd(adRequestConfiguration);
        }
    }

    /**
     * The event listener is attached right before showing so the reward reaches callback. With no
     * rewarded ad ready this falls back to showInterstitial(false), which is subject to the same
     * rate limit, never finishes the activity and gives no reward callback.
     */
    public void showRewardedAd() {

        if (mRewardedAd != null) {
            Log.e("ADFOX_REWARD", "showRewardedAd = NOT NULL");
            mRewardedAd.setAdEventListener(rewardedAdEventListener);
            mRewardedAd.show(activity);
        } else {
            Log.e("ADFOX_REWARD", "showRewardedAd = NULL");
            showInterstitial(false);
        }

    }

    /**
     * Mirrors initInterstitial: each loaded ad is stored in mRewardedAd, the first request goes
     * out at once and failures are only logged.
     */
    public void initRewardedAd(){
        mRewardedAdLoader = new RewardedAdLoader(activity);
        mRewardedAdLoader.setAdLoadListener(new RewardedAdLoadListener() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                mRewardedAd = rewardedAd;
                Log.e("ADFOX_REWARD", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
                Log.e("ADFOX_REWARD", adRequestError.getDescription());
            }
        });
        loadRewardedAd();
    }

    /**
     * Afterwards loads are skipped and showRewardedAd always takes the interstitial fallback until
     * initRewardedAd runs again.
     */
    public void destroyRewardedAd(){
        if (mRewardedAdLoader  != null){
            mRewardedAdLoader.setAdLoadListener(null);
            mRewardedAdLoader  = null;
        }
        if (mRewardedAd != null){
            mRewardedAd.setAdEventListener(null);
            mRewardedAd = null;
        }
    }


    /**
     * Read back by showInterstitial to enforce the rate limit.
     */
    private void saveAdShowedTime(){
        prefs.edit().putLong( "ad_showed_time", System.currentTimeMillis()).apply();
    }

    public void finishActivity(boolean isEnabled){
        if (isEnabled){
            activity.finish();
        }
    }

    private void loadInterstitialAd() {
        if (mInterstitialAdLoader != null) {
            final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(interId).build();
            mInterstitialAdLoader.loadAd(adRequestConfiguration);
        }
    }

    /**
     * Skips the ad when fewer than Advert.ADS_PERIOD milliseconds have passed since the last saved
     * show, still finishing the activity if asked. With no saved time the default 0 makes the
     * difference the whole current epoch time, so the first call goes through. Because the time is
     * saved when showing is requested, a show that then fails also starts the waiting period.
     */
    public void showInterstitial(boolean isFinish) {

        isFinishActivity = isFinish;
        long savedTime = prefs.getLong("ad_showed_time", 0);
        if ((System.currentTimeMillis() - savedTime) < Advert.ADS_PERIOD ){
            Log.e("ADFOX_INTER", "finishActivity");
            finishActivity(isFinish);
            return;
        }
        showInterAd(isFinish);
    }

    /**
     * Bypasses the rate limit. With no ad loaded the call does nothing at all, so isFinish has no
     * effect then. A fresh listener is set on each call so its callbacks use this call's isFinish.
     */
    public void showInterAd(boolean isFinish) {
        isFinishActivity = isFinish;
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdShown() {
                    Log.e("ADFOX_INTER", "onAdShown");
                    prefs.edit().putBoolean("ad_loaded", false).apply();
                    // The finish request is repeated in several callbacks, so whichever fires
                    // first ends the activity when isFinish is true; with false each call does
                    // nothing.
                    finishActivity(isFinish);
                }

                @Override
                public void onAdFailedToShow(@NonNull AdError adError) {
                    Log.e("ADFOX_INTER", adError.getDescription());
                    // The failed ad is dropped and a fresh one loads, as after a dismissal.
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdEventListener(null);
                        mInterstitialAd = null;
                    }
                    finishActivity(isFinish);
                    loadInterstitialAd();
                }

                @Override
                public void onAdDismissed() {
                    Log.e("ADFOX_INTER", "onAdDismissed");
                    if (mInterstitialAd != null) {
                        mInterstitialAd.setAdEventListener(null);
                        mInterstitialAd = null;
                    }
                    finishActivity(isFinish);
                    loadInterstitialAd();
                }

                @Override
                public void onAdClicked() {
                    Log.e("ADFOX_INTER", "onAdClicked");
                    finishActivity(isFinish);
                }

                @Override
                public void onAdImpression(@Nullable ImpressionData impressionData) {
                    Log.e("ADFOX_INTER", "onAdImpression");
                    finishActivity(isFinish);
                }

            });
            // ad_loaded stays true from this show request until onAdShown clears it.
            saveAdShowedTime();
            Log.e("ADFOX_INTER", "onAdLoaded");
            prefs.edit().putBoolean("ad_loaded", true).apply();
            mInterstitialAd.show(activity);
        }
    }

    /**
     * With viewId 0 the banner is created and added to the content, its height cap chosen from the
     * screen height: on a 1080x2340 screen 2340 is not under 1900, so the 400 by 100 inline size
     * is used. Otherwise an existing view is looked up; if none has that ID the method returns
     * with bannerAdView null, and showBanner and hideBanner must then not be called. No ad is
     * requested here; showBanner does that.
     */
    public void initBanner(int viewId) {

        if (viewId == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            final int screenHeighPixels = displayMetrics.heightPixels;
            bannerAdView = new BannerAdView(activity);
            if(screenHeighPixels<1900){
                bannerAdView.setAdSize(BannerAdSize.inlineSize(activity, 400, 60));
            }else{
                bannerAdView.setAdSize(BannerAdSize.inlineSize(activity, 400, 100));
            }
            // params2 anchors the banner to the bottom of the content with a 2-pixel top margin.
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.gravity = Gravity.BOTTOM;
            params2.setMargins(0,2,0,0);
            bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            activity.addContentView(bannerAdView, params2);
        } else {
            bannerAdView = activity.findViewById(viewId);
        }

        if (bannerAdView == null) return;
        bannerAdView.setVisibility(View.VISIBLE);

        bannerAdView.setAdUnitId(bannerId);

        bannerAdView.setBannerAdEventListener(bannerAdventListner);

    }


    /**
     * Only logs; banner loading keeps no state and has no retry here, and impression data is
     * logged only when present.
     */
    BannerAdEventListener bannerAdventListner = new BannerAdEventListener() {
        @Override
        public void onAdLoaded() {
            Log.e("ADFOX_BANNER", "onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            Log.e("ADFOX_BANNER", "onAdFailedToLoad:" + adRequestError.getDescription());

        }

        @Override
        public void onAdClicked() {
            Log.e("ADFOX_BANNER", "onAdClicked");
        }

        @Override
        public void onLeftApplication() {
            Log.e("ADFOX_BANNER", "onLeftApplication");
        }

        @Override
        public void onReturnedToApplication() {
            Log.e("ADFOX_BANNER", "onReturnedToApplication");
        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            if (impressionData != null) {
                Log.e("ADFOX_BANNER", "onImpression: " + impressionData.toString());
            }
        }
    };

    /**
     * Sends a new request on each call and needs an init method to have set bannerAdView. It does
     * not change visibility, so after hideBanner the banner stays hidden until an init method
     * makes it visible again.
     */
    public void showBanner() {
        final AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
    }

    public void hideBanner() {
        bannerAdView.setVisibility(View.GONE);
    }


    private String multCoinsId;
    private String addCoinsId;

    /**
     * Shared by every rewarded ad shown; a dismissal and a failed show both drop the held ad and
     * load the next, so each rewarded ad is used at most once.
     */
    RewardedAdEventListener rewardedAdEventListener  = new RewardedAdEventListener() {
        @Override
        public void onAdShown() {
            Log.e("ADFOX_REWARD", "onAdShown");
        }

        @Override
        public void onAdFailedToShow(@NonNull AdError adError) {
            Log.e("ADFOX_REWARD", "onAdFailedToShow");
            // The failed ad is dropped and a fresh one loads, as after a dismissal.
            if (mRewardedAd != null) {
                mRewardedAd.setAdEventListener(null);
                mRewardedAd = null;
            }
            loadRewardedAd();
        }

        @Override
        public void onAdDismissed() {
            Log.e("ADFOX_REWARD", "onAdDismissed");
            if (mRewardedAd != null) {
                mRewardedAd.setAdEventListener(null);
                mRewardedAd = null;
            }
            loadRewardedAd();
        }

        @Override
        public void onAdClicked() {
            Log.e("ADFOX_REWARD", "onAdClicked");
        }

        @Override
        public void onAdImpression(@Nullable ImpressionData impressionData) {
            Log.e("ADFOX_REWARD", "onAdImpression");
        }

        @Override
        public void onRewarded(@NonNull Reward reward) {
            Log.e("ADFOX_REWARD", "onRewarded");
            // The amount is kept in rewardAmount and passed on only when a callback has been set.
            rewardAmount = reward.getAmount();
            if (callback != null) {
                callback.onRewarded(rewardAmount);
            }
        }
    };
    int rewardAmount = 0;
    /**
     * Only a dismissal drops the ad and loads the next; after a failed show the same ad stays held
     * and is tried again on the next return to the foreground. A reloaded ad is not shown at once,
     * because the cold-start flag is already set by then.
     */
    AppOpenAdEventListener appOpenAdEventListener = new AppOpenAdEventListener() {
        @Override
        public void onAdShown() {
            Log.e("ADFOX_APP_OPEN", "onAdShown");
        }

        @Override
        public void onAdFailedToShow(@NonNull AdError adError) {
            Log.e("ADFOX_APP_OPEN", "onAdFailedToShow");
        }

        @Override
        public void onAdDismissed() {
            Log.e("ADFOX_APP_OPEN", "onAdDismissed");
            clearAppOpenAd();
            loadAppOpenAd();
        }

        @Override
        public void onAdClicked() {
            Log.e("ADFOX_APP_OPEN", "onAdClicked");
        }

        @Override
        public void onAdImpression(@Nullable ImpressionData impressionData) {
            Log.e("ADFOX_APP_OPEN", "onAdImpression");
        }
    };

    /**
     * Like initBanner with viewId 0, but always uses the 60-high inline size whatever the screen
     * height, and it also leaves the ad request to showBanner.
     */
    public void initSmallBanner() {
        bannerAdView = new BannerAdView(activity);
        bannerAdView.setAdSize(BannerAdSize.inlineSize(activity, 400, 60));
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.gravity = Gravity.BOTTOM;
        params2.setMargins(0, 2, 0, 0);
        bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.addContentView(bannerAdView, params2);
        if (bannerAdView == null) return;
        bannerAdView.setVisibility(View.VISIBLE);

        bannerAdView.setAdUnitId(bannerId);

        bannerAdView.setBannerAdEventListener(bannerAdventListner);
    }

    public interface RewardedListener {
        public void onRewarded();
    }

}

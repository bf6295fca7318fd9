/*
 * Wraps a Yandex Mobile Ads rewarded ad so a caller can load an ad, show it and learn when coins
 * were earned. initRewardedAds creates the loader and requests the first ad, whose load listener
 * stores the ready ad for showAd. Dismissal or a failed show drops the used ad and requests the
 * next one, so at most one ad is held at a time; destroy detaches both listeners.
 */
package com.landalin.adverts

import android.app.Activity
import android.util.Log
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData
import com.yandex.mobile.ads.rewarded.Reward
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

class AdfoxAddCoinsAds(
    val activity: Activity, val adsID: String,
    ) {
    /**
     * Amount handed to the callback on reward; the SDK's Reward object is ignored, so callers must
     * set this before a reward arrives, otherwise 0 is reported.
     */
    var rewardAmount = 0
    private var rewardedAdLoader: RewardedAdLoader? = null
    /**
     * Holds only a loaded ad that has not been used yet; null means showAd has nothing to show.
     */
    private var rewardedAd: RewardedAd? = null
    private var callback: AddCoinsCallback? = null

    fun setRewardedCallback(callback: AddCoinsCallback?) {
        this.callback = callback
    }

    fun initRewardedAds() {
        rewardedAdLoader = RewardedAdLoader(activity).apply {
            setAdLoadListener(object : RewardedAdLoadListener {
                override fun onAdLoaded(rewarded: RewardedAd) {
                    rewardedAd = rewarded
                    Log.e("AdfoxAddCoinsAds ADSLOADED", "TRUE");
                }
                // Leaves rewardedAd as it was, so showAd keeps doing nothing if no ad had been
                // loaded before.
                override fun onAdFailedToLoad(error: AdRequestError) {
                    Log.e("AdfoxAddCoinsAds ADSLOADED", "false");
                }
            })
        }
        loadRewardedAd()
    }

    private fun loadRewardedAd() {
        val adRequestConfiguration =  AdRequestConfiguration.Builder(adsID)
            .build()
        // Does nothing if initRewardedAds was never called or destroy has already cleared the
        // loader.
        rewardedAdLoader?.loadAd(adRequestConfiguration)

    }

    fun showAd() {
        // With no loaded ad the call silently does nothing and no callback fires.
        rewardedAd?.apply {
            setAdEventListener(object : RewardedAdEventListener {
                override fun onAdShown() {
                    Log.e("AdfoxAddCoinsAds", "onAdFailedToShow");
                    // Called when ad is shown.
                }
                override fun onAdFailedToShow(adError: AdError) {
                    // Called when ad failed to show.
                    rewardedAd?.apply {
                        setAdEventListener(null)
                    }
                    rewardedAd = null
                    Log.e("AdfoxAddCoinsAds", "onAdFailedToShow");
                    loadRewardedAd()
                }
                override fun onAdDismissed() {
                    // Called when ad is dismissed.
                    rewardedAd?.apply {
                        setAdEventListener(null)
                    }
                    // Dropping the shown ad before reloading keeps a second showAd from reusing
                    // it; the loader's listener stores the replacement when it arrives.
                    rewardedAd = null
                    Log.e("AdfoxAddCoinsAds", "onAdDismissed");
                    loadRewardedAd()
                }
                override fun onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.e("AdfoxAddCoinsAds", "onAdClicked");
                }
                override fun onAdImpression(impressionData: ImpressionData?) {
                    // Called when an impression is recorded for an ad.
                    Log.e("AdfoxAddCoinsAds", "onAdClicked");
                }
                override fun onRewarded(reward: Reward) {
                    // Called when the user can be rewarded.
                    Log.e("AdfoxAddCoinsAds", "onRewarded");
                    callback?.onRewarded(rewardAmount);
                }
            })
            show(activity)
        }
    }

    private fun destroyRewardedAd() {
        rewardedAd?.setAdEventListener(null)
        rewardedAd = null
    }

    fun destroy () {
        rewardedAdLoader?.setAdLoadListener(null)
        rewardedAdLoader = null
        destroyRewardedAd()
    }

    interface AddCoinsCallback {
        fun onRewarded(amount: Int)
    }
}

package com.velvovik.adapters.applovin

import com.applovin.sdk.AppLovinSdk

/**
 * The MAX side of the AppLovin adapter: the MAX ad unit ids the app configured (none means the
 * adapter runs in CAS mode) and the SDK set-up MAX needs.
 */
internal object AppLovinMaxHelper {
    var maxAdUnitIds: List<String> = emptyList()

    fun adUnitIds(): List<String> = maxAdUnitIds

    fun setup(sdk: AppLovinSdk) {
        sdk.mediationProvider = "max"
    }
}

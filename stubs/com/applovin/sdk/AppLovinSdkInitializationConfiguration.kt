/* Stand-in for the AppLovin SDK, which these machines cannot fetch: only the members the app calls. */
package com.applovin.sdk

import android.content.Context

class AppLovinSdkInitializationConfiguration private constructor(
    val sdkKey: String,
    val mediationProvider: String?,
    val adUnitIds: List<String>,
    val pluginVersion: String?,
) {
    class Builder internal constructor(private val sdkKey: String) {
        private var mediationProvider: String? = null
        private var adUnitIds: List<String> = emptyList()
        private var pluginVersion: String? = null

        fun setMediationProvider(provider: String) = apply { mediationProvider = provider }
        fun setAdUnitIds(ids: List<String>) = apply { adUnitIds = ids }
        fun setPluginVersion(version: String) = apply { pluginVersion = version }
        fun build() = AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider, adUnitIds, pluginVersion)
    }

    companion object {
        @JvmStatic
        fun builder(sdkKey: String, context: Context) = Builder(sdkKey)
    }
}

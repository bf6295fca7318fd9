/* Stand-in for the AppLovin SDK, which these machines cannot fetch: only the members the app calls. */
package com.applovin.sdk

import android.content.Context
import android.content.pm.PackageManager

class AppLovinSdk private constructor(context: Context) {
    /** The key the manifest names under "applovin.sdk.key", or null. */
    val sdkKey: String? = context.packageManager
        .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        .metaData?.getString("applovin.sdk.key")
    val settings = AppLovinSdkSettings()
    var mediationProvider: String? = null
    var initializationConfiguration: AppLovinSdkInitializationConfiguration? = null
        private set

    fun initialize(configuration: AppLovinSdkInitializationConfiguration, listener: SdkInitializationListener) {
        initializationConfiguration = configuration
        mediationProvider = configuration.mediationProvider
        listener.onSdkInitialized(AppLovinSdkConfiguration(configuration.sdkKey))
    }

    interface SdkInitializationListener {
        fun onSdkInitialized(configuration: AppLovinSdkConfiguration?)
    }

    companion object {
        const val VERSION = "12.6.1"
        private var instance: AppLovinSdk? = null

        /** One instance per process, as the real SDK keeps it. */
        @JvmStatic
        fun getInstance(context: Context): AppLovinSdk =
            instance ?: AppLovinSdk(context.applicationContext).also { instance = it }

        /** Forgets the instance, as a new process would. */
        @JvmStatic
        fun reset() {
            instance = null
        }
    }
}

class AppLovinSdkSettings {
    var isVerboseLogging = false
    var userIdentifier: String? = null
    var isMuted = false
    var isCreativeDebuggerEnabled = true
    val termsAndPrivacyPolicyFlowSettings = TermsAndPrivacyPolicyFlowSettings()

    class TermsAndPrivacyPolicyFlowSettings {
        var isEnabled = true
    }
}

class AppLovinSdkConfiguration(val sdkKey: String)

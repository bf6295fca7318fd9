/*
 * Shared setup for AppLovin-based mediation adapters. It checks the app ID and manifest,
 * configures and starts the AppLovin SDK, and then passes later setting changes on to it. initMain
 * applies privacy flags first, rejects a conflicting SDK key, and sets debug, user, mute and
 * prompt options. It then initializes either through MAX, when AppLovinMaxHelper lists ad unit
 * IDs, or as a plain SDK, and onSdkInitialized reports success whatever configuration arrives.
 */
package com.velvovik.adapters.applovin

import android.content.Context
import android.content.pm.PackageManager
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.MediationPrivacy
import kotlin.reflect.KClass

internal abstract class AppLovinAdapter(net: String) : MediationAdapter(net),
    AppLovinSdk.SdkInitializationListener {

    override fun getRequiredVersion(): String = "12.6.1"

    /**
     * Accepts only a non-empty appID of exactly 86 characters; otherwise it returns a message
     * naming the problem.
     */
    override fun getVerifyError(): String? = if (appID.isEmpty()) "AppId is empty"
    else if (appID.length != 86) "AppId is invalid"
    else null

    override fun getAdapterVersion(): String {
        return "12.6.1.0"
    }

    /**
     * Reports an error when the manifest carries an applovin.sdk.key entry; any exception while
     * reading the metadata is logged as a warning and treated as no error.
     */
    override fun getIntegrationError(context: Context): String? {
        try {
            val app = context.applicationContext
            val info = app.packageManager.getApplicationInfo(
                app.packageName, PackageManager.GET_META_DATA
            )
            if (info.metaData.containsKey("applovin.sdk.key")) {
                return "The AppLovin SDK was integrated incorrectly." +
                        "\nPlease remove <meta-data> with 'applovin.sdk.key' name from the AndroidManifest.xml."
            }
        } catch (e: Throwable) {
            warning(e.toString())
        }
        return null
    }

    override fun getVersionAndVerify(): String {
        return AppLovinSdk.VERSION
    }

    /**
     * Assigned in initMain just before initialize, so onDebugModeChanged and onMuteAdSoundsChanged
     * need initMain to have passed the key check first.
     */
    lateinit var sdk: AppLovinSdk

    override fun initMain() {
        val useMax = AppLovinMaxHelper.adUnitIds().isNotEmpty()
        // MAX mode takes the activity from contextService; plain mode takes its context.
        val context = if (useMax) contextService.activity else contextService.context

        onUserPrivacyChanged(privacySettings)
        val instance = AppLovinSdk.getInstance(context)
        val sdkKey = instance.sdkKey

        // A key already known to the SDK that differs from appID ends setup with an error result,
        // and the SDK is never initialized.
        if (!sdkKey.isNullOrEmpty() && sdkKey != appID) {
            onInitialized("Invalid App Id in manifest")
            return
        }
        val appSettings = instance.settings
        if (settings.debugMode) {
            appSettings.isVerboseLogging = true
        }
        if (userID.isNotEmpty()) {
            appSettings.userIdentifier = userID
        }
        // Prevent sdk to show Prompt
        appSettings.termsAndPrivacyPolicyFlowSettings.isEnabled = false

        appSettings.isMuted = settings.mutedAdSounds
        appSettings.isCreativeDebuggerEnabled = false
        
        // A failing MAX helper setup is only logged as a warning and does not stop initialization.
        if (useMax) {
            try {
                AppLovinMaxHelper.setup(instance)
            } catch (e: Throwable) {
                warning(e.toString())
            }
        }

        sdk = instance
        val initConfig = AppLovinSdkInitializationConfiguration.builder(appID, context)
        // MAX mode passes the helper's ad unit IDs; otherwise the provider is cas, with the
        // adapter's plugin version.
        if (useMax) {
            initConfig.setMediationProvider("max")
                .setAdUnitIds(AppLovinMaxHelper.adUnitIds())
        } else {
            initConfig.setMediationProvider("cas")
                .setPluginVersion("12.6.1.0")
        }
        instance.initialize(initConfig.build(), this)
    }

    override fun onDebugModeChanged(enabled: Boolean) {
        sdk.settings.isVerboseLogging = enabled
    }

    override fun onMuteAdSoundsChanged(muted: Boolean) {
        sdk.settings.isMuted = muted
    }

    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
        onInitialized()
    }

    /**
     * Each of the three flags is applied only when privacySettings returns a non-null value for
     * AppLovin; otherwise the SDK keeps its earlier value.
     */
    override fun onUserPrivacyChanged(privacy: MediationPrivacy) {
        val context = contextService.context
        privacySettings.hasConsentGDPR("AppLovin")?.let {
            AppLovinPrivacySettings.setHasUserConsent(it, context)
        }
        privacySettings.isOutSaleCCPA("AppLovin")?.let {
            AppLovinPrivacySettings.setDoNotSell(it, context)
        }
        privacySettings.isAppliesCOPPA("AppLovin")?.let {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(it, context)
        }
    }

    override fun getNetworkClass(): KClass<out Any> = AppLovinFullscreenActivity::class
}

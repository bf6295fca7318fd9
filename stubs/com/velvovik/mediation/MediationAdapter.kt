/* Stand-in for the ad-mediation SDK that loads its network adapters; these machines cannot fetch it. Only the members the adapters use. */
package com.velvovik.mediation

import android.app.Activity
import android.content.Context
import android.util.Log
import kotlin.reflect.KClass

/** What the SDK hands an adapter: the application context and the current activity. */
class ContextService(val context: Context, private val currentActivity: Activity?) {
    val activity: Activity
        get() = currentActivity ?: throw IllegalStateException("No activity is resumed")
}

/** The SDK's settings an adapter reads. */
class MediationSettings {
    var debugMode = false
    var mutedAdSounds = false
}

/** A network adapter: the SDK sets its fields, then calls its open members. */
abstract class MediationAdapter(val net: String) {
    var appID: String = ""
    var userID: String = ""
    lateinit var contextService: ContextService
    var settings = MediationSettings()
    var privacySettings = MediationPrivacy()

    /** True once the adapter reported its initialization; initError holds its message, if any. */
    var isInitialized = false
        private set
    var initError: String? = null
        private set
    val warnings = mutableListOf<String>()

    fun warning(message: String) {
        warnings += message
        Log.w(net, message)
    }

    fun onInitialized(error: String? = null) {
        isInitialized = true
        initError = error
    }

    open fun getRequiredVersion(): String = ""
    open fun getVerifyError(): String? = null
    open fun getAdapterVersion(): String = ""
    open fun getIntegrationError(context: Context): String? = null
    open fun getVersionAndVerify(): String = ""
    open fun initMain() {}
    open fun onDebugModeChanged(enabled: Boolean) {}
    open fun onMuteAdSoundsChanged(muted: Boolean) {}
    open fun onUserPrivacyChanged(privacy: MediationPrivacy) {}
    open fun getNetworkClass(): KClass<out Any> = Any::class
}

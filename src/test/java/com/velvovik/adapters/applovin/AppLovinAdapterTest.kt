/*
 * Runs the AppLovin adapter against the AppLovin SDK classes under Robolectric. It checks app ID
 * validation, the manifest key check, the configuration passed at initialization, and how
 * settings, user ID and privacy flags reach the SDK. Most tests start the adapter through
 * startAppLovinAsTheSdkWould with the activity, an app ID and an optional user, settings and
 * privacy. reset clears the SDK instance, its privacy settings and the MAX ad unit IDs after each
 * test, since these static values would otherwise carry into the next one.
 */
package com.velvovik.adapters.applovin

import android.app.Activity
import android.os.Bundle
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.velvovik.mediation.MediationPrivacy
import com.velvovik.mediation.MediationSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppLovinAdapterTest {
    /**
     * 86 characters pass getVerifyError, where "short" does not.
     */
    private val appId = "k".repeat(86)
    /**
     * A Robolectric-built activity supplies the package manager whose application metadata
     * manifestKey edits.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun reset() {
        AppLovinSdk.reset()
        AppLovinPrivacySettings.reset()
        AppLovinMaxHelper.maxAdUnitIds = emptyList()
    }

    /**
     * Puts applovin.sdk.key into the application's metadata as if it came from the manifest. It
     * replaces the whole metadata bundle.
     */
    private fun manifestKey(key: String) {
        val info = shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName)
        info.applicationInfo!!.metaData = Bundle().apply { putString("applovin.sdk.key", key) }
    }

    @Test
    fun verifyErrorChecksTheAppIdLength() {
        val adapter = AppLovinExample("AppLovin")
        assertEquals("AppId is empty", adapter.getVerifyError())
        adapter.appID = "short"
        assertEquals("AppId is invalid", adapter.getVerifyError())
        adapter.appID = appId
        assertNull(adapter.getVerifyError())
    }

    @Test
    fun integrationErrorOnlyWhenTheManifestHasAKey() {
        val adapter = AppLovinExample("AppLovin")
        // With no key in the manifest the integration check passes. Adding a key alone makes it
        // report an error.
        assertNull(adapter.getIntegrationError(activity))
        manifestKey(appId)
        assertNotNull(adapter.getIntegrationError(activity))
    }

    @Test
    fun casModeInitializesWithTheCasProvider() {
        val adapter = startAppLovinAsTheSdkWould(activity, appId)
        val config = AppLovinSdk.getInstance(activity).initializationConfiguration!!
        // With no MAX ad unit IDs set, the provider is "cas" and the SDK key is the app ID passed
        // in.
        assertEquals("cas", config.mediationProvider)
        assertEquals("12.6.1.0", config.pluginVersion)
        assertEquals(appId, config.sdkKey)
        assertTrue(adapter.isInitialized)
        assertNull(adapter.initError)
    }

    @Test
    fun maxModeInitializesWithTheAdUnitIdsAfterSetup() {
        // A non-empty maxAdUnitIds list switches the provider to "max" and passes the units in
        // order. The SDK instance reports "max" as well.
        AppLovinMaxHelper.maxAdUnitIds = listOf("unit-1", "unit-2")
        startAppLovinAsTheSdkWould(activity, appId)
        val sdk = AppLovinSdk.getInstance(activity)
        assertEquals("max", sdk.initializationConfiguration!!.mediationProvider)
        assertEquals(listOf("unit-1", "unit-2"), sdk.initializationConfiguration!!.adUnitIds)
        assertEquals("max", sdk.mediationProvider)
    }

    @Test
    fun anotherManifestKeyFailsWithoutInitializing() {
        // A different 86-character key in the manifest makes initMain stop with this error before
        // the SDK is initialized, so its configuration stays null.
        manifestKey("x".repeat(86))
        val adapter = AppLovinExample("AppLovin")
        adapter.appID = appId
        adapter.contextService = com.velvovik.mediation.ContextService(activity, activity)
        adapter.initMain()
        assertEquals("Invalid App Id in manifest", adapter.initError)
        assertNull(AppLovinSdk.getInstance(activity).initializationConfiguration)
    }

    @Test
    fun settingsAndUserReachTheSdkAndFollowChanges() {
        // debugMode turns on verbose logging and mutedAdSounds turns on mute, while the terms flow
        // and creative debugger stay off. The change handlers called later update the same
        // settings object.
        val settings = MediationSettings().apply { debugMode = true; mutedAdSounds = true }
        val adapter = startAppLovinAsTheSdkWould(activity, appId, "user-7", settings)
        val sdkSettings = AppLovinSdk.getInstance(activity).settings
        assertTrue(sdkSettings.isVerboseLogging)
        assertTrue(sdkSettings.isMuted)
        assertEquals("user-7", sdkSettings.userIdentifier)
        assertFalse(sdkSettings.termsAndPrivacyPolicyFlowSettings.isEnabled)
        assertFalse(sdkSettings.isCreativeDebuggerEnabled)

        adapter.onDebugModeChanged(false)
        adapter.onMuteAdSoundsChanged(false)
        assertFalse(sdkSettings.isVerboseLogging)
        assertFalse(sdkSettings.isMuted)
    }

    @Test
    fun privacyFlagsReachTheSdkOnlyWhenSet() {
        // Only non-null flags are passed on. Consent true and child false set their values, while
        // a null CCPA opt-out leaves isDoNotSell null.
        startAppLovinAsTheSdkWould(activity, appId, privacy = MediationPrivacy(userConsent = true, ccpaOptOut = null, taggedAudienceChild = false))
        assertEquals(true, AppLovinPrivacySettings.hasUserConsent)
        assertNull(AppLovinPrivacySettings.isDoNotSell)
        assertEquals(false, AppLovinPrivacySettings.isAgeRestrictedUser)
    }
}

/* Stand-in for the AppLovin SDK, which these machines cannot fetch: only the members the app calls. */
package com.applovin.sdk

import android.content.Context

/** The user's privacy choices; null until set. */
object AppLovinPrivacySettings {
    var hasUserConsent: Boolean? = null
        private set
    var isDoNotSell: Boolean? = null
        private set
    var isAgeRestrictedUser: Boolean? = null
        private set

    @JvmStatic
    fun setHasUserConsent(consent: Boolean, context: Context) {
        hasUserConsent = consent
    }

    @JvmStatic
    fun setDoNotSell(doNotSell: Boolean, context: Context) {
        isDoNotSell = doNotSell
    }

    @JvmStatic
    fun setIsAgeRestrictedUser(restricted: Boolean, context: Context) {
        isAgeRestrictedUser = restricted
    }

    /** Back to "not set", as in a new process. */
    @JvmStatic
    fun reset() {
        hasUserConsent = null
        isDoNotSell = null
        isAgeRestrictedUser = null
    }
}

/* Stand-in for the ad-mediation SDK that loads its network adapters; these machines cannot fetch it. Only the members the adapters use. */
package com.velvovik.mediation

/** The user's privacy choices as the SDK passes them on; null means not set. */
class MediationPrivacy(
    var userConsent: Boolean? = null,
    var ccpaOptOut: Boolean? = null,
    var taggedAudienceChild: Boolean? = null,
) {
    fun hasConsentGDPR(net: String): Boolean? = userConsent
    fun isOutSaleCCPA(net: String): Boolean? = ccpaOptOut
    fun isAppliesCOPPA(net: String): Boolean? = taggedAudienceChild
}

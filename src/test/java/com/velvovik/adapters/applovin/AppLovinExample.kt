package com.velvovik.adapters.applovin

import android.app.Activity
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.MediationPrivacy
import com.velvovik.mediation.MediationSettings

/**
 * The mediation SDK's part, as the README shows it: it loads a concrete adapter, hands it the
 * app id, user, context, settings and privacy, checks it, then starts it.
 */
internal class AppLovinExample(net: String) : AppLovinAdapter(net)

internal fun startAppLovinAsTheSdkWould(
    activity: Activity, appId: String, userId: String = "",
    settings: MediationSettings = MediationSettings(), privacy: MediationPrivacy = MediationPrivacy(),
): AppLovinExample {
    val adapter = AppLovinExample("AppLovin")
    adapter.appID = appId
    adapter.userID = userId
    adapter.contextService = ContextService(activity.applicationContext, activity)
    adapter.settings = settings
    adapter.privacySettings = privacy
    if (adapter.getVerifyError() == null && adapter.getIntegrationError(activity) == null) {
        adapter.initMain()
    }
    return adapter
}

/* Stand-in for the AppLovin SDK, which these machines cannot fetch: only the members the app calls. */
package com.applovin.adview

import android.app.Activity

/** The activity the SDK shows its full-screen ads in. */
class AppLovinFullscreenActivity : Activity()

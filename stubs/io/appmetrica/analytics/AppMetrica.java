/* Stand-in for the AppMetrica analytics SDK, which these machines cannot fetch: only the members the app calls. */
package io.appmetrica.analytics;

import android.content.Context;

public final class AppMetrica {
    private static AppMetricaConfig activeConfig;

    /** Remembers the configuration; there is no server here to send events to. */
    public static void activate(Context context, AppMetricaConfig config) {
        activeConfig = config;
    }

    /** The API key of the last activation, or null before any. */
    public static String getActiveApiKey() {
        return activeConfig == null ? null : activeConfig.apiKey;
    }
}

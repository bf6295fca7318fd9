/*
 * Gives tests the start-up state a device has before the first screen by registering the androidx
 * startup and process lifecycle providers under the app's authorities.
 */
package com.landalin.juice;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import org.robolectric.Robolectric;

/** Starts the manifest's content providers as Android would before the first screen. */
public final class AppHost {
    public static void startProviders() {
        // An initialised WorkManager marks that the providers already ran in this process, so a
        // later test's set-up does not register them again.
        if (!WorkManager.isInitialized()) {
            Robolectric.setupContentProvider(InitializationProvider.class, "com.landalin.juice.androidx-startup");
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.landalin.juice.lifecycle-process");
        }
    }
}

package com.landalin.adverts;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer for ProcessLifecycleOwner: onProcessCameForeground runs each time the app's process
 * comes to the foreground (ProcessLifecycleOwner's ON_START).
 */
public interface DefaultProcessLifecycleObserver extends DefaultLifecycleObserver {
    void onProcessCameForeground();

    @Override
    default void onStart(@NonNull LifecycleOwner owner) {
        onProcessCameForeground();
    }
}

/*
 * Specialises the library live wallpaper so that it opens WallpaperSettings as its settings screen
 * and builds its own engine subclass, whose preference-change handling defers entirely to the
 * library engine.
 */
package com.landalin.juice;

import android.content.SharedPreferences;

public class WallpaperLive extends com.landalin.juicelib.WallpaperLive {
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned after super.onCreate, so it replaces any value set there.
        currentSettingsClass= WallpaperSettings.class;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public WallpaperLive.WallpaperEngine onCreateEngine(){
        return new WallpaperEngine();
    }

    class WallpaperEngine extends com.landalin.juicelib.WallpaperLive.WallpaperEngine
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        WallpaperEngine(){
            super();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            super.onSharedPreferenceChanged(prefs, key);
        }
    }

}

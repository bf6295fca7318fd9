package com.landalin.backgroundlib;

import android.os.Bundle;

import com.landalin.juiceutils.Constants;

/**
 * The caller's part of the background chooser, as the README shows it: the app that uses the
 * library gives it its preferences and its built-in pictures, then lets it run.
 */
public class BackChooserExample extends BackChooserActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = getSharedPreferences("wallpaper_settings", MODE_PRIVATE);
        backImgs = Constants.backImgs;
        super.onCreate(savedInstanceState);
    }
}

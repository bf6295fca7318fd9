/*
 * Settings activity that only runs the base PreferenceActivity setup and adds no preferences.
 */
package com.landalin.juicelib;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class WallpaperSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

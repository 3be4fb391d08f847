/*
 * Settings activity built from R.xml.my_prefs_layout. The file name is set first because
 * addPreferencesFromResource binds each preference to the manager's current file.
 */
package com.valteria.ckwatchfree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class SpriteManagerExampleSettings extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The wallpaper reads these preferences from the same shared preferences file.
		getPreferenceManager().setSharedPreferencesName(SpriteManagerExample.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.my_prefs_layout);
	}
}

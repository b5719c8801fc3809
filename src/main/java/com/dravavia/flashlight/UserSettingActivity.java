/*
 * Only inflates R.xml.preferences. PreferenceActivity itself writes each switch change to
 * SharedPreferences, so there is no save step.
 */
package com.dravavia.flashlight;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.kimoji.flashlight.R;

/**
 * Settings screen: the switches led_on_start and sound_enabled, kept in the default
 * SharedPreferences that StrobeLightConfig reads.
 */
public class UserSettingActivity extends PreferenceActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

}

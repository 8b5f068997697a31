package com.melravel.hidepic.lock.ui;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepicvideo.R;

/**
 * The settings screen. Each entry writes the default preference its reader looks up.
 */
public class SettingsFragment extends PreferenceActivity implements Preference.OnPreferenceChangeListener {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		findPreference(getString(R.string.pref_key_langauge)).setOnPreferenceChangeListener(this);
	}

	/**
	 * The choice is saved before setLanguage reads it back; returning true saves it again.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		PicZ_StringPref.setPreference(this, preference.getKey(), (String) newValue);
		PicZ_Config.setLanguage(getApplicationContext());
		return true;
	}
}

/*
 * Reads and writes one string under a caller-given key in the app's default SharedPreferences.
 */
package com.melravel.hidepic.gallery.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PicZ_StringPref {

	public static String getPreference(Context context, String key,
			String defValue) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Gives defValue, which may itself be null, when the key is missing.
		return pref.getString(key, defValue);
	}

	public static void setPreference(Context context, String key, String value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(key, value);
		// Commits synchronously before returning.
		editor.commit();
	}
}

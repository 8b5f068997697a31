/*
 * Reads and writes one boolean under a caller-given key in the app's default SharedPreferences,
 * looking the store up again on each call.
 */
package com.melravel.hidepic.gallery.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PicZ_BooleanPref {
	public static boolean getPreference(Context context, String key,
			boolean defValue) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Gives defValue when the key has never been stored.
		return pref.getBoolean(key, defValue);
	}

	public static void setPreference(Context context, String key, boolean value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
}

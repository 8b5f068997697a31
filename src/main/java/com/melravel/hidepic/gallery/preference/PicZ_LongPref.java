/*
 * Reads and writes one long under a caller-given key in the app's default SharedPreferences.
 */
package com.melravel.hidepic.gallery.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PicZ_LongPref {
	public static long getPreference(Context context, String key, long defValue) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Gives defValue when the key is missing; a key stored with another type makes getLong
		// throw ClassCastException.
		return pref.getLong(key, defValue);
	}

	public static void setPreference(Context context, String key, long value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putLong(key, value);
		editor.commit();
	}
}

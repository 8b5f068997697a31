/*
 * Reads and writes one int under a caller-given key in the app's default SharedPreferences.
 */
package com.melravel.hidepic.gallery.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PicZ_IntPref {
	public static int getPreference(Context context, String key, int defValue) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getInt(key, defValue);
	}

	public static void setPreference(Context context, String key, int value) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt(key, value);
		// commit() writes to disk before returning, unlike apply(), so it blocks the calling
		// thread.
		editor.commit();
	}
}

package com.melravel.hidepic.lock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts events by name in a preference file of its own.
 */
public class Analytics {
	private SharedPreferences mPrefs;

	public Analytics(Context context) {
		mPrefs = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
	}

	public void increment(String name) {
		mPrefs.edit().putInt(name, mPrefs.getInt(name, 0) + 1).commit();
	}
}

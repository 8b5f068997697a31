/*
 * Sets the app language through PicZ_Config once per process start, before any activity is
 * created.
 */
package com.melravel.hidepic.gallery;

import android.app.Application;

import com.melravel.hidepic.gallery.util.PicZ_Config;

public class PicZ_Application extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		PicZ_Config.setLanguage(getApplicationContext());
	}
}

/*
 * Subclass of MainAppLockActivity whose onCreate only calls super, so it behaves the same as its
 * parent.
 */
package com.melravel.hidepic.gallery;

import android.os.Bundle;

import com.melravel.hidepic.lock.ui.MainAppLockActivity;

public class PicZ_ActivityMainLauncher3 extends MainAppLockActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

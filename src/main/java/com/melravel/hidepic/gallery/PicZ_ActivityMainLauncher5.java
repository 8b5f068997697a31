package com.melravel.hidepic.gallery;

import com.melravel.hidepic.lock.ui.MainAppLockActivity;

/**
 * Behaves exactly like MainAppLockActivity, which it runs under another class name.
 */
public class PicZ_ActivityMainLauncher5 extends MainAppLockActivity {

}

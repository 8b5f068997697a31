/*
 * Lets the user choose one of five launcher icons for the app. Each row click enables one launcher
 * activity component, disables the other four, checks the matching radio button, stores the choice
 * 1–5 under key_change_icon, updates the action bar icon and shows a dialog. onCreate reads that
 * preference, defaulting to 1, to check the saved option. As on the backup screen, resuming after
 * a pause re-shows the lock unless the database protect value matches a fixed constant, and a
 * banner ad lives from onCreate to onDestroy.
 */
package com.melravel.hidepic.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.preference.PicZ_IntPref;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_HideIconAppTools;
import com.melravel.hidepic.lock.lock.AppLockMainSer;
import com.melravel.hidepic.lock.ui.Dialogs;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepic.lock.utilmain.PrefUtils;
import com.melravel.hidepicvideo.R;

public class PicZ_ActivityChangeIcon extends Activity implements View.OnClickListener {
	/**
	 * Intent extra key read and written by showLockerIfNotUnlocked to track whether this screen is
	 * unlocked.
	 */
	public static final String EXTRA_UNLOCKED = "com.proapps.pichide.unlocked";
	private RadioButton mRad1, mRad3;
	private LinearLayout mLinearLauncher1, mLinearLauncher2, mLinearLauncher3;
	private PicZ_DbHelper mDbHelper;
	public RadioButton mRad2,mRad4,mRad5;

	private ActionBar mActionBar;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// No request codes are handled; results only reach super.
		switch (requestCode) {
		default:
			break;
		}
	}

	@TargetApi(5)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

	}

	@Override
	public void onClick(View v) {
		// Each branch leaves exactly one of the five launcher components enabled. Adding a sixth
		// icon means a new branch here plus a disable call in every existing branch.
		if (v.getId() == R.id.linearLauncher1) {
			 PicZ_HideIconAppTools.enableComponent(getApplicationContext(),PicZ_ActivityMainLauncher1.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher5.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher3.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher4.class); 
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher2.class);
			 mRad2.setChecked(false);
			 mRad1.setChecked(true);
			 mRad3.setChecked(false);
			 mRad4.setChecked(false);
			 mRad5.setChecked(false);
			// The stored number is what onCreate uses to pick the checked radio button, so it must
			// match that branch's index.
			PicZ_IntPref.setPreference(getApplicationContext(), "key_change_icon", 1);

			mActionBar.setIcon(R.drawable.ic_launcher);
			// Only option 1 uses ShowIcondialog; options 2–5 show HideIconChangeDialog.
			Dialogs.ShowIcondialog(this);

		} else if (v.getId() == R.id.linearLauncher2) {
			 PicZ_HideIconAppTools.enableComponent(getApplicationContext(),PicZ_ActivityMainLauncher2.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher1.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher3.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher4.class); 
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher5.class);
			 mRad2.setChecked(true);
			 mRad1.setChecked(false);
			 mRad3.setChecked(false);
			 mRad4.setChecked(false);
			 mRad5.setChecked(false);
			PicZ_IntPref.setPreference(getApplicationContext(), "key_change_icon", 2);
			// Each option sets its own drawable on the action bar, matching the icon just enabled.
			mActionBar.setIcon(R.drawable.ic_launcher_z);

			Dialogs.HideIconChangeDialog(this);

		}else if (v.getId() == R.id.linearLauncher3) {
			 PicZ_HideIconAppTools.enableComponent(getApplicationContext(),PicZ_ActivityMainLauncher3.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher1.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher5.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher4.class); 
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher2.class);
			 mRad2.setChecked(false);
			 mRad1.setChecked(false);
			 mRad3.setChecked(true);
			 mRad4.setChecked(false);
			 mRad5.setChecked(false);
			PicZ_IntPref.setPreference(getApplicationContext(), "key_change_icon", 3);

			mActionBar.setIcon(R.drawable.ic_launcher_book);
			Dialogs.HideIconChangeDialog(this);
		}else if (v.getId() == R.id.linearLauncher4) {
			 PicZ_HideIconAppTools.enableComponent(getApplicationContext(),PicZ_ActivityMainLauncher4.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher1.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher3.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher5.class); 
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher2.class);
			 mRad2.setChecked(false);
			 mRad1.setChecked(false);
			 mRad3.setChecked(false);
			 mRad4.setChecked(true);
			 mRad5.setChecked(false);
			PicZ_IntPref.setPreference(getApplicationContext(), "key_change_icon", 4);

			mActionBar.setIcon(R.drawable.ic_launcher_radio);
			Dialogs.HideIconChangeDialog(this);
		}else if (v.getId() == R.id.linearLauncher5) {
			 PicZ_HideIconAppTools.enableComponent(getApplicationContext(),PicZ_ActivityMainLauncher5.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher1.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher3.class);
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher4.class); 
			 PicZ_HideIconAppTools.disableComponent(getApplicationContext(),PicZ_ActivityMainLauncher2.class);
			 mRad2.setChecked(false);
			 mRad1.setChecked(false);
			 mRad3.setChecked(false);
			 mRad4.setChecked(false);
			 mRad5.setChecked(true);
			PicZ_IntPref.setPreference(getApplicationContext(), "key_change_icon", 5);

			mActionBar.setIcon(R.drawable.ic_launcher_clock);
			Dialogs.HideIconChangeDialog(this);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the app language after a configuration change.
		PicZ_Config.setLanguage(getApplicationContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_change_icon);
		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(false);
		// Runs after setContentView because it needs layout_ads from the layout.
		initAds();

		mLinearLauncher1 = (LinearLayout) findViewById(R.id.linearLauncher1);
		mLinearLauncher1.setOnClickListener(this);

		mLinearLauncher2 = (LinearLayout) findViewById(R.id.linearLauncher2);
		mLinearLauncher2.setOnClickListener(this);

		mLinearLauncher3 = (LinearLayout) findViewById(R.id.linearLauncher3);
		mLinearLauncher3.setOnClickListener(this);
		
		// Rows 4 and 5 are looked up into mLinearLauncher1 in turn, so after onCreate that field
		// holds row 5; the listener set on each row is what sends its clicks to onClick.
		mLinearLauncher1 = (LinearLayout) findViewById(R.id.linearLauncher4);
		mLinearLauncher1.setOnClickListener(this);
		
		mLinearLauncher1 = (LinearLayout) findViewById(R.id.linearLauncher5);
		mLinearLauncher1.setOnClickListener(this);

		mRad1 = (RadioButton) findViewById(R.id.rad1);
		mRad2 = (RadioButton) findViewById(R.id.rad2);
		mRad3 = (RadioButton) findViewById(R.id.rad3);
		mRad4 = (RadioButton) findViewById(R.id.rad4);
		mRad5 = (RadioButton) findViewById(R.id.rad5);

		// With nothing saved the default 1 checks the first option; a stored value outside 1–5
		// leaves every radio button unchecked.
		if (PicZ_IntPref.getPreference(getApplicationContext(), "key_change_icon", 1) == 1) {
			mRad1.setChecked(true);
		}
		if (PicZ_IntPref.getPreference(getApplicationContext(), "key_change_icon", 1) == 2) {
			mRad2.setChecked(true);
		}
		if (PicZ_IntPref.getPreference(getApplicationContext(), "key_change_icon", 1) == 3) {
			mRad3.setChecked(true);
		}
		
		
		if (PicZ_IntPref.getPreference(getApplicationContext(), "key_change_icon", 1) == 4) {
				mRad4.setChecked(true);
		}
		
		if (PicZ_IntPref.getPreference(getApplicationContext(), "key_change_icon", 1) == 5) {
				mRad5.setChecked(true);
		}

		// Set after the views; onResume also creates it if it is still null.
		mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());

	}
	private AdView adView;

	/**
	 * Adds a 50dp-high banner to layout_ads and starts loading it, using the ad id from resources.
	 */
	protected void initAds() {
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.layout_ads);
		adView = new AdView(this, getResources().getString(R.string.fb_banner_inside), AdSize.BANNER_HEIGHT_50);
		adViewContainer.addView(adView);
		adView.loadAd();

	}
	@SuppressLint("NewApi")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_in);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Counts the screen as unlocked when the intent extra says so or the stored password is empty;
	 * otherwise it shows the compare screen. It then stores !lock, so the call with true resets
	 * the flag for the next resume.
	 */
	private void showLockerIfNotUnlocked(final boolean lock) {
		boolean unlocked = getIntent().getBooleanExtra(EXTRA_UNLOCKED, false);
		PrefUtils pref = new PrefUtils(this);
		if (pref.isCurrentPasswordEmpty()) {
			unlocked = true;
		}
		if (!unlocked) {
			AppLockMainSer.showCompare(this, getPackageName());
		}
		getIntent().putExtra(EXTRA_UNLOCKED, !lock);
	}

	/**
	 * False until the first onPause, so the lock is not checked on the first resume after
	 * creation.
	 */
	private boolean IS_START_PASSWORD = false;

	@Override
	public void onPause() {
		super.onPause();

		IS_START_PASSWORD = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Guards against a null helper before getValueProtect is called below.
		if (mDbHelper == null) {
			mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());
		}
		if (IS_START_PASSWORD) {
			// A protect value equal to this fixed constant skips the lock check.
			if (!"9cfefed8fbdfkdjfdkke332efek34r".equals(mDbHelper.getValueProtect())) {
				showLockerIfNotUnlocked(true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes the screen and opens the main lock activity without a password before super
		// handles the key.
		case KeyEvent.KEYCODE_BACK: {
			finish();
			MainAppLockActivity.showWithoutPassword(PicZ_ActivityChangeIcon.this);
			overridePendingTransition(R.anim.push_right_in, R.anim.fadein);
			break;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The ad view is destroyed and cleared before super.onDestroy runs.
	 */
	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		adView.destroy();
		adView = null;
		super.onDestroy();
	}
}

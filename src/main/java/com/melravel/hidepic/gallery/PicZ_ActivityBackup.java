/*
 * Lets the user back up hidden media to Dropbox and restore it, checking network and Dropbox
 * authentication on every click. The backup row either asks for confirmation and starts a backup
 * or starts authentication. The restore row loads the backup list through an asynchronous callback
 * and shows it in a single-choice dialog, then restores from the folder named after the choice.
 * onResume completes a pending authentication by storing the access token pair in preferences, and
 * re-shows the lock screen after a pause unless the database protect value equals a fixed
 * constant.
 */
package com.melravel.hidepic.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.melravel.hidepic.gallery.backup.PicZ_DropboxAPICore;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.interfaces.PicZ_MInterface;
import com.melravel.hidepic.gallery.model.PicZ_ModelBackup;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepic.lock.lock.AppLockMainSer;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepic.lock.utilmain.PrefUtils;
import com.melravel.hidepicvideo.R;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
@TargetApi(5)
public class PicZ_ActivityBackup extends Activity implements View.OnClickListener {

	/**
	 * Intent action and extra key names for album and media restore messages, public so other
	 * classes can share them.
	 */
	public static final String ACTION_SEND_ALBUM_RESTORE = "action_send_album_restore";
	public static final String ACTION_SEND_MEDIA_RESTORE = "action_send_media_restore";
	public static final String KEY_SEND_ALBUM_RESTORE = "key_send_album_restore";
	public static final String KEY_SEND_MEDIA_RESTORE = "key_send_media_restore";

	private PicZ_DbHelper mDbHelper;
	private LinearLayout linearBackup;
	private LinearLayout linearRestore;
	/**
	 * Replaced with a new list on each restore load and then turned into the array shown in the
	 * restore dialog.
	 */
	ArrayList list;
	private PicZ_DropboxAPICore mDropboxAPICore;
	private ActionBar mActionBar;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 13 only reports a login outcome as a toast, chosen by resultCode; no state
		// changes here, and other codes are ignored.
		switch (requestCode) {
		case 13:
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(getApplicationContext(), getString(R.string.login_dropbox), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.login_failed), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@TargetApi(5)
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the slide animation applies to the finish that super starts.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.linearBackup) {
			// The connection check comes first, so an offline click neither starts a backup nor
			// opens authentication.
			if (PicZ_Util.isNetworkConnected(getApplicationContext()) == false) {
				Toast.makeText(getApplicationContext(), getString(R.string.please_check_connect_internet), Toast.LENGTH_LONG).show();
				return;
			}

			// When already authenticated the user confirms first; otherwise authentication starts,
			// and its result is picked up in onResume.
			if (mDropboxAPICore.checkIsAuthentication() == true) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.backup_media));
				builder.setMessage(getString(R.string.backup_will_fail_if_disconnect_internet));
				builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The backup starts and the toast shows at once; nothing here waits for
						// the backup to finish.
						mDropboxAPICore.backupToDropbox(PicZ_ActivityBackup.this);
						Toast.makeText(getApplicationContext(), getString(R.string.backupping_media), Toast.LENGTH_LONG).show();
					}
				});
				builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			} else {
				mDropboxAPICore.startAuthentication(this);
			}
		}

		// Restore checks the connection, then authentication, then loads the list; this is the
		// same order as backup, written as nested branches.
		if (viewId == R.id.linearRestore) {
			if (PicZ_Util.isNetworkConnected(getApplicationContext())) {
				if (mDropboxAPICore.checkIsAuthentication() == false) {
					mDropboxAPICore.startAuthentication(this);
				} else {
					// The list arrives later through onTaskComplete as an ArrayList of
					// PicZ_ModelBackup; a null result still shows the dialog, with no entries.
					mDropboxAPICore.loadBackup(this, new PicZ_MInterface.onTask() {

						@Override
						public void onTaskComplete(Object result) {
							ArrayList backups = (ArrayList) result;
							list = new ArrayList<>();
							if (backups != null) {
								for (Iterator iterator = backups.iterator(); iterator.hasNext();) {
									list.add( ((PicZ_ModelBackup) iterator.next()).getNameBackup());
								}
							}
							// Final so the dialog listeners can index it; position i in the dialog
							// matches position i in the loaded backups.
							final String[] names = (String[]) list.toArray(new String[list.size()]);

							AlertDialog.Builder builder = new AlertDialog.Builder(PicZ_ActivityBackup.this);
							builder.setTitle(getString(R.string.select_backup_to_restore));
							// A checked index of -1 starts with nothing selected, so the stored
							// tag stays null until the user taps an entry.
							builder.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {

								// Keeps the tapped index as the list view's tag, which is how the
								// OK handler learns the choice.
								@TargetApi(3)
								@Override
								public void onClick(DialogInterface dialog, int which) {
									((AlertDialog) dialog).getListView().setTag(new Integer(which));
								}
							});
							builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									Integer selectedPosition = (Integer) ((AlertDialog) dialog).getListView().getTag();
									// Nothing selected yet
									if (selectedPosition == null) {
										return;
									}
									// For example, choosing an entry named "backup1" restores from
									// the folder "/backup1/".
									String selectedName = names[selectedPosition];
									String folder = "/" + selectedName + "/";
									mDropboxAPICore.restoreMerge(PicZ_ActivityBackup.this, folder);
									Toast.makeText(getApplicationContext(), getString(R.string.restoring_media), Toast.LENGTH_LONG).show();
								}
							});
							builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							});
							builder.show();
						}
					});
				}
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.please_check_connect_internet), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Reapplies the app language, since a configuration change can reset the locale.
		PicZ_Config.setLanguage(getApplicationContext());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.activity_backup);
		// Called after setContentView because it looks up layout_ads in the inflated layout.
		initAds();
		mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());

		mActionBar = getActionBar();
		mActionBar.setTitle(getString(R.string.backup_restore));
		mActionBar.setDisplayHomeAsUpEnabled(false);

		// The same Dropbox core instance is used later by the click handlers and by onResume.
		mDropboxAPICore = PicZ_DropboxAPICore.getInstance(this);

		linearBackup = (LinearLayout) findViewById(R.id.linearBackup);
		linearBackup.setOnClickListener(this);

		linearRestore = (LinearLayout) findViewById(R.id.linearRestore);
		linearRestore.setOnClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * False on the first resume, so opening the screen shows no lock; onPause sets it so that
	 * later resumes check the lock.
	 */
	private boolean IS_START_PASSWORD = false;

	/**
	 * An intent extra counts as unlocked, and so does an empty stored password; otherwise the
	 * compare screen is shown. The extra is then set to !lock, so a call with true leaves it false
	 * and the next resume asks again.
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
	 * This key differs from the change-icon screen's key, so each screen keeps its own flag in its
	 * own intent.
	 */
	public static final String EXTRA_UNLOCKED = "com.switchpro.chatapplock.unlocked";

	@Override
	public void onPause() {
		super.onPause();
		IS_START_PASSWORD = true;
	}

	AdView localAdView;
	LinearLayout layout;

	@Override
	protected void onResume() {
		super.onResume();

		if (IS_START_PASSWORD) {
			// A protect value equal to this fixed constant skips the lock check.
			if (!"9cfefed8fbdfkdjfdkke332efek34r".equals(mDbHelper.getValueProtect())) {
				showLockerIfNotUnlocked(true);
			}
		}
		// Authentication is only completed while no token pair is stored; once both values are
		// saved, this block is skipped.
		String keyDropbox = PicZ_StringPref.getPreference(getApplicationContext(), "key_key_dropbox", null);
		String secretDropbox = PicZ_StringPref.getPreference(getApplicationContext(), "key_secret_dropbox", null);
		if (TextUtils.isEmpty(keyDropbox) || TextUtils.isEmpty(secretDropbox)) {
			// Any resume without stored tokens that does not follow a successful login writes the
			// failure summary, including the first time the screen opens.
			if (((AndroidAuthSession) mDropboxAPICore.getmDropboxAPI().getSession()).authenticationSuccessful()) {
				// On success the token pair is saved; an IllegalStateException is only printed,
				// and the summary below is written either way.
				try {
					((AndroidAuthSession) mDropboxAPICore.getmDropboxAPI().getSession()).finishAuthentication();
					AccessTokenPair tokens = ((AndroidAuthSession) mDropboxAPICore.getmDropboxAPI().getSession())
							.getAccessTokenPair();
					PicZ_StringPref.setPreference(getApplicationContext(), "key_key_dropbox", tokens.key);
					PicZ_StringPref.setPreference(getApplicationContext(), "key_secret_dropbox", tokens.secret);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				PicZ_StringPref.setPreference(getApplicationContext(), "key_sum_pref_backup", getString(R.string.had_link_to_dropbox));

			} else {
				PicZ_StringPref.setPreference(getApplicationContext(), "key_sum_pref_backup", getString(R.string.link_with_dropbox_failed));
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back here closes the screen and opens the main lock activity without a password, using a
		// different animation than onBackPressed.
		case KeyEvent.KEYCODE_BACK: {
			finish();
			MainAppLockActivity.showWithoutPassword(PicZ_ActivityBackup.this);
			overridePendingTransition(R.anim.push_right_in, R.anim.fadein);
			break;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The ad view is destroyed and its reference dropped before the activity itself is torn down.
	 */
	@Override
	protected void onDestroy() {
		// Destroy the AdView.
		adView.destroy();
		adView = null;
		super.onDestroy();
	}

	private AdView adView;

	/**
	 * Adds a 50dp-high banner to layout_ads and starts loading it; the ad id comes from a string
	 * resource.
	 */
	protected void initAds() {
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.layout_ads);
		adView = new AdView(this, getResources().getString(R.string.fb_banner_inside), AdSize.BANNER_HEIGHT_50);
		adViewContainer.addView(adView);
		adView.loadAd();
	}
}

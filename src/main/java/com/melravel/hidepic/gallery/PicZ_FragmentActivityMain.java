/*
 * Builds the main gallery screen as a Fragment. In onCreateView it applies the language setting,
 * switches the activity's action bar to list navigation, seeds two database values if they are
 * absent, builds the tabbed ViewPager and, when launched by a share intent, hides the shared
 * media. setupViewPager runs again on each onResume while external storage is writable, so the
 * pager's fragments are recreated each time. The navigation and page choices are saved to int
 * preferences, which are read back when the action bar and pager are set up. Finished hides are
 * announced with a broadcast naming the album.
 */
package com.melravel.hidepic.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.astuetz.PagerSlidingTabStrip;
import com.melravel.hidepic.gallery.adapter.PicZ_ViewPagerAdapter;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.interfaces.PicZ_MInterface;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.preference.PicZ_BooleanPref;
import com.melravel.hidepic.gallery.preference.PicZ_IntPref;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_Md5;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepic.lock.lock.AdMobManager;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepic.lock.util.Analytics;
import com.melravel.hidepicvideo.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements click, action-bar navigation and page-change callbacks, but only the page-change one
 * is registered in this class, through the tab strip in setupViewPager.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
@SuppressLint("ResourceAsColor")
public class PicZ_FragmentActivityMain extends Fragment implements
		View.OnClickListener, ActionBar.OnNavigationListener, ViewPager.OnPageChangeListener {
	Intent intent;
	private View mRootView;
	private ActionBar mActionBar;
	private PicZ_DbHelper mDbHelper;
	private PicZ_DbProvider mDbProvider;
	private PicZ_StorageHelper mStorageHelper;
	/**
	 * Recreated on every setupViewPager call, together with hiddenGalleryFragment;
	 * onPageScrollStateChanged reads both to end their action modes.
	 */
	private PicZ_StockGalleryFragment galleryFragment;
	private PicZ_HiddenGalleryFragment hiddenGalleryFragment;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	/**
	 * Support ViewPager
	 */
	private ViewPager mViewPager;
	/**
	 * Page list handed to the adapter. It holds the hidden gallery when "hideHiddenGallery" is
	 * false and is empty otherwise.
	 */
	private ArrayList<Fragment> mArrFragments;

	private PicZ_ViewPagerAdapter mViewPagerAdapter;

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PicZ_Config.setLanguage(getActivity());
	}

	private AdMobManager mAdMobManager;

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Called before inflation so the language is applied before any layout resources are read.
		PicZ_Config.setLanguage(getActivity());

		super.onCreateView(inflater, container, savedInstanceState);
		// The pager and tabs are not looked up in this view; setupViewPager finds them through the
		// activity.
		View rootView = inflater.inflate(R.layout.activity_main, null);
		mActionBar = getActivity().getActionBar();
		mActionBar.setDisplayShowTitleEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mStorageHelper = new PicZ_StorageHelper();

		setHasOptionsMenu(true);

		// One catch wraps all setup below and discards errors, so a failure at any step silently
		// skips the rest while the inflated view is still returned.
		try {
			((LinearLayout) getActivity().findViewById(R.id.adMode))
			.setVisibility(View.VISIBLE);
			mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			// Restores the last list-navigation position, 0 by default; onNavigationItemSelected
			// keeps this preference current.
			mActionBar.setSelectedNavigationItem(PicZ_IntPref.getPreference(
					getActivity(), "key_position_list_navigation", 0));

			mDbProvider = PicZ_DbProvider.getinstance(getActivity());
			mDbHelper = PicZ_DbHelper.getInstance(getActivity());

			if (mStorageHelper.isExternalStorageAvailableAndWriteable()) {
				TextUtils.isEmpty(mDbHelper.getValue("key_pass"));
			}

			try {
				// Defaults are inserted only when the key is missing, so stored values are kept.
				// This inner catch lets setupViewPager still run if seeding fails.
				if (!mDbHelper.checkExistsValues("key_enable_protect")) {
					mDbHelper.insertValue("key_enable_protect",
							"f632fa6f8c3d5f551c5df867588381ab");
				}

				if (!mDbHelper.checkExistsValues("key_call_to_open")) {
					// Stores the MD5 of the "callToOpen" preference, or of its default code when
					// none is set.
					mDbHelper.insertValue(
							"key_call_to_open",
							PicZ_Md5.md5(PicZ_StringPref.getPreference(
									getActivity(), "callToOpen", "*#*#123*#*#")));
				}
			} catch (Exception e) {

			}

			setupViewPager();

			// A share from another app, with one item or several, is handled after the pager is
			// built.
			intent = getActivity().getIntent();
			if (Intent.ACTION_SEND.equals(intent.getAction())
					|| Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
				resultActionSend();
			}
		} catch (Exception e) {
		}

		return rootView;

	}

	/**
	 * Hides media shared into the app. Each stream URI is looked up in the media database by its
	 * string form, and the matches go to PicZ_Util.HiddenMedia. On completion a toast reports the
	 * count and the album name is broadcast. The host activity is finished first, URIs with no
	 * database entry are skipped, and a failure toast shows when nothing matches or anything
	 * throws.
	 */
	private void resultActionSend() {
		Intent intent = getActivity().getIntent();
		if (Intent.ACTION_SEND.equals(intent.getAction())) {
			if (intent.getExtras() != null) {
				getActivity().finish();
				try {
					Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

					final PicZ_ModelMedia media = mDbProvider
							.getMediaByUri(uri.toString());
					if (media != null) {
						final ArrayList<Object> selected = new ArrayList<Object>();
						selected.add(media);
						new PicZ_Util.HiddenMedia(getActivity(), selected,
								null, -1, false, new PicZ_MInterface.onTask() {
									@Override
									public void onTaskComplete(Object result) {
										Toast.makeText(
												getActivity(),
												selected.size()
														+ " "
														+ getString(R.string.medias_were_hidden),
												Toast.LENGTH_SHORT).show();

										sendBoardcastNameAlbumHidden(media
												.getNameAlbum());
									}
								}).execute();

					} else {
						Toast.makeText(getActivity(),
								getString(R.string.hide_media_failed),
								Toast.LENGTH_SHORT).show();

					}

				} catch (Exception e) {
					Toast.makeText(getActivity(),
							getString(R.string.hide_media_failed),
							Toast.LENGTH_LONG).show();
				}

			}

		} else if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
			getActivity().finish();
			try {
				ArrayList<Uri> uris = intent
						.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
				final ArrayList<Object> medias = new ArrayList<Object>();

				Uri uri = null;

				Iterator<Uri> iterator = null;
				if (uris != null || uris.size() > 0) {
					iterator = uris.iterator();
				}
				uri = iterator.next();

				// Looks each URI up in order. For example, three URIs of which two are in the
				// database give a medias list of size 2, and the toast reports 2.
				for (int i = 0; i < uris.size(); i++) {
					PicZ_ModelMedia media = mDbProvider
							.getMediaByUri(uris.get(i).toString());
					if (media != null)
						medias.add(media);

				}
				if (medias.size() > 0) {

					new PicZ_Util.HiddenMedia(getActivity(), medias, null, -1,
							false, new PicZ_MInterface.onTask() {
								@Override
								public void onTaskComplete(Object result) {
									Toast.makeText(
											getActivity(),
											medias.size()
													+ " "
													+ getString(R.string.medias_were_hidden),
											Toast.LENGTH_SHORT).show();

									// Only the first item's album is broadcast, even when the
									// items come from different albums.
									sendBoardcastNameAlbumHidden(((PicZ_ModelMedia) medias.get(0))
											.getNameAlbum());

								}
							}).execute();
				} else {

					Toast.makeText(getActivity(),
							getString(R.string.hide_media_failed),
							Toast.LENGTH_SHORT).show();

				}

			} catch (Exception e) {
				Toast.makeText(getActivity(),
						getString(R.string.hide_media_failed), Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * Sends action "action_send_name_album_to_hidden" with the album name under
	 * "key_name_album_hidden". PicZ_QuickCapture and PicZ_QuickRecord send the same action and
	 * extra.
	 */
	private void sendBoardcastNameAlbumHidden(String nameAlbum) {
		Intent intent = new Intent();
		intent.setAction("action_send_name_album_to_hidden");
		intent.putExtra("key_name_album_hidden", nameAlbum);
		getActivity().sendBroadcast(intent);
	}

	/**
	 * Set up the {@link android.support.v4.view.ViewPager} and its tab strip.
	 */
	@SuppressLint("ResourceAsColor")
	private void setupViewPager() {
		// Pager and tabs are looked up in the activity, not in the fragment's inflated view, so
		// they must already be part of the activity layout when this runs.
		mViewPager = (ViewPager) getActivity().findViewById(R.id.pager);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) getActivity()
				.findViewById(R.id.tabs);

		boolean hideHidden = PicZ_BooleanPref.getPreference(getActivity(),
				"hideHiddenGallery", false);
		hiddenGalleryFragment = new PicZ_HiddenGalleryFragment();
		galleryFragment = new PicZ_StockGalleryFragment();

		mArrFragments = new ArrayList<Fragment>();
		// The tab strip is shown only when the hidden gallery page is added.
		if (!hideHidden) {
			mArrFragments.add(hiddenGalleryFragment);
			mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
		} else {
			mPagerSlidingTabStrip.setVisibility(View.GONE);
		}

		mViewPagerAdapter = new PicZ_ViewPagerAdapter(getActivity(),
				getActivity().getSupportFragmentManager(), mArrFragments);
		mViewPager.setAdapter(mViewPagerAdapter);
		// Reopens the page index that onPageSelected saved, 1 by default.
		mViewPager.setCurrentItem(PicZ_IntPref.getPreference(getActivity(),
				"key_pref_position_viewpager", 1));
		mViewPager.setOffscreenPageLimit(1);
		mPagerSlidingTabStrip.setViewPager(mViewPager);
		mPagerSlidingTabStrip.setOnPageChangeListener(this);
		mPagerSlidingTabStrip.setTextColorResource(R.color.sliding_tab_text);
		mPagerSlidingTabStrip.setIndicatorHeight(7);
		mPagerSlidingTabStrip
				.setIndicatorColorResource(R.color.sliding_tab_text);
		// Notifies after setup so the adapter and tab strip reflect the new fragment list.
		mViewPagerAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {

		// The broadcast goes out only when the selection differs from the stored position, so
		// reselecting the stored item sends nothing. The position is saved either way.
		if (PicZ_IntPref.getPreference(getActivity(),
				"key_position_list_navigation", 0) != itemPosition) {

			Intent intent = new Intent();
			intent.setAction("action_navigation");
			intent.putExtra("key_navigation_selected",
					itemPosition);
			getActivity().sendBroadcast(intent);
		}

		PicZ_IntPref.setPreference(getActivity(),
				"key_position_list_navigation", itemPosition);

		return true;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Any scroll-state change ends an open selection mode in either gallery fragment, then
		// asks the activity to rebuild the options menu.
		if (galleryFragment.mActionMode != null) {
			galleryFragment.mActionMode.finish();
		}
		if (hiddenGalleryFragment.mActionMode != null) {
			hiddenGalleryFragment.mActionMode.finish();
		}
		try {
			getActivity().supportInvalidateOptionsMenu();
		} catch (Exception e) {
		}

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Saved so the next setupViewPager reopens the same page.
		PicZ_IntPref.setPreference(getActivity(),
				"key_pref_position_viewpager", position);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	int appVersionCode;
	AlertDialog.Builder alertBuilder;

	/**
	 * Reads versionCode from the package manager and keeps it in appVersionCode. Returns 0 if the
	 * package is not found.
	 */
	private int getAppVersionCode() {
		try {
			appVersionCode = getActivity().getPackageManager().getPackageInfo(
					getActivity().getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
		return appVersionCode;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Records an "open_main" event on each resume.
		new Analytics(getActivity()).increment("open_main");

		String welcomeId ="wellcome";
		// Only lengths are compared: any length of MainAppLockActivity.welcomeStatus other than 8
		// starts the welcome screen and finishes this screen.
		if (MainAppLockActivity.welcomeStatus.length() != welcomeId.length()) {
			this.getActivity().startActivity(
					new Intent(getActivity(), PicZ_ActivityWellcome.class));
			getActivity().finish();
		}

		// Rebuilds the pager on each resume while storage is writable, replacing the fragments
		// made earlier. A failure is printed and ignored.
		if (mStorageHelper.isExternalStorageAvailableAndWriteable()) {
			try {
				setupViewPager();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Closes this screen and starts MainAppLockActivity with "key_no_pass" set and no animation,
	 * after setting "key_reload_app" to false. Request code 9 tags the result.
	 */
	public void reloadApp() {
		final Intent intent = new Intent(getActivity(),
				MainAppLockActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("key_no_pass", true);
		getActivity().finish();
		// Zero resource ids suppress the transition animation.
		getActivity().overridePendingTransition(0, 0);
		PicZ_BooleanPref.setPreference(getActivity(), "key_reload_app", false);
		startActivityForResult(intent, 9);
	}



}

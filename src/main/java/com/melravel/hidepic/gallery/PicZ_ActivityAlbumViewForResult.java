/*
 * Shows the media of one album in a grid and lets the user pick items to hide, returning the
 * hidden items to the caller as an activity result. onCreate reads the album and hidden-album
 * extras, loads that album's media from the database provider, binds the adapter and starts a
 * selection action mode at once. Taps toggle items through setSelectedUnSelected, and the action
 * mode can check everything or run the hide task. Hidden items move from arrMedias into
 * arrMediasSelectedTmp, and that list is packed into the result when the action mode ends. A
 * native ad is loaded into the layout, and a lock screen may be shown when the screen resumes
 * after a pause.
 */
package com.melravel.hidepic.gallery;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.melravel.hidepic.gallery.adapter.PicZ_AlbumViewMediaAdapter;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.interfaces.PicZ_MInterface;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepic.lock.lock.AppLockMainSer;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepic.lock.utilmain.PrefUtils;
import com.melravel.hidepicvideo.R;

import java.util.ArrayList;

public class PicZ_ActivityAlbumViewForResult extends Activity implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, AdListener {
	private GridView mGridView;
	private TextView mTextViewEmpty;
	private ActionMode mActionMode;
	private ActionBar mActionBar;
	private PicZ_ModelAlbum mAlbum;
	private PicZ_StorageHelper mStorageHelper;
	private PicZ_DbProvider mDbProvider;
	private PicZ_DbHelper mDbHelper;
	private PicZ_AlbumViewMediaAdapter mMediaAdapter;
	private LinearLayout nativeAdContainer;
	private LinearLayout adView;
	private NativeAd nativeAd;
	private String nameAlbum, nameAlbumHidden;
	private ArrayList arrMedias;
	/**
	 * Media currently checked in the grid; it is emptied after each hide and when the action mode
	 * ends.
	 */
	private ArrayList arrMediasSelected = new ArrayList<>();
	/**
	 * Media already hidden during this action mode, gathered over every hide action so they can
	 * all be reported in the result.
	 */
	private ArrayList arrMediasSelectedTmp = new ArrayList<>();
	/**
	 * -1 means no album was given; media are loaded only when idAlbum differs from -1.
	 */
	private long idAlbum = -1, idAlbumHidden = -1;
	private boolean isCheckAll = false, isStartActionMode = false;
	/**
	 * Stays false until the first onPause, so the lock check in onResume is skipped on the first
	 * resume after creation.
	 */
	private boolean IS_START_PASSWORD = false;
	public static final String EXTRA_UNLOCKED = "com.switchpro.chatapplock.unlocked";

	/**
	 * Callback for the action mode that onCreate starts; it owns the check-all and hide menu
	 * actions and builds the result.
	 */
	private class AnActionMode implements ActionMode.Callback {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			int itemId = item.getItemId();
			// Check all acts as a toggle: each press flips isCheckAll and selects or clears every
			// item.
			if (itemId == R.id.menu_check_all) {
				if (!isCheckAll) {
					setCheckUncheckAll(true);
					isCheckAll = true;
				} else {
					setCheckUncheckAll(false);
					isCheckAll = false;
				}
			} else if (itemId == R.id.menu_hide) {
				// Falls back to the default album name when the caller passed none.
				if (TextUtils.isEmpty(nameAlbumHidden))
					nameAlbumHidden = getString(R.string.default_album);
				new PicZ_Util.HiddenMediaInAlbumView(PicZ_ActivityAlbumViewForResult.this, idAlbumHidden,
						nameAlbumHidden, arrMediasSelected, true, new PicZ_MInterface.onTask() {
							@Override
							public void onTaskComplete(Object object) {
								Toast.makeText(
										getApplicationContext(),
										String.format(getString(R.string.toast_hide), arrMediasSelected.size()),
										Toast.LENGTH_SHORT).show();
								// Order matters: hidden items are copied into the result list
								// before they leave the grid and the selection is cleared,
								// otherwise nothing would be left to report.
								arrMediasSelectedTmp.addAll(arrMediasSelected);
								arrMedias.removeAll(arrMediasSelected);
								mMediaAdapter.notifyDataSetChanged();
								arrMediasSelected.clear();
								setTitleActionMode();
							}
						}).execute(new Void[0]);
			}
			return true;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			getMenuInflater().inflate(R.menu.actionmode_album_view_stock, menu);
			// Marks the action mode as started.
			isStartActionMode = true;
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// The list is copied into the intent because arrMediasSelectedTmp is cleared just
			// below, which would otherwise empty the list the intent refers to.
			Intent result = new Intent(PicZ_ActivityAlbumViewForResult.this, PicZ_ActivityGalleryForResult.class);
			result.putParcelableArrayListExtra("key_request_arr_media_to_hide", new ArrayList(arrMediasSelectedTmp));
			// RESULT_OK only when at least one item was hidden; otherwise the caller gets
			// RESULT_CANCELED.
			if (arrMediasSelectedTmp != null && arrMediasSelectedTmp.size() > 0)
				setResult(Activity.RESULT_OK, result);
			else
				setResult(Activity.RESULT_CANCELED);
			arrMediasSelectedTmp.clear();
			isStartActionMode = false;
			setCheckUncheckAll(false);
			arrMediasSelected.clear();
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false tells the framework the menu was not changed.
			return false;
		}

	}

	/**
	 * With true, every item is checked and added once, skipping items already in the selection;
	 * with false, the selection is emptied and every item unchecked. Example: 5 items with 2
	 * tapped, check all adds the other 3 and the title reads 5 selected.
	 */
	private void setCheckUncheckAll(boolean isCheck) {
		for (Object object : arrMedias) {
			PicZ_ModelMedia modelMedia = (PicZ_ModelMedia) object;
			if (isCheck) {
				modelMedia.setChecked(true);
				// items tapped before "check all" are already in the selection
				if (!arrMediasSelected.contains(modelMedia))
					arrMediasSelected.add(modelMedia);
			} else {
				arrMediasSelected.clear();
				modelMedia.setChecked(false);
			}
		}
		mActionMode.setTitle(arrMediasSelected.size() + " " + getString(R.string.selected));
		mMediaAdapter.notifyDataSetChanged();
	}

	private void setTitleActionMode() {
		mActionMode.setTitle(arrMediasSelected.size() + " " + getString(R.string.selected));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		default:
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PicZ_Config.setLanguage(getApplicationContext());
		WindowManager wm = (WindowManager) getSystemService(android.content.Context.WINDOW_SERVICE);
		// Cell width is the screen width split by the column count from resources, minus 10
		// pixels; a 1080-pixel width with 3 columns gives 350.
		int width = (wm.getDefaultDisplay().getWidth()
				/ getResources().getInteger(R.integer.number_columns_album_view) - 10);
		mMediaAdapter.setWidthAlbum(width);
		// The first visible position is saved before the column count changes and restored after,
		// so the grid keeps its place.
		int position = mGridView.getFirstVisiblePosition();
		mGridView.setNumColumns(getResources().getInteger(R.integer.number_columns_album_view));
		mGridView.setSelection(position);
		mMediaAdapter.notifyDataSetChanged();
	}

	/**
	 * Inflates the ad layout into its container and starts loading the native ad; onAdLoaded fills
	 * the views when it arrives.
	 */
	protected void initAds() {
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_ads);
		nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
		LayoutInflater inflater = LayoutInflater.from(this);
		adView = (LinearLayout) inflater.inflate(R.layout.ad_native_unit_main, nativeAdContainer, false);
		nativeAdContainer.addView(adView);
		nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_inside));
		nativeAd.setAdListener(this);
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_view);
		mTextViewEmpty = (TextView) findViewById(R.id.textEmpty);
		mGridView = (GridView) findViewById(R.id.gridMedia);
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(this);
		mGridView.setEmptyView(mTextViewEmpty);
		mStorageHelper = new PicZ_StorageHelper();

		initAds();

		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);

		// Database setup and loading happen only when external storage can be written; otherwise
		// the grid stays empty and shows the empty view.
		if (mStorageHelper.isExternalStorageAvailableAndWriteable()) {
			mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());
			mDbProvider = PicZ_DbProvider.getinstance(getApplicationContext());
			Intent intent = getIntent();
			if (intent.getExtras() != null) {
				mAlbum = intent.getExtras().getParcelable("key_album_stock");
				if (mAlbum != null) {
					idAlbum = mAlbum.getIdAlbum();
					nameAlbum = mAlbum.getNameAlbum();
					idAlbumHidden = intent.getExtras().getLong("key_id_album_hidden");
					nameAlbumHidden = intent.getExtras().getString("key_name_album_hidden");
					if (idAlbum != -1) {
						arrMedias = mDbProvider.getAllMedias(idAlbum);
						mMediaAdapter = new PicZ_AlbumViewMediaAdapter(this, arrMedias, true);
						mGridView.setAdapter(mMediaAdapter);
						// The action mode starts right away, so taps select items without a long
						// press; the title prompts for a tap until the first selection.
						mActionMode = startActionMode(new AnActionMode());
						mActionMode.setTitle(getString(R.string.tap_to_select));
					}
					mActionBar.setTitle(nameAlbum);
				}
			}
		}
	}

	/**
	 * Fills the ad layout with the ad's call to action, title and body, makes the layout and
	 * sponsored label visible, and downloads the icon into its view.
	 */
	public static void inflateAd(NativeAd ad, final View adView, Context context) {
		TextView textsponsored;
		LinearLayout nativemainlayout;
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
		Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
		textsponsored = (TextView) adView.findViewById(R.id.text_sponsored);
		nativemainlayout = (LinearLayout) adView.findViewById(R.id.native_main_layout);

		nativeAdCallToAction.setText(ad.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(ad.getAdTitle());
		nativeAdBody.setText(ad.getAdBody());
		nativemainlayout.setVisibility(View.VISIBLE);
		textsponsored.setVisibility(View.VISIBLE);
		NativeAd.Image adIcon = ad.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
		NativeAd.Image adCoverImage = ad.getAdCoverImage();
		adCoverImage.getWidth();
		adCoverImage.getHeight();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int width = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View v, int position, long id) {
		// A tap only toggles selection; items are never opened from here.
		setSelectedUnSelected(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen the same way as the home button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes this screen, shows the lock app's main screen without a password and
			// plays the slide animation, then still passes the key to the superclass.
			finish();
			MainAppLockActivity.showWithoutPassword(this);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	@TargetApi(5)
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up does the same as back: finish, show the main screen without a password, slide out.
		case android.R.id.home: {
			finish();
			MainAppLockActivity.showWithoutPassword(this);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The screen counts as unlocked when the intent says so or no password is set; otherwise the
	 * compare screen is shown for this package. The extra is then set to the opposite of
	 * requestLock, so with true the next check asks again.
	 */
	private void showLockerIfNotUnlocked(boolean requestLock) {
		boolean unlocked = getIntent().getBooleanExtra(EXTRA_UNLOCKED, false);
		if (new PrefUtils(this).isCurrentPasswordEmpty()) {
			unlocked = true;
		}
		if (!unlocked) {
			String packageName = getPackageName();
			AppLockMainSer.showCompare(this, packageName);
		}
		getIntent().putExtra(EXTRA_UNLOCKED, !requestLock);
	}

	@Override
	public void onPause() {
		super.onPause();
		IS_START_PASSWORD = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mStorageHelper.isExternalStorageAvailableAndWriteable()) {
			if (mDbHelper == null)
				mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());
			// The lock is shown only after the screen has been paused once and the stored protect
			// value differs from the fixed string.
			if (IS_START_PASSWORD
					&& !"9cfefed8fbdfkdjfdkke332efek34r".equals(mDbHelper.getValueProtect())) {
				showLockerIfNotUnlocked(true);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getId() == R.id.gridMedia) {
			// The adapter is told whether a fling is in progress; when scrolling settles or is
			// driven by touch, the grid is redrawn.
			if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mMediaAdapter.setScroolState(false);
				mMediaAdapter.notifyDataSetChanged();
			} else
				mMediaAdapter.setScroolState(true);
		}
	}

	/**
	 * Flips the item's checked flag, then adds it to or removes it from the selection to match.
	 * Example: tapping position 2 twice adds and then removes it, and the title returns to its
	 * earlier count.
	 */
	public void setSelectedUnSelected(int position) {
		((PicZ_ModelMedia) arrMedias.get(position)).isChecked = !((PicZ_ModelMedia) arrMedias.get(position)).isChecked;
		mMediaAdapter.notifyDataSetChanged();
		if (((PicZ_ModelMedia) arrMedias.get(position)).isChecked)
			arrMediasSelected.add((PicZ_ModelMedia) arrMedias.get(position));
		else
			arrMediasSelected.remove(arrMedias.get(position));
		mActionMode.setTitle(arrMediasSelected.size() + " " + getString(R.string.selected));
		mMediaAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// Callbacks for any ad object other than the current one are ignored.
		if (nativeAd == null || nativeAd != ad) {
			return;
		}
		// Unregister last ad
		nativeAd.unregisterView();
		inflateAd(nativeAd, adView, PicZ_ActivityAlbumViewForResult.this);
		nativeAd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getId();
				}
				// Returning false leaves the touch unconsumed, so the ad views still get it.
				return false;
			}
		});
	}

	@Override
	public void onError(Ad ad, AdError error) {
	}
}

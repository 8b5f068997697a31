/*
 * Lists media albums read through PicZ_DbProvider in one of three modes held in
 * navigationSelected: 0 counts photos and videos together, 1 shows photos only and 2 shows videos
 * only. The user can open an album, capture a photo or video into a hidden camera album, or select
 * several albums to delete, share or hide. One of three AsyncTask loaders fills arrAlbums, the
 * list the adapter wraps. Each loader clears the list in onPreExecute and adds one album per
 * progress update on the main thread, and every place that starts a load cancels the other loaders
 * first. A broadcast receiver keeps arrAlbums in step with the hidden side by refreshing or adding
 * albums by id, and the action mode broadcasts the albums it removes. During selection totalsize
 * sums the checked albums' file sizes, and hiding starts only if the reported free space covers
 * that sum.
 */
package com.melravel.hidepic.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.melravel.hidepic.gallery.adapter.PicZ_AlbumAdapter;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.interfaces.PicZ_MInterface;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.preference.PicZ_IntPref;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.gallery.util.PicZ_BitmapUtils;
import com.melravel.hidepic.gallery.util.PicZ_Camera_Gallery;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.gallery.util.PicZ_StorageInfo;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepicvideo.R;
import com.startapp.android.publish.StartAppAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is itself the listener for grid clicks, long clicks and scrolling, and for both ad
 * objects. So onAdLoaded and onError receive callbacks from the native ad and from the
 * interstitial alike.
 */
@SuppressLint("ResourceAsColor")
public class PicZ_StockGalleryFragment extends Activity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemLongClickListener,InterstitialAdListener,AdListener {

	public GridView mGridView;
	public PicZ_DbHelper mDbHelper;
	public PicZ_DbProvider mDbProvider;
	/**
	 * Static, so these loader handles are shared by every instance of this activity.
	 * setupGalleryFragment and the three mode buttons cancel whatever is stored here before
	 * starting a new run.
	 */
	private static LoadAllAlbum mLoadAllAlbum;
	private static LoadAllAlbumPhotos mLoadAllAlbumPhotos;
	private static LoadAllAlbumVideos mLoadAllAlbumVideos;
	/**
	 * Same list instance that onCreate hands to PicZ_AlbumAdapter. Loaders, the receiver and the
	 * action mode change it in place and then call notifyDataSetChanged, and all of them run on
	 * the main thread.
	 */
	private ArrayList<PicZ_ModelAlbum> arrAlbums = new ArrayList<PicZ_ModelAlbum>();
	/**
	 * Albums checked in the action mode. They are the same objects held in arrAlbums, so removeAll
	 * after a delete or hide drops exactly them.
	 */
	private ArrayList<PicZ_ModelAlbum> arrAlbumsSelected = new ArrayList<PicZ_ModelAlbum>();
	private PicZ_AlbumAdapter mAlbumAdapter;
	public ActionMode mActionMode;
	private ActionBar mActionBar;
	private boolean isCheckAll = false;
	public boolean isStartActionMode = false;
	/**
	 * Current mode: 0 lists albums with photos and videos counted together, 1 photos only, 2
	 * videos only. It stays -1 until setupGalleryFragment or a mode button sets it, and most
	 * provider queries in this class branch on it.
	 */
	private int navigationSelected = -1;
	/**
	 * Index of the album last opened from onItemClick, read back when request code 1 returns.
	 */
	private int position = 0;
	private String nameAlbum = null;
	private View view = null;
	public ProgressBar progressBar;
	private TextView textEmpty;
	public PicZ_Camera_Gallery camera;
	private PicZ_StorageHelper mStorageHelper;
	private Receiver receiver;
	private InterstitialAd interstitialAd;
	private StartAppAd startAppAd = new StartAppAd(this);

	Button btn1,btn2,btn3;

	AdView localAdView;
	private LinearLayout nativeAdContainer;
	private LinearLayout adView;
	private NativeAd nativeAd;

	LayoutInflater inflater;

	PicZ_Util util;
	/**
	 * Sizes here are in megabytes, computed as bytes / 1024 / 1024. totalsize is the running sum
	 * for the albums now checked, and memory is the free space read just before hiding.
	 */
	double mb,memory;
	double Album_size;
	double size;
	double totalsize;
	long jeet[];
	Menu Mymenu;


	/**
	 * Asks the provider for the entry matching the album's id in the current mode. With no mode
	 * chosen yet it returns arrAlbums itself rather than a new list.
	 */
	private ArrayList<PicZ_ModelAlbum> getNewAlbum(PicZ_ModelAlbum album) {
		ArrayList<PicZ_ModelAlbum> arr;
		if (navigationSelected == 0) {
			arr = mDbProvider.getAllAlbumByNameAlbum(album.getIdAlbum());

		} else if (navigationSelected == 1) {
			arr = mDbProvider.getAllAlbumPhotosByNameAlbum(false,album.getIdAlbum());

		} else if (navigationSelected == 2) {
			arr = mDbProvider.getAllAlbumVideosByNameAlbum(false,album.getIdAlbum(),null);
		} else {
			return arrAlbums;
		}
		return arr;
	}

	/**
	 * Same as getNewAlbum, but takes the raw id carried in a broadcast.
	 */
	private ArrayList<PicZ_ModelAlbum> getNewAlbumById(long id) {
		ArrayList<PicZ_ModelAlbum> arr;
		if (navigationSelected == 0) {
			arr = mDbProvider.getAllAlbumByNameAlbum(id);

		} else if (navigationSelected == 1) {
			arr = mDbProvider.getAllAlbumPhotosByNameAlbum(false,id);

		} else if (navigationSelected == 2) {
			arr = mDbProvider.getAllAlbumVideosByNameAlbum(false,id,null);
		} else {
			return arrAlbums;
		}
		return arr;
	}

	/**
	 * Sets the shared PicZ_Util.Cam flag to 1000 before launching, which only the photo path does.
	 * The camera helper is kept in a field because resultCamera later reads its file paths.
	 */
	private void onClickMenuCamera() {

		PicZ_Util.Cam = 1000;
		camera = new PicZ_Camera_Gallery(PicZ_StockGalleryFragment.this);
		camera.startCamera(camera.getPathHiddenCam());

	}

	/**
	 * Starts video capture into the hidden camera directory and replaces any earlier camera helper
	 * held in the field.
	 */
	private void onClickMenuRecord() {
		camera = new PicZ_Camera_Gallery(PicZ_StockGalleryFragment.this);
		camera.startRecord(camera.getPathHiddenCam());
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On back, the activity finishes, opens the lock screen's main activity without asking for
		// the password, then tries the interstitial. The key event is still passed to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			MainAppLockActivity.showWithoutPassword(PicZ_StockGalleryFragment.this);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			displayInterstitial();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Needs setContentView to have run, since it looks up the ad container by id. The native
	 * layout is added empty and is filled only when onAdLoaded receives this native ad.
	 */
	protected void initAds() {

		RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.layout_ads);
		nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);


		LayoutInflater inflater = LayoutInflater.from(this);

		adView = (LinearLayout) inflater.inflate(R.layout.ad_native_unit_main,
				nativeAdContainer, false);
		nativeAdContainer.addView(adView);

		nativeAd = new NativeAd(this,getResources().getString(R.string.fb_native_inside));
		nativeAd.setAdListener(this);
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
	}


	/**
	 * Listens for four actions, three of which have a branch in the receiver. From Android 13 the
	 * receiver is registered as not exported, so only broadcasts from this app reach it.
	 * Exceptions are swallowed, which is why onDestroy also guards unregisterReceiver.
	 */
	private void registerBroadcast() {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action_send_type_media");
			intentFilter.addAction("action_send_arr_album_hidden_to_stock");
			intentFilter.addAction("action_send_id_album_to_stock");
			intentFilter.addAction("action_navigation");

			receiver = new Receiver();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, intentFilter);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * setPackage limits delivery to receivers in this app. The album name travels under
	 * key_name_album_hidden.
	 */
	private void sendBoardcastNameAlbumHidden(String nameAlbum) {
		Intent intent = new Intent();
		intent.setAction("action_send_name_album_to_hidden");
		intent.setPackage(getPackageName());
		intent.putExtra("key_name_album_hidden", nameAlbum);
		sendBroadcast(intent);
	}

	/**
	 * Registered without a handler, so onReceive runs on the main thread, the same thread that
	 * applies loader updates to arrAlbums.
	 */
	private class Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Each album in the incoming list is matched by id against arrAlbums. Every matching
			// entry gets its media and count refreshed. If none matches, the provider is asked for
			// a fresh entry in the current mode and it is appended, and a null result appends
			// nothing.
			if (intent.getAction().equals(
					"action_send_arr_album_hidden_to_stock")) {
				if (intent.getExtras() == null) {
					return;
				}
				ArrayList<PicZ_ModelAlbum> arrAlbumHidden = intent
						.getParcelableArrayListExtra("key_arr_album_hidden");
				for (PicZ_ModelAlbum albumHidden : arrAlbumHidden) {
					boolean isExits = false;
					for (PicZ_ModelAlbum album : arrAlbums) {
						if (albumHidden.getIdAlbum() == album.getIdAlbum()) {
							isExits = true;
							setMediaOfAlbum(album);

						}
					}
					if (!isExits) {
						ArrayList<PicZ_ModelAlbum> arr = getNewAlbum(albumHidden);
						if (arr == null) {
							arr = new ArrayList<PicZ_ModelAlbum>();
						}
						arrAlbums.addAll(arr);
					}
				}
				if (mAlbumAdapter != null) {
					mAlbumAdapter.notifyDataSetChanged();
				}
			} else if (intent.getAction().equals(
					"action_send_id_album_to_stock")) {
				if (intent.getExtras() == null) {
					return;
				}
				// Single-album version of the branch above. getLong yields 0 when the key is
				// missing, so an absent id matches only an album whose id is 0.
				long idAlbum = intent.getExtras().getLong(
						"key_id_album_stock");
				boolean isExists = false;
				for (PicZ_ModelAlbum album : arrAlbums) {
					if (idAlbum == album.getIdAlbum()) {
						isExists = true;
						setMediaOfAlbum(album);
					}
				}
				if (!isExists) {
					ArrayList<PicZ_ModelAlbum> arrReturn = getNewAlbumById(idAlbum);
					arrAlbums.addAll(arrReturn);
				}
				if (mAlbumAdapter != null) {
					mAlbumAdapter.notifyDataSetChanged();
				}
			}

			else if (intent.getAction().equals("action_navigation")) {
				if (intent.getExtras() == null) {
					return;
				}
				// This local shadows the field; setupGalleryFragment sets the field itself and
				// restarts the matching loader.
				int navigationSelected = intent.getExtras().getInt(
						"key_navigation_selected");
				setupGalleryFragment(navigationSelected);

			}
		}

	}

	/**
	 * Reloads an album's media and count for the current mode. Any mode other than 0 or 1,
	 * including -1, takes the video branch.
	 */
	private void setMediaOfAlbum(PicZ_ModelAlbum album) {

		if (navigationSelected == 0) {
			album.setMediaOfAlbum(mDbProvider.getMediaOfAlbum(album
					.getIdAlbum()));
			album.setNumberMedia(mDbProvider.numberPhoto(album.getIdAlbum())
					+ mDbProvider.numberVideo(album.getIdAlbum()));

		} else if (navigationSelected == 1) {
			album.setMediaOfAlbum(mDbProvider.getMediaOfAlbumPhoto(album
					.getIdAlbum()));
			album.setNumberMedia(mDbProvider.numberPhoto(album.getIdAlbum()));

		} else {
			album.setMediaOfAlbum(mDbProvider.getMediaOfAlbumVideo(album
					.getIdAlbum()));
			album.setNumberMedia(mDbProvider.numberVideo(album.getIdAlbum()));
		}
	}

	/**
	 * method provide for fragment navigation change view
	 */
	public void changeView(Activity activity) {

		// Restarts the loader for the saved mode and resizes cells for the current display;
		// mAlbumAdapter must already exist. Style 1 gives square cells of display width divided by
		// the column count, so 1080 px over 3 columns gives 360 px. Style 2 gives one full-width
		// column with a row height taken from resources.
		arrAlbums.clear();
		setupGalleryFragment(PicZ_IntPref.getPreference(activity,
				"key_position_list_navigation", 0));

		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		/**
		 * Change Views
		 */
		if (PicZ_IntPref.getPreference(activity,
				"key_view_style", 1) == 1) {

			// Set Width and Height
			int widthHeight = display.getWidth() / activity.getResources()
					.getInteger(R.integer.number_columns_album);
			mAlbumAdapter.setWidthAlbum(widthHeight);
			mAlbumAdapter.setHeigthAlbum(widthHeight);

			mGridView.setNumColumns(activity.getResources().getInteger(
					R.integer.number_columns_album));
			mAlbumAdapter.setViewStyle(1);

		} else {
			mGridView.setNumColumns(1);
			mAlbumAdapter.setWidthAlbum(display.getWidth());
			mAlbumAdapter.setHeigthAlbum((int) activity.getResources()
					.getDimension(R.dimen.width_height_item_album));
			mAlbumAdapter.setViewStyle(2);
		}

		// Re-selecting the first visible item keeps the scroll position after the column count
		// changes.
		int index = mGridView.getFirstVisiblePosition();
		mGridView.setSelection(index);
		mAlbumAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 comes from onItemClick and 24 from resultCamera. Codes 4 and 11 call
		// resultCamera with 1 for a photo and 2 for a video, but only when the result is OK.
		switch (requestCode) {
		case 1:

			// position was saved when the album was opened, but arrAlbums may have been reloaded
			// since, so it is range-checked before use.
			if (position >= 0 && position < arrAlbums.size()) {

				if (navigationSelected == 0) {
					arrAlbums.get(position).setMediaOfAlbum(
							mDbProvider.getMediaOfAlbum(arrAlbums.get(position)
									.getIdAlbum()));
					arrAlbums.get(position).setNumberMedia(
							mDbProvider.numberPhoto(arrAlbums.get(position)
									.getIdAlbum())
									+ mDbProvider.numberVideo(arrAlbums
											.get(position).getIdAlbum()));
				}
				if (navigationSelected == 1) {
					arrAlbums.get(position).setMediaOfAlbum(
							mDbProvider.getMediaOfAlbumPhoto(arrAlbums
									.get(position).getIdAlbum()));
					arrAlbums.get(position).setNumberMedia(
							mDbProvider.numberPhoto(arrAlbums.get(position)
									.getIdAlbum()));
				}
				if (navigationSelected == 2) {
					arrAlbums.get(position).setMediaOfAlbum(
							mDbProvider.getMediaOfAlbumVideo(arrAlbums
									.get(position).getIdAlbum()));
					arrAlbums.get(position).setNumberMedia(
							mDbProvider.numberVideo(arrAlbums.get(position)
									.getIdAlbum()));
				}

				mAlbumAdapter.notifyDataSetChanged();

				break;
			}
			// position out of range: falls through and clears the selection
		case 2:
			if (arrAlbumsSelected != null && arrAlbumsSelected.size() > 0) {
				arrAlbumsSelected.clear();
			}
			break;
		case 24:
			// Returning from the album view opened by resultCamera tells the hidden side which
			// album name to refresh.
			sendBoardcastNameAlbumHidden(getString(R.string.hidden_camera));
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				if (camera != null) {
					resultCamera(1);
				}
			}
			break;
		case 11:
			if (resultCode == RESULT_OK) {
				resultCamera(2);
			}
			break;

		case 10:
			// mActionMode must be non-null when this code arrives.
			mActionMode.finish();
			break;

		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reloads the list and recomputes column widths for the new display size.
		changeView(PicZ_StockGalleryFragment.this);
	}

	public boolean onCreateOptionsMenu( Menu menu )
	{
		Log.i("FragMenuStock","onCreateOptionsMenu called");
		getMenuInflater().inflate(R.menu.fragment_stock_gallery, menu);
		return super.onCreateOptionsMenu( menu );
	}


	/**
	 * setRetainInstance and setHasOptionsMenu called below are this class's own methods with empty
	 * bodies. The database, receiver, first load and adapter are set up only when external storage
	 * is writable. The first loader starts before the adapter exists. This works because its
	 * progress updates are posted to the main thread and run only after onCreate returns.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mStorageHelper = new PicZ_StorageHelper();
		if (mStorageHelper.isExternalStorageAvailableAndWriteable()) {
			mDbHelper = PicZ_DbHelper.getInstance(this);
			mDbProvider = PicZ_DbProvider.getinstance(this);
			registerBroadcast();
			position = 0;
			setupGalleryFragment(PicZ_IntPref.getPreference(this,
					"key_position_list_navigation", 0));

			if (PicZ_IntPref.getPreference(this,
					"key_view_style", 1) == 1) {
				// The adapter wraps arrAlbums itself. The last argument is the view style: 1 for
				// the multi-column grid, 2 for a single column.
				mAlbumAdapter = new PicZ_AlbumAdapter(this, arrAlbums, true, 1);
			} else {
				mAlbumAdapter = new PicZ_AlbumAdapter(this, arrAlbums, true, 2);
			}
		}

		jeet = PicZ_StorageInfo.getMemoryStat(this);
		PicZ_StorageInfo.getAvailableInternalMemorySize();


		setContentView(R.layout.gallery_fragment_stock);
		mGridView = (GridView) findViewById(R.id.gridAlbum);
		initAds();

		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.stock_button);
		linearLayout.setVisibility(View.VISIBLE);
		btn1=(Button) findViewById(R.id.btn1);
		btn2=(Button) findViewById(R.id.btn2);
		btn3=(Button) findViewById(R.id.btn3);

		// Each mode button does what setupGalleryFragment does for its index: set the mode, clear
		// the list, cancel all three loaders and start one. This first button sets all three
		// backgrounds to the white drawable, while the other two mark themselves with the filled
		// one.
		btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				navigationSelected=0;
				arrAlbums.clear();

				btn1.setBackgroundResource(R.drawable.rounded_picz_white);
				btn2.setBackgroundResource(R.drawable.rounded_picz_white);
				btn3.setBackgroundResource(R.drawable.rounded_picz_white);
				btn2.setTextColor(R.color.btncol);
				btn3.setTextColor(R.color.btncol);

				if (mLoadAllAlbumPhotos != null) {
					mLoadAllAlbumPhotos.cancel(true);
				}
				if (mLoadAllAlbumVideos != null) {
					mLoadAllAlbumVideos.cancel(true);
				}
				if (mLoadAllAlbum != null) {
					mLoadAllAlbum.cancel(true);
				}

				// One loader lists photo albums, then the video albums not listed yet, each
				// counted with photos and videos.
				mLoadAllAlbum = new LoadAllAlbum();
				mLoadAllAlbum.execute();



			}
		});

		btn2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				arrAlbums.clear();

				navigationSelected=1;
				btn2.setBackgroundResource(R.drawable.rounded_picz);

				btn1.setBackgroundResource(R.drawable.rounded_picz_white);
				btn3.setBackgroundResource(R.drawable.rounded_picz_white);
				btn2.setTextColor(R.color.sliding_tab_text);

				if (mLoadAllAlbum != null) {
					mLoadAllAlbum.cancel(true);
				}
				if (mLoadAllAlbumVideos != null) {
					mLoadAllAlbumVideos.cancel(true);
				}
				if (mLoadAllAlbumPhotos != null) {
					mLoadAllAlbumPhotos.cancel(true);
				}

				mLoadAllAlbumPhotos = new LoadAllAlbumPhotos();
				mLoadAllAlbumPhotos.execute();
			}
		});

		btn3.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				navigationSelected=2;
				arrAlbums.clear();

				btn3.setBackgroundResource(R.drawable.rounded_picz);
				btn2.setBackgroundResource(R.drawable.rounded_picz_white);
				btn1.setBackgroundResource(R.drawable.rounded_picz_white);
				btn3.setTextColor(R.color.sliding_tab_text);

				if (mLoadAllAlbum != null) {
					mLoadAllAlbum.cancel(true);
				}
				if (mLoadAllAlbumPhotos != null) {
					mLoadAllAlbumPhotos.cancel(true);
				}
				if (mLoadAllAlbumVideos != null) {
					mLoadAllAlbumVideos.cancel(true);
				}
				mLoadAllAlbumVideos = new LoadAllAlbumVideos();
				mLoadAllAlbumVideos.execute();
			}
		});

		// Style 1 keeps the column count from the layout; style 2 switches to one column.
		if (PicZ_IntPref.getPreference(this,
				"key_view_style", 1) == 2) {
			mGridView.setNumColumns(1);
		}

		final FloatingActionsMenu menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);

		// The floating menu is hidden, but the camera button below still gets its listener.
		menuMultipleActions.setVisibility(View.GONE);

		FloatingActionButton menu_camera_gallery = (FloatingActionButton) findViewById(R.id.menu_camera_gallery);
		menu_camera_gallery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Showdialog();
			}
		});

		textEmpty = (TextView) findViewById(R.id.textEmpty);
		textEmpty.setText(getString(R.string.empty_album));

		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		mGridView.setOnScrollListener(this);
		mGridView.setAdapter(mAlbumAdapter);

		// The interstitial is loaded up front so it may be ready when back is pressed, and this
		// activity is its listener too.
		interstitialAd = new com.facebook.ads.InterstitialAd(this,
				getResources().getString(R.string.fb_code_full_inside));
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}
	/**
	 * Shows the interstitial only if it finished loading; otherwise startAppAd's back-press
	 * handling runs instead.
	 */
	public void displayInterstitial() {
		if (interstitialAd != null && interstitialAd.isAdLoaded()) {
			interstitialAd.show();
		}
		else
		{
			startAppAd.onBackPressed();
		}
	}
	/**
	 * Copies the ad's call to action, title, body and icon into views of the inflated native
	 * layout, so each looked-up id must exist in that layout. The ads library downloads the icon
	 * into its view.
	 */
	public static void inflateAd(NativeAd nativeAd, View adView,
			Context context) {

		// Create native UI using the ad metadata.
		ImageView nativeAdIcon = (ImageView) adView
				.findViewById(R.id.nativeAdIcon);


		TextView nativeAdTitle=(TextView) adView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody=(TextView) adView.findViewById(R.id.nativeAdBody);
		Button nativeAdCallToAction=(Button) adView.findViewById(R.id.nativeAdCallToAction);
		TextView nativeAdSocialContext = (TextView) adView
				.findViewById(R.id.text_sponsored);
		LinearLayout adChoicesContainer = (LinearLayout) adView
				.findViewById(R.id.native_main_layout);
		// Set the Text.
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());
		adChoicesContainer.setVisibility(View.VISIBLE);
		nativeAdSocialContext.setVisibility(View.VISIBLE);


		// Download and display the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		adCoverImage.getWidth();
		adCoverImage.getHeight();
		DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
		if (adView.getWidth() > 0) {
			adView.getWidth();
		} else {
			int widthPixels = displaymetrics.widthPixels;
		}
	}
	
	 /**
	  * Has no body, so the call from onCreate does nothing.
	  */
	 private void setRetainInstance(boolean b) 
	 {

	}

	/**
	 * Has no body, so the call from onCreate does nothing.
	 */
	private void setHasOptionsMenu(boolean b) {
	
		
	}

	/**
	 * Forwards resume and pause to startAppAd, alongside the framework calls.
	 */
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	
	@Override
	public void onDestroy() {

		// The interstitial is destroyed and nulled before super.onDestroy, so a later
		// displayInterstitial call takes the fallback.
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
		super.onDestroy();
		// unregisterReceiver throws if registration failed earlier, and this catch ignores that.
		try {
			unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}
	/**
	 * Offers two choices whose indices map to the click handler: 0 takes a photo and 1 records a
	 * video.
	 */
	private void Showdialog()
	 {




		 AlertDialog.Builder builder = new AlertDialog.Builder(this);

		 builder.setTitle(getResources().getString(R.string.camera));

		 builder.setIcon(R.drawable.ic_click_pic);

		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(this ,  
				 android.R.layout.select_dialog_item);

		 adapter.add(getResources().getString(R.string.take_a_photo));

		 adapter.add(getResources().getString(R.string.record_video));

		 builder.setAdapter(adapter, new DialogInterface.OnClickListener()
		 {

			 public void onClick(DialogInterface dialog, int which)
			 {
				 if (which == 0)
				 {
					 onClickMenuCamera();

				 }

				 if (which == 1)
				 {
					 onClickMenuRecord();

				 }

			 }

		 });

		 builder.show();
	 }

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Outside the action mode, a click remembers the position and opens the album view for
		// result code 1. Inside the action mode it toggles that album's selection.
		if (!isStartActionMode) {
			this.position = position;

			Intent intentAlbumView = new Intent(this,
					PicZ_ActivityAlbumView.class);
			intentAlbumView.putExtra("key_album_stock",
					mAlbumAdapter.getItem(position));
			intentAlbumView.putExtra("key_navigation_selected",
					navigationSelected);
			startActivityForResult(intentAlbumView, 1);

			overridePendingTransition(R.anim.fadein,R.anim.fadein);


		} else {
			setSelectedUnSelected(position, arrAlbums, arrAlbumsSelected,
					mAlbumAdapter, mActionMode);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// isStartActionMode becomes true inside onCreateActionMode, which startActionMode calls,
		// so the toggle below gets the new mode. Returning true consumes the press so onItemClick
		// does not also fire.
		if (!isStartActionMode) {
			mActionMode = startActionMode(new AnActionMode());
		}
		setSelectedUnSelected(position, arrAlbums, arrAlbumsSelected, mAlbumAdapter,
				mActionMode);
		return true;
	}
	
	public boolean onOptionsItemSelected( MenuItem item )
	{
		super.onOptionsItemSelected( item );

		int id = item.getItemId();
		// The else binds to the inner SDK check. For the camera item, Lollipop and later show a
		// toast and earlier versions start the camera. The method returns false for every item.
		if (id == R.id.menu_camera)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			Toast.makeText(this, R.string.pro_ft_more,Toast.LENGTH_LONG).show();
		else
		{
			onClickMenuCamera();
		}

		if (id == R.id.menu_record) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
				Toast.makeText(this, R.string.pro_ft_more,Toast.LENGTH_LONG).show();
			else
			{
				onClickMenuRecord();
			}
		}

		if (id == R.id.menu_dropbox)
		{
			Intent intent = new Intent(this,PicZ_ActivityBackup.class);
			startActivity(intent);
		}


		return false;
	}



	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		super.onPrepareOptionsMenu(menu);

		// Preparing the options menu ends any running selection mode.
		if (isStartActionMode) {
			mActionMode.finish();

		}
		// The options menu is always shown.
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("arrAlbums", arrAlbums);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// On every scroll state change of the album grid, the adapter learns whether the grid is
		// flinging and then redraws.
		if (view.getId() == R.id.gridAlbum) {
			if (scrollState == SCROLL_STATE_FLING) {
				mAlbumAdapter.setScroolState(true);
			} else {
				mAlbumAdapter.setScroolState(false);
			}
			mAlbumAdapter.notifyDataSetChanged();
		}
	}

	private static final int BUFFER = 2048;



	/**
	 * codeCamera 1 handles a photo and 2 a video, and camera must be the helper that made the
	 * capture. The captured file is renamed with a suffix and its record goes into the album named
	 * hidden_camera. That album gets a random id the first time, and the album view then opens
	 * with request code 24.
	 */
	public void resultCamera(int codeCamera) {

		final String pathIphoto = camera.pathCamera() + camera.getNamePhoto(); // path of photo on Dcim
		final String pathMeidaFile = camera.getCurrentFile().getAbsolutePath(); // path of the captured file
		File capturedFile = new File(pathMeidaFile);
		String namePhoto = camera.getNamePhoto(); // get name photo
		String pathNewAlbum = camera.getPathHiddenCam(); // path of the hidden camera album
		String nameAlbum = getString(R.string.hidden_camera);
		// A random long, so it may be negative. It is also the id passed to getThumbnailById
		// below.
		long idPhoto = new Random().nextLong(); // get a long random
		final PicZ_ModelMedia modelMedia = new PicZ_ModelMedia(); // media model for the captured file
		modelMedia.setPathMediaStock(pathIphoto); // set path media in Dcim
		modelMedia.setIdMedia(idPhoto); // set id media
		modelMedia.setDate(String.valueOf(System.currentTimeMillis())); // set time
		modelMedia.setNameMedia(namePhoto); // set name

		String fileRename = null;
		if (codeCamera == 1) { // photo
			modelMedia.setTypeMedia(1);
			modelMedia.setVideo(false);
			camera.deleteLastPhoto();
			// The new name is the full captured path plus a suffix. For example, x.jpg becomes
			// x.jpg.Zngl.
			fileRename = pathMeidaFile + ".Zngl";
		} else { // video
			modelMedia.setTypeMedia(2);
			modelMedia.setVideo(true);
			camera.deleteLastVideo();
			// Video example: x.mp4 becomes x.mp4.Znglz.
			fileRename = pathMeidaFile + ".Znglz";
		}

		File hiddenFile = new File(fileRename); // hidden path of the captured file
		capturedFile.renameTo(hiddenFile);
		modelMedia.setPathMediaHidden(fileRename); // set hidden path of media

		// Create a new album and insert media in camera_hidden
		PicZ_ModelAlbum album = new PicZ_ModelAlbum();
		album.setPathAlbum(pathNewAlbum); // set path of the hidden camera album
		album.setNameAlbum(nameAlbum); // set name of the hidden camera album
		long idAlbum;
		// An existing hidden camera album is reused by name. Otherwise a new one gets a random id
		// and the storage type parsed from the string preference storage, which defaults to 1.
		if (mDbHelper.checkExistsAlbum(nameAlbum)) {
			idAlbum = mDbHelper.getIdAlbumByNameAlbum(nameAlbum);
			album.setIdAlbum(idAlbum);
		} else {
			idAlbum = new Random().nextLong();
			album.setIdAlbum(idAlbum); // set id
			album.setTypeStorage(Integer.parseInt(PicZ_StringPref.getPreference(
					this, "storage",
					"1")));

			// insert album
			mDbHelper.insertAlbum(album);
		}

		modelMedia.setIdAlbum(idAlbum);
		Bitmap bitmap = null;

		// A failed thumbnail lookup is only logged; bitmap then stays null and no thumbnail file
		// is written.
		try {
			bitmap = PicZ_BitmapUtils.getThumbnailById(this, modelMedia.getIdMedia(), this
					.getResources().getInteger(R.integer.max_size_thumb),
					false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			// The thumbnail sits beside the hidden file with one more suffix, for example
			// x.jpg.Zngl.Zngl_Thumb, and is written as PNG at quality 100.
			File f = new File(fileRename + ".Zngl_Thumb");
			try {
				FileOutputStream out = new FileOutputStream(f);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
		}

		// The media row is inserted after the rename, with the hidden path already set on it.
		mDbHelper.insertMedia(modelMedia); // insert media


		Intent intentAlbumView = new Intent(this, PicZ_ActivityAlbumView.class);
		intentAlbumView.putExtra("key_navigation_selected",
				navigationSelected);
		intentAlbumView.putExtra("key_album_hidden", album);
		startActivityForResult(intentAlbumView,
				24);

	}

	/**
	 * Tells other receivers in this app which albums left the stock list after a delete or hide.
	 */
	public void sendBroadcastAlbumStock(ArrayList<PicZ_ModelAlbum> arrAlbumStock) {
		Intent intent = new Intent();
		intent.setAction("action_send_arr_album_stock");
		intent.setPackage(getPackageName());
		intent.putExtra("key_arr_album_stock", arrAlbumStock);
		sendBroadcast(intent);
	}

	/**
	 * Drives multi-select. Creation sets isStartActionMode, each tap toggles an album through
	 * setSelectedUnSelected, and destruction unchecks every album and empties arrAlbumsSelected.
	 * So finishing the mode is how a delete or hide clears its selection.
	 */
	public class AnActionMode implements ActionMode.Callback {
		@Override
		public void onDestroyActionMode(ActionMode mode) {

			isStartActionMode = false;
			setCheckUncheckAll(false, arrAlbums, arrAlbumsSelected, mActionMode,
					mAlbumAdapter);
			arrAlbumsSelected.clear();
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {

			mode.getMenuInflater().inflate(R.menu.actionmode_fragment_stock , menu);
			isStartActionMode = true;

			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

			// Returning false tells the platform the menu was not changed.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			int id = item.getItemId();
			if (id == R.id.menu_check_all) {
				// isCheckAll flips on each press, so presses alternate between check all and
				// uncheck all.
				if (!isCheckAll) {
					setCheckUncheckAll(true, arrAlbums, arrAlbumsSelected,
							mActionMode, mAlbumAdapter);
					isCheckAll = true;
				} else {
					setCheckUncheckAll(false, arrAlbums, arrAlbumsSelected,
							mActionMode, mAlbumAdapter);
					isCheckAll = false;
				}
			}
			if (id == R.id.menu_delete) {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						PicZ_StockGalleryFragment.this);
				alertDialogBuilder.setMessage(getString(R.string.do_you_want_delete));
				alertDialogBuilder.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// The completion callback shows the count and broadcasts the list
								// before mActionMode.finish, because finishing empties
								// arrAlbumsSelected.
								PicZ_Util.DeleteMediaStock deleteMediaStock = new PicZ_Util.DeleteMediaStock(
										PicZ_StockGalleryFragment.this, null,
										arrAlbumsSelected,navigationSelected, true,
										new PicZ_MInterface.onTask() {

											@Override
											public void onTaskComplete(Object o) {
												Toast.makeText(
														PicZ_StockGalleryFragment.this,
														String.format(
																getString(R.string.toast_delete_album),
																arrAlbumsSelected.size()),
														Toast.LENGTH_SHORT).show();
												sendBroadcastAlbumStock(arrAlbumsSelected);
												arrAlbums
														.removeAll(arrAlbumsSelected);
												mAlbumAdapter
														.notifyDataSetChanged();
												mActionMode.finish();
											}
										});
								// From Honeycomb on, the task runs on the thread pool rather than
								// waiting behind the serial queue the album loaders use through
								// execute().
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
									deleteMediaStock.execute();
								} else {
									deleteMediaStock
											.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
						});
				alertDialogBuilder.setNegativeButton(
						getString(R.string.cancel), null);
				alertDialogBuilder.show();
			}
			if (id == R.id.menu_share) {
				// ShareFileStock is an inner class of PicZ_Util, so creating one needs a PicZ_Util
				// instance.
				util = new PicZ_Util();
				PicZ_Util.ShareFileStock share = util.new ShareFileStock(
						PicZ_StockGalleryFragment.this, arrAlbumsSelected, null,
						navigationSelected);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					share.execute();
				} else {
					share.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

			}
			if (id == R.id.menu_hide) {
				memory = PicZ_StorageInfo.getavailbaleSpace() ;
				// totalsize was built up as the albums were checked, one by one or all at once.
				// Hiding starts only when the reported free space is at least that sum.
				if(memory>=totalsize)
				{
					// totalsize is reset before hiding starts, so the next selection sums from
					// zero.
					totalsize= 0;
					PicZ_Util.HiddenMedia hiddenMedia = new PicZ_Util.HiddenMedia(
							PicZ_StockGalleryFragment.this, null, arrAlbumsSelected,
							navigationSelected,true,
							new PicZ_MInterface.onTask() {
								@Override
								public void onTaskComplete(Object o) {
									Toast.makeText(
											PicZ_StockGalleryFragment.this,
											String.format(
													getString(R.string.toast_hide_album),
													arrAlbumsSelected.size()),
											Toast.LENGTH_SHORT).show();
									sendBroadcastAlbumStock(arrAlbumsSelected);
									arrAlbums.removeAll(arrAlbumsSelected);
									mAlbumAdapter.notifyDataSetChanged();
									mActionMode.finish();

								}
							});
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						hiddenMedia.execute();
					} else {
						hiddenMedia.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}

				else
				{
					// Not enough free space: nothing is hidden and the selection stays.
					Toast.makeText(PicZ_StockGalleryFragment.this,R.string.please_check_insert_storage , Toast.LENGTH_LONG).show();
				}

			}
			return true;
		}

	}

	/**
	 * Clears arrSelected and then checks or unchecks every album. The title shows the new count,
	 * for example "0 selected" after an uncheck or on an empty list. totalsize starts again from
	 * zero and, on a check, sums each album's size as setSelectedUnSelected does. mode must not be
	 * null.
	 */
	public void setCheckUncheckAll(boolean isCheckAll,
			ArrayList<PicZ_ModelAlbum> arr, ArrayList<PicZ_ModelAlbum> arrSelected,
			ActionMode mode, PicZ_AlbumAdapter adapter) {


			if (arrSelected.size() > 0) {
				arrSelected.clear();
			}
			// Reset first, so a check-all sums every album once instead of adding to sizes from
			// earlier single checks.
			totalsize = 0;
			for (PicZ_ModelAlbum album : arr) {
				if (isCheckAll) {
					album.setChecked(true);
					arrSelected.add(album);
					double albumSize = 0;
					// An album's size is the sum of its media files in megabytes: files of
					// 3,145,728 and 524,288 bytes give 3.0 + 0.5 = 3.5. File.length returns 0 for
					// a missing file, so such entries add nothing.
					ArrayList<PicZ_ModelMedia> listMedia = mDbProvider.getAllMedias(album.idAlbum);
					for (PicZ_ModelMedia media : listMedia) {
						albumSize += (new File(media.pathMediaStock).length() / 1024.0) / 1024.0;
					}
					album.setAlbumsize(albumSize);
					totalsize += albumSize;
				} else {
					arrSelected.clear();
					album.setChecked(false);
				}
			}
			mode.setTitle(arrSelected.size() + " "
					+ getString(R.string.selected));
			adapter.notifyDataSetChanged();

	}

	public void setSelectedUnSelected(int position,
			ArrayList<PicZ_ModelAlbum> arr,
			ArrayList<PicZ_ModelAlbum> arrSelected, PicZ_AlbumAdapter adapter,
			ActionMode mode) {

		// Toggles one album. Checking sums its media sizes in megabytes into both Album_size and
		// totalsize, and unchecking subtracts the size stored on the album when it was checked. An
		// album of 1.5 MB adds 1.5 when checked and takes 1.5 away when unchecked. arr and the
		// adapter must hold the same list so position points at the tapped album.
		PicZ_ModelAlbum model = arr.get(position) ;

		model.isChecked = !(arr.get(position).isChecked);

		adapter.notifyDataSetChanged();

        if (arr.get(position).isChecked)
		{
			arrSelected.add(arr.get(position));
			 long albumId = model.idAlbum;
			Album_size = 0 ;
			ArrayList<PicZ_ModelMedia> listMedia = mDbProvider.getAllMedias(albumId);


			//Check album total size
			for (int i = 0; i < listMedia.size(); i++)
			{
				String pathStock = listMedia.get(i).pathMediaStock;
				File f = new File(pathStock);
				mb = ((f.length()/1024.0)/1024.0);
				Album_size += mb ;                                //size of each album changes
				totalsize += mb ;


			}


		}

		else
		{
			arrSelected.remove(arr.get(position));
			double albumSize = model.getAlbumsize();
			totalsize -= albumSize ;                   /*total size changes*/
		}


		mode.setTitle(arrSelected.size() + " " + getString(R.string.selected));

		model.setAlbumsize(Album_size);

		adapter.notifyDataSetChanged();
	}

	/**
	 * Sets the mode, cancels all three loaders and starts the one for position; values other than
	 * 0, 1 and 2 change nothing. After cancel(true) each loader skips its remaining rows through
	 * its per-row isCancelled check. A cancelled task's onPostExecute does not run.
	 */
	public void setupGalleryFragment(int position) {
		if (position == 0) {
			navigationSelected = 0;
			if (mLoadAllAlbumPhotos != null) {
				mLoadAllAlbumPhotos.cancel(true);
			}
			if (mLoadAllAlbumVideos != null) {
				mLoadAllAlbumVideos.cancel(true);
			}
			if (mLoadAllAlbum != null) {
				mLoadAllAlbum.cancel(true);
			}

			mLoadAllAlbum = new LoadAllAlbum();
			// On newer platforms execute() runs tasks one at a time, so the new loader's
			// background work waits for the cancelled one to return. Its onPreExecute clears
			// arrAlbums right away.
			mLoadAllAlbum.execute();
		} else if (position == 1) {
			navigationSelected = 1;
			if (mLoadAllAlbum != null) {
				mLoadAllAlbum.cancel(true);
			}
			if (mLoadAllAlbumVideos != null) {
				mLoadAllAlbumVideos.cancel(true);
			}
			if (mLoadAllAlbumPhotos != null)
			{
				mLoadAllAlbumPhotos.cancel(true);
			}

			mLoadAllAlbumPhotos = new LoadAllAlbumPhotos();
			mLoadAllAlbumPhotos.execute();
		} else if (position == 2) {
			navigationSelected = 2;
			if (mLoadAllAlbum != null) {
				mLoadAllAlbum.cancel(true);
			}
			if (mLoadAllAlbumPhotos != null) {
				mLoadAllAlbumPhotos.cancel(true);
			}
			if (mLoadAllAlbumVideos != null) {
				mLoadAllAlbumVideos.cancel(true);
			}
			mLoadAllAlbumVideos = new LoadAllAlbumVideos();
			mLoadAllAlbumVideos.execute();
		}
	}

	/**
	 * Mode 0 loader. Each album goes to the main thread through publishProgress as soon as it is
	 * built.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class LoadAllAlbum extends AsyncTask<Void, PicZ_ModelAlbum, PicZ_ModelAlbum> {

		Cursor photoCursor, videoCursor;

		@TargetApi(Build.VERSION_CODES.CUPCAKE)
							private void loadAllAlbumPhotos(boolean isAll) {
			try {
				photoCursor = mDbProvider.getCursorAlbumPhotos();
			} catch (Exception e) {

				e.printStackTrace();

			}
							java.util.ArrayList<PicZ_ModelAlbum> listAlbums = new java.util.ArrayList<PicZ_ModelAlbum>();
			// Cursor column 0 is the album name and column 1 its id. The name passes through
			// checkAndReturnNameCamera before display.
			if (photoCursor != null && photoCursor.getCount() > 0) {
				while (photoCursor.moveToNext()) {
					if (!isCancelled()) {
						PicZ_ModelAlbum mediaAlbum = new PicZ_ModelAlbum();
						String nameAlbum = photoCursor.getString(0);
						mediaAlbum.setNameAlbum(PicZ_Util
								.checkAndReturnNameCamera(
										PicZ_StockGalleryFragment.this,
										nameAlbum));
						mediaAlbum.setIdAlbum(photoCursor.getLong(1));
						mediaAlbum.setMediaOfAlbum(mDbProvider
								.getMediaOfAlbum(mediaAlbum.getIdAlbum()));
						// isAll counts photos plus videos, as mode 0 does; otherwise only photos
						// are counted.
						if (isAll) {
							mediaAlbum
									.setNumberMedia(mDbProvider
											.numberPhoto(mediaAlbum
													.getIdAlbum())
											+ mDbProvider
													.numberVideo(mediaAlbum
															.getIdAlbum()));
						} else {
							mediaAlbum.setNumberMedia(mDbProvider
									.numberPhoto(mediaAlbum.getIdAlbum()));
						}
						listAlbums.add(mediaAlbum);
						publishProgress(mediaAlbum);
					}
				}
				try {
					mDbProvider.tryClose(photoCursor);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// listAlbums is passed on so the video pass can skip ids already shown.
			loadAllAlbumVideos(isAll, listAlbums);
		}

							private void loadAllAlbumVideos(boolean isAll,
				java.util.ArrayList<PicZ_ModelAlbum> listAlbums) {
			boolean exists = false;
			try {

				videoCursor = mDbProvider.getCursorAlbumVideos(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (videoCursor != null && videoCursor.getCount() > 0) {
				while (videoCursor.moveToNext()) {
					if (!isCancelled()) {
						PicZ_ModelAlbum mediaAlbum = new PicZ_ModelAlbum();
						exists = false;
						// Each video row is compared with every album from the photo pass. For
						// example, id 7 already listed there is skipped here, so an album with
						// both kinds appears once.
						if (listAlbums != null) {
							for (PicZ_ModelAlbum album : listAlbums) {
								if (album.getIdAlbum() == videoCursor.getLong(1)) {
									exists = true;
								}
							}
						}
						if (!exists) {
							String nameAlbum = videoCursor.getString(0);
							mediaAlbum.setNameAlbum(PicZ_Util
									.checkAndReturnNameCamera(
											PicZ_StockGalleryFragment.this,
											nameAlbum));
							mediaAlbum.setIdAlbum(videoCursor.getLong(1));
							// Video-only albums take their media from the video query.
							mediaAlbum.setMediaOfAlbum(mDbProvider
									.getMediaOfAlbumVideo(mediaAlbum
											.getIdAlbum()));
							if (isAll) {
								mediaAlbum
										.setNumberMedia(mDbProvider
												.numberPhoto(mediaAlbum
														.getIdAlbum())
												+ mDbProvider
														.numberVideo(mediaAlbum
																.getIdAlbum()));
							} else {
								mediaAlbum.setNumberMedia(mDbProvider
										.numberVideo(mediaAlbum.getIdAlbum()));
							}
							publishProgress(mediaAlbum);
						}
					}
				}
			}
			try {
				mDbProvider.tryClose(videoCursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(PicZ_ModelAlbum result) {
			super.onPostExecute(result);

			// Sorting happens once at the end. The empty view is attached only now, so the empty
			// text does not show while albums are still arriving.
			PicZ_Util.SortAZAlbum(arrAlbums);

			mGridView.setEmptyView(textEmpty);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			arrAlbums.clear();
		}

		@Override
		protected void onProgressUpdate(PicZ_ModelAlbum... values) {
			super.onProgressUpdate(values);
			// Runs on the main thread, one album at a time, so the grid fills as the cursor is
			// read.
			arrAlbums.add(values[0]);
			mAlbumAdapter.notifyDataSetChanged();
		}

		@Override
		protected PicZ_ModelAlbum doInBackground(Void... params) {

			loadAllAlbumPhotos(true);

			// The result is never used; albums arrive only through progress updates.
			return null;
		}

	}

	/**
	 * Mode 1 loader: one album per photo cursor row, with photo media and photo count.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class LoadAllAlbumPhotos extends
			AsyncTask<Void, PicZ_ModelAlbum, PicZ_ModelAlbum> {

		Cursor cursor;

		public void loadAllAlbumPhotos() {
			try {
				cursor = mDbProvider.getCursorAlbumPhotos();
				// A null cursor makes getCount throw here. The catch logs it, the null check below
				// skips the loop, and tryClose is still called with the cursor.
				int i = cursor.getCount();

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					if (!isCancelled()) {
						PicZ_ModelAlbum mediaAlbum = new PicZ_ModelAlbum();
						String nameAlbum = cursor.getString(0);
						mediaAlbum.setNameAlbum(PicZ_Util
								.checkAndReturnNameCamera(
										PicZ_StockGalleryFragment.this,
										nameAlbum));
						mediaAlbum.setIdAlbum(cursor.getLong(1));
						mediaAlbum.setMediaOfAlbum(mDbProvider
								.getMediaOfAlbumPhoto(cursor.getLong(1)));
						mediaAlbum.setNumberMedia(mDbProvider
								.numberPhoto(cursor.getLong(1)));
						publishProgress(mediaAlbum);
					}
				}
			}
			try {
				mDbProvider.tryClose(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPostExecute(PicZ_ModelAlbum result) {
			super.onPostExecute(result);
			mGridView.setEmptyView(textEmpty);
			PicZ_Util.SortAZAlbum(arrAlbums);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			arrAlbums.clear();
		}

		@Override
		protected void onProgressUpdate(PicZ_ModelAlbum... values) {
			super.onProgressUpdate(values);
			arrAlbums.add(values[0]);
			mAlbumAdapter.notifyDataSetChanged();
		}

		@Override
		protected PicZ_ModelAlbum doInBackground(Void... params) {
			loadAllAlbumPhotos();

			return null;
		}

	}

	/**
	 * Mode 2 loader: the same pattern over the video album cursor, with video media and video
	 * count.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class LoadAllAlbumVideos extends
			AsyncTask<Void, PicZ_ModelAlbum, PicZ_ModelAlbum> {

		Cursor cursor;

								private void loadAllAlbumVideos() {

			try {
				cursor = mDbProvider.getCursorAlbumVideos(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					if (!isCancelled()) {
						PicZ_ModelAlbum mediaAlbum = new PicZ_ModelAlbum();
						String nameAlbum = cursor.getString(0);
						mediaAlbum.setNameAlbum(PicZ_Util
								.checkAndReturnNameCamera(
										PicZ_StockGalleryFragment.this,
										nameAlbum));
						mediaAlbum.setIdAlbum(cursor.getLong(1));
						mediaAlbum.setMediaOfAlbum(mDbProvider
								.getMediaOfAlbumVideo(mediaAlbum.getIdAlbum()));

						mediaAlbum.setNumberMedia(mDbProvider
								.numberVideo(mediaAlbum.getIdAlbum()));
						publishProgress(mediaAlbum);
					}
				}
			}
			try {
				mDbProvider.tryClose(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPostExecute(PicZ_ModelAlbum result) {
			super.onPostExecute(result);

			mGridView.setEmptyView(textEmpty);
			PicZ_Util.SortAZAlbum(arrAlbums);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			arrAlbums.clear();
		}

		@Override
		protected void onProgressUpdate(PicZ_ModelAlbum... values) {
			super.onProgressUpdate(values);
			arrAlbums.add(values[0]);
			mAlbumAdapter.notifyDataSetChanged();
		}

		@Override
		protected PicZ_ModelAlbum doInBackground(Void... params) {

			loadAllAlbumVideos();

			return null;
		}

	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The interstitial also reports here, since this activity listens to both ads. The
		// identity check lets only the native ad fill the layout.
		if ((nativeAd == null || nativeAd != ad)) {
			return;
		}

		// Views registered for an earlier load are released before the layout is filled again.
		nativeAd.unregisterView();

		inflateAd(nativeAd, adView, this);

		nativeAd.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.getId();
				}
				// Returning false leaves the touch to the normal click handling.
				return false;
			}
		});
	}

	@Override
	public void onAdClicked(Ad ad) {

	}

	/**
	 * Load errors from either ad are ignored. An interstitial that never loaded makes
	 * displayInterstitial use the fallback.
	 */
	@Override
	public void onError(Ad ad, AdError error) {

	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {

	}

	/**
	 * Nothing to do here: the back press that shows the interstitial has already finished this
	 * activity.
	 */
	@Override
	public void onInterstitialDismissed(Ad ad) {

	}
}

/*
 * Lists albums so the user can choose one, in one of two modes picked from the launching intent.
 * With the move-album extra, it shows every album from the database helper except the one passed
 * in. A tap, once confirmed, returns the chosen album as this activity's result. Otherwise a
 * background task reads photo albums from the provider into the shared arrAlbums list, one album
 * at a time. A tap then opens the album view with request code 3, and that screen's OK result is
 * passed back before this activity finishes.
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
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.melravel.hidepic.gallery.adapter.PicZ_AlbumAdapter;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.preference.PicZ_IntPref;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepic.lock.lock.AppLockMainSer;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepic.lock.utilmain.PrefUtils;
import com.melravel.hidepicvideo.R;

import java.util.ArrayList;
import java.util.Iterator;

@SuppressLint("NewApi")
@TargetApi(5)
public class PicZ_ActivityGalleryForResult extends Activity implements AbsListView.OnScrollListener , AdapterView.OnItemClickListener {
	AdView									localAdView;
	public GridView							mGridView;																
	private PicZ_AlbumAdapter				mAlbumAdapter;																																		
	/**
	 * Set true in onCreate when the move-album extra is present. It makes a tap return an album
	 * instead of opening it, and stops configuration changes from reloading the list.
	 */
	private boolean							IS_MOVE_ALBUM	= false;
	private PicZ_DbProvider				mDbProvider;
	private PicZ_StorageHelper			mStorageHelper;
	private ActionBar						mActionBar;
	public static final String				KEY_EXTRAS_MOVE_ALBUM	= "key_extras_move_album";
	private PicZ_DbHelper 				mDbHelper;
	/**
	 * This same list instance is given to the adapter. LoadAllAlbum clears and refills it in
	 * place, so the adapter sees each change without being rebuilt.
	 */
	private ArrayList<PicZ_ModelAlbum>	arrAlbums	= new ArrayList<PicZ_ModelAlbum>();							  
	/**
	 * Stays -1 unless the non-move branch of onCreate reads it from the extras; onItemClick
	 * forwards it to the album view.
	 */
	private long							idAlbumHidden = -1;
	/**
	 * Set true by onPause and not reset here, so every resume after the first pause runs the lock
	 * check.
	 */
	private boolean 						IS_START_PASSWORD = false;
	public static final String 			EXTRA_UNLOCKED = "com.switchpro.chatapplock.unlocked";	
	private String						nameAlbumHidden	= null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 3, used by onItemClick, is handled. An OK result that has extras is
		// passed back unchanged, and any result for code 3 finishes this screen, including a
		// cancel.
		switch (requestCode) {
			case 3 :
				if (resultCode == Activity.RESULT_OK) {
					if (data.getExtras() != null) {
						setResult(RESULT_OK, data);
					}
				}
				finish();
				break;
		}
	}
	
	@SuppressLint("NewApi") 
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-applies the app's language after the configuration change, before the list is
		// reloaded.
		PicZ_Config.setLanguage(getApplicationContext());
		// reload all albums; in move mode the list holds the move targets and stays
		if (!IS_MOVE_ALBUM) {
			arrAlbums.clear();
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				new LoadAllAlbum().execute();
			} else {
				new LoadAllAlbum().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		
		// Style 1 is a square grid whose cell size is display width divided by the column count,
		// so a width of 1080 with 3 columns gives 360 by 360 cells; any other style is one
		// full-width column with a fixed dimen height.
		WindowManager mgr = (WindowManager) getSystemService(WINDOW_SERVICE);
		Display display = mgr.getDefaultDisplay();
		if(PicZ_IntPref.getPreference(this, "key_view_style", 1) == 1){
			int nWidth = display.getWidth() / getResources().getInteger(R.integer.number_columns_album);																			
			mAlbumAdapter.setWidthAlbum(nWidth);																																						
			mAlbumAdapter.setHeigthAlbum(nWidth);
			mGridView.setNumColumns(getResources().getInteger(R.integer.number_columns_album));
			mAlbumAdapter.setViewStyle(1);
		}else{
			mGridView.setNumColumns(1);
			mAlbumAdapter.setWidthAlbum(display.getWidth());
			mAlbumAdapter.setHeigthAlbum((int) getResources().getDimension(R.dimen.width_height_item_album));
			mAlbumAdapter.setViewStyle(2);
		}
		
		// Re-selecting the first visible item keeps the scroll place after the column count
		// changes.
		int fposition = mGridView.getFirstVisiblePosition();
		mGridView.setSelection(fposition);
		mAlbumAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Opens the app-lock main screen without asking for the password, then closes this screen
		// with a slide-right animation.
		MainAppLockActivity.showWithoutPassword(this);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_fragment_hidden);
		mStorageHelper			= new PicZ_StorageHelper();
		IS_MOVE_ALBUM				= false;
		mActionBar					= getActionBar();
		getActionBar().setTitle(getString(R.string.add_medias));
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mGridView = (GridView) findViewById(R.id.gridAlbum);
		mGridView.setOnScrollListener(this);
		mGridView.setOnItemClickListener(this);
		
		initAds();
		
		// The provider, helper and adapter are set up only when external storage can be written.
		if (mStorageHelper.isExternalStorageAvailableAndWriteable()) {
			// open database
			mDbProvider = PicZ_DbProvider.getinstance(getApplicationContext());
			mDbHelper 	= PicZ_DbHelper.getInstance(getApplicationContext());
			// receive data from the calling activity
			Intent intent = getIntent();
			if (intent.getExtras() != null) {
				// the media will be moved to another album
				if (intent.hasExtra(KEY_EXTRAS_MOVE_ALBUM)) {
					getActionBar().setTitle(getString(R.string.move_to_album));
					// receive data
					PicZ_ModelAlbum albumReceive = intent.getExtras().getParcelable(KEY_EXTRAS_MOVE_ALBUM);
					IS_MOVE_ALBUM = true; 
					// loading all albums
					arrAlbums = mDbHelper.getAllAlbum();
					// remove the album currently being viewed
					for (int i = 0; i < arrAlbums.size(); i++) {
						if (arrAlbums.get(i).getIdAlbum() == albumReceive.getIdAlbum()) {
							arrAlbums.remove(i);
						}
					}
					// A view-style preference of 1 selects the grid layout; any other value
					// selects the list layout.
					if(PicZ_IntPref.getPreference(getApplicationContext(), "key_view_style",1) == 1)
						mAlbumAdapter = new PicZ_AlbumAdapter(this, arrAlbums, false, 1);
					else
						mAlbumAdapter = new PicZ_AlbumAdapter(this, arrAlbums, false,2);
					// end receive 
				} else {
					// loading all albums
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
						new LoadAllAlbum().execute();
					} else {
						// The thread-pool executor lets this load run alongside other AsyncTasks
						// instead of waiting on the serial executor.
						new LoadAllAlbum().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					if(PicZ_IntPref.getPreference(getApplicationContext(), "key_view_style",1) == 1){
						mAlbumAdapter = new PicZ_AlbumAdapter(this, arrAlbums, true, 1);
						mGridView.setNumColumns(getResources().getInteger(R.integer.number_columns_album));
					}else{
						mAlbumAdapter = new PicZ_AlbumAdapter(this, arrAlbums, true, 2);
						mGridView.setNumColumns(1);
					}
					// The hidden album's name and id are kept only to be forwarded to the album
					// view in onItemClick.
					nameAlbumHidden = intent.getExtras().getString("key_name_album_hidden");
					idAlbumHidden = intent.getExtras().getLong("key_id_album_hidden");
				}
			}
			mGridView.setAdapter(mAlbumAdapter);
		}
	}
	
	@TargetApi(3)
	private class LoadAllAlbum extends AsyncTask<Void, PicZ_ModelAlbum, PicZ_ModelAlbum> {
		Cursor	cursorAlbums	= null;
		Cursor	cursorVideo		= null;

		@TargetApi(3)
		@Override
		protected void onPostExecute(PicZ_ModelAlbum result) {
			super.onPostExecute(result);
			// Sorting happens once after all albums have arrived, so during loading they appear in
			// cursor order.
			PicZ_Util.SortAZAlbum(arrAlbums);
			mAlbumAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the main thread before the background work starts, so a reload does not show
			// stale albums next to new ones.
			arrAlbums.clear();
		}

		@Override
		protected void onProgressUpdate(PicZ_ModelAlbum... album) {
			super.onProgressUpdate(album);
			// The add is done here rather than in the background, so the adapter's list is changed
			// only on the main thread.
			arrAlbums.add(album[0]);
			mAlbumAdapter.notifyDataSetChanged();
		}
		
		@TargetApi(3)
		private void loadAllAlbumPhotos(boolean bCountAll) {
			try {
				// A failed query is logged and leaves the cursor null, which the check below
				// treats as no albums.
				cursorAlbums = mDbProvider.getCursorAlbumPhotos();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursorAlbums != null && cursorAlbums.getCount() > 0) {
				while (cursorAlbums.moveToNext()) {
					// After cancellation the remaining rows are skipped without building albums,
					// but the loop still runs to the end of the cursor.
					if (isCancelled())
						continue;

					PicZ_ModelAlbum album = new PicZ_ModelAlbum();
					// set name of album
					String nameAlbum = cursorAlbums.getString(0);
					album.setNameAlbum(PicZ_Util.checkAndReturnNameCamera(PicZ_ActivityGalleryForResult.this, nameAlbum));
					// set id
					album.setIdAlbum(cursorAlbums.getLong(1));

					// get all media of this album
					album.setMediaOfAlbum(mDbProvider.getMediaOfAlbum(album.getIdAlbum()));
					
					// set number of item in album
					if (bCountAll)
						album.setNumberMedia(mDbProvider.numberPhoto(album.getIdAlbum()) + mDbProvider.numberVideo(album.getIdAlbum()));
					// count only photos
					else
						album.setNumberMedia(mDbProvider.numberPhoto(album.getIdAlbum()));

					publishProgress(album);
				}
			}
			try {
				// The cursor is closed even when it was empty; any close failure is only logged.
				mDbProvider.tryClose(cursorAlbums);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		
		private void loadAllAlbumVideos(boolean bCount, ArrayList<PicZ_ModelAlbum> arrAlbums) {
			try {
				cursorVideo = mDbProvider.getCursorAlbumVideos(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (cursorVideo != null && cursorVideo.getCount() > 0) {
				while (cursorVideo.moveToNext()) {
					if (isCancelled())
						continue;
					PicZ_ModelAlbum album = new PicZ_ModelAlbum();
					boolean exists = false;
					if (arrAlbums != null) {
						// skip albums that already exist in arrAlbums
						Iterator<PicZ_ModelAlbum> iterator = arrAlbums.iterator();
						while (iterator.hasNext()) {
							PicZ_ModelAlbum pictureAlbum = iterator.next();
							if (pictureAlbum.getIdAlbum() == cursorVideo.getLong(1))
								exists = true;
						}
					}
					if (!exists) {
						// set name of album
						String nameAlbum = cursorVideo.getString(0);
						album.setNameAlbum(PicZ_Util.checkAndReturnNameCamera(PicZ_ActivityGalleryForResult.this, nameAlbum));
						// set id
						album.setIdAlbum(cursorVideo.getLong(1));
						
						// get all media of this album
						album.setMediaOfAlbum(mDbProvider.getMediaOfAlbumVideo(album.getIdAlbum()));
						// set number of item in album
						if (bCount)
							album.setNumberMedia(mDbProvider.numberPhoto(album.getIdAlbum()) + mDbProvider.numberVideo(album.getIdAlbum()));
						else
							album.setNumberMedia(mDbProvider.numberVideo(album.getIdAlbum()));
						
						publishProgress(album);
					}
				}
			}
			try {
				mDbProvider.tryClose(cursorVideo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Only the photo query runs, with counting turned on, so each album's count is photos plus
		 * videos.
		 */
		@Override
		protected PicZ_ModelAlbum doInBackground(Void... params) {
			// load all album photos, include option get all medias
			loadAllAlbumPhotos(true);

			return null;
		}
	}

	/**
	 * Creates a 50dp Facebook banner inside the layout_ads container and starts loading it;
	 * onDestroy releases it.
	 */
	protected void initAds(){
		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.layout_ads);
		adView = new AdView(this, getResources().getString(R.string.fb_banner_inside), AdSize.BANNER_HEIGHT_50);
		adViewContainer.addView(adView);
		adView.loadAd();
	}
	
	/**
	 * Created in initAds and destroyed and cleared in onDestroy.
	 */
	private AdView adView = null;
	@Override
	public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
		if (IS_MOVE_ALBUM) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.move_media));
			// The confirmation message is filled in with the name of the album that was tapped.
			builder.setMessage(String.format(getString(R.string.do_you_want_move_media_to), mAlbumAdapter.getItem(position).getNameAlbum()));
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {	
					Intent intent = new Intent();
					// The chosen album goes back as a parcelable under key_album_hidden, and the
					// caller reads it in its own onActivityResult.
					intent.putExtra("key_album_hidden", mAlbumAdapter.getItem(position));
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, int which) {
					// Cancel does nothing more, and the dialog closes itself.
					return;
				}
			});
			builder.show();
		} else {
			Intent intent = new Intent(this, PicZ_ActivityAlbumViewForResult.class);
			// The album view receives the tapped album's id and model together with the hidden
			// album's id and name.
			intent.putExtra("key_request_arr_media_to_hide", mAlbumAdapter.getItemId(position));
			intent.putExtra("key_album_stock", mAlbumAdapter.getItem(position));
			intent.putExtra("key_id_album_hidden", idAlbumHidden);
			intent.putExtra("key_name_album_hidden", nameAlbumHidden);
			startActivityForResult(intent, 3);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (view.getId()) {
			case R.id.gridAlbum :
				// Tells the adapter whether the grid is flinging, then redraws it with that state.
				if (scrollState == SCROLL_STATE_FLING) {
					mAlbumAdapter.setScroolState(true);
				} else
					mAlbumAdapter.setScroolState(false);
				mAlbumAdapter.notifyDataSetChanged();
				break;
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Up navigation closes the screen with the back-slide animation; the item is still
			// passed to super.
			case android.R.id.home :
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default :
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	/*
	 * Show lock screen if needed
	 */
	private void showLockerIfNotUnlocked(boolean relock) {
        // The intent flag counts as unlocked, and so does an empty stored password, so no lock
        // screen is shown without a password.
        boolean unlocked = getIntent().getBooleanExtra(EXTRA_UNLOCKED, false);
        boolean isPasswordEmpty = new PrefUtils(this).isCurrentPasswordEmpty();

        if (isPasswordEmpty) {
            unlocked = true;
        }
        if (!unlocked) {
        	AppLockMainSer.showCompare(this, getPackageName());
            
        }
        // Writes !relock back into the intent; with relock true it stores false, so the next check
        // shows the lock again.
        getIntent().putExtra(EXTRA_UNLOCKED, !relock);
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
	        // The lock is checked only after a pause, and only when the database's protect value
	        // differs from this fixed constant.
	        if (IS_START_PASSWORD && !"9clakzw6eyowrruobmrn530rqkc24w".equals(mDbHelper.getValueProtect())) {
	        	showLockerIfNotUnlocked(true); 
	        }
        }
    }

    @Override
	protected void onDestroy() {
		// Releases the banner that initAds created before the activity goes away.
		adView.destroy();
		adView = null;
		super.onDestroy();
	}
}

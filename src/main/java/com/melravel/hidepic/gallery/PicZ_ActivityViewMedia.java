/*
 * Full-screen viewer that pages through a list of media passed in the launching intent, with a
 * thumbnail strip kept in step with the pager. Each page scroll makes the current item the
 * one-element selection that the hide, unhide and delete menu actions pass to background tasks.
 * When a task completes, the activity removes those items from the shared list, refreshes both
 * adapters, sends broadcasts about the change and finishes once the list is empty. It also runs a
 * timed slide show, sets the current image as wallpaper, hands capture to a camera helper, shows a
 * banner ad and, on a resume after a pause, may show the app lock screen.
 */
package com.melravel.hidepic.gallery;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.melravel.hidepic.gallery.adapter.PicZ_GalleryAdapter;
import com.melravel.hidepic.gallery.adapter.PicZ_ViewMediaAdapter;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.interfaces.PicZ_MInterface;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.preference.PicZ_IntPref;
import com.melravel.hidepic.gallery.util.PicZ_BitmapUtils;
import com.melravel.hidepic.gallery.util.PicZ_Camera_Gallery;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.gallery.util.PicZ_StorageInfo;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepic.gallery.view.PicZ_CenterLayout;
import com.melravel.hidepic.lock.lock.AppLockMainSer;
import com.melravel.hidepic.lock.utilmain.PrefUtils;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.HackyViewPager;
import uk.co.senab.photoview.PhotoView;

/**
 * The activity is its own page-change listener for the pager and its own item-click listener for
 * the thumbnail strip, so each control moves the other.
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class PicZ_ActivityViewMedia extends Activity implements
		ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {

	/**
	 * Intent extra key that showLockerIfNotUnlocked reads to decide whether to show the lock
	 * screen, and then rewrites.
	 */
	public static final String EXTRA_UNLOCKED = "com.switchpro.chatapplock.unlocked";
	/**
	 * arrMedias is the list received from the intent and is shared with both adapters, so removing
	 * items from it changes what they show. arrMediasSelected is replaced on every page scroll
	 * with the current item and is what the menu actions process.
	 */
	private ArrayList<PicZ_ModelMedia> arrMedias, arrMediasSelected = new ArrayList<PicZ_ModelMedia>();
	private ActionBar mActionBar;
	private WallpaperManager mWallpaperManager;
    private PicZ_StorageHelper mStorageHelper;
	private int navigationSelected;
    private PicZ_Camera_Gallery camera;
	private Gallery mGallery;
    private boolean isPublic;
	private PicZ_GalleryAdapter mGalleryAdapter;
	private PicZ_ViewMediaAdapter mViewPhotoAdapter;
	private HackyViewPager mViewPager;
    private PicZ_DbHelper mDbHelper;
	/**
	 * Stays false until the first onPause, so the lock check in onResume is skipped on the first
	 * resume after creation.
	 */
	private boolean IS_START_PASSWORD = false;
	private Timer mTimer = new Timer();
    /**
     * total is the current file's size in megabytes, set in onPageScrolled. totalmem is the free
     * space that the hide action compares against it.
     */
    double total, totalmem;
	/**
	 * Index of the next item the slide show will display. The value -1, or any value at or past
	 * the list end, makes the slide show runnable cancel the timer.
	 */
	private int position = -1;

	private void sendBoardcastNameAlbumHidden(String name) {
		Intent intentName = new Intent();
		intentName.setAction("action_send_name_album_to_hidden");
		intentName.putExtra("key_name_album_hidden", name);
		sendBroadcast(intentName);
	}
	
	private void sendBoardcastNameAlbumStock(long idAlbum) {
		Intent intentName = new Intent();
		intentName.setAction("action_send_id_album_to_stock");
		intentName.putExtra("key_id_album_stock", idAlbum);
		sendBroadcast(intentName);
	}
	
    /**
     * Launches a crop activity for the image at path with request code 19, and onActivityResult
     * applies the returned bitmap. If no activity handles the crop action, it shows a toast
     * instead.
     */
    @SuppressLint("NewApi")
	private void setWallpaper(String path) {
        Intent cropWallpaperIntent = new Intent("com.android.camera.action.CROP");
        cropWallpaperIntent.setDataAndType(Uri.parse("file://" + path), "image/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropWallpaperIntent, 0);

        int size = list.size();
        if (size == 0) {
            Toast.makeText(getApplicationContext(), getString(R.string.can_not_set_wallpaper), Toast.LENGTH_LONG)
                    .show();
        } else {
            cropWallpaperIntent.putExtra("outputX", mWallpaperManager.getDesiredMinimumHeight());
            cropWallpaperIntent.putExtra("outputY", mWallpaperManager.getDesiredMinimumWidth());
            cropWallpaperIntent.putExtra("aspectX", 1);
            cropWallpaperIntent.putExtra("aspectY", 1);
            cropWallpaperIntent.putExtra("scale", true);
            cropWallpaperIntent.putExtra("return-data", true);

            if (size >= 1) {
                Intent grantUriIntent = new Intent(cropWallpaperIntent);
                ResolveInfo res = list.get(0);
                grantUriIntent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                // The request code must match case 19 in onActivityResult, which reads the "data"
                // extra from the result.
                startActivityForResult(cropWallpaperIntent, 19);
            }
        }
	}
	
	/**
	 * Sends the pager's current index. Callers invoke it before removing items, so the index still
	 * refers to the item that was just processed.
	 */
	private void sendBroastcastArrMedia() {
		Intent intentArrMedia = new Intent();
		intentArrMedia.setAction("action_send_position_hide_delete");
		intentArrMedia.putExtra("key_send_position_hide_delete", mViewPager.getCurrentItem());
		sendBroadcast(intentArrMedia);
	}
	
	/**
	 * Slide show: a Timer fires on its own thread and posts to a Handler built on the UI thread,
	 * so setCurrentItem always runs on the UI thread.
	 */
	private void startSlideShow() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final Handler handler = new Handler();
		final Runnable update = new Runnable() {
			public void run() {
				// Example: starting at position 2 with 4 items, ticks display 2 and then 3, and
				// the third tick sees position 4 and cancels the timer.
				if (position != -1 && position < arrMedias.size()) {
					mViewPager.setCurrentItem(position++, false);
				} else {
					mTimer.cancel();
				}
			}
		};
		// The stored speed is in seconds, so the default of 4 gives a 4000 ms period, and the
		// first tick comes after 1000 ms.
		int delayTime = PicZ_IntPref.getPreference(getApplicationContext(),
				"slideShowSpeed", 4) * 1000;
		// A cancelled Timer cannot schedule new tasks, so the old one is stopped and replaced. The
		// new Timer is then handed to the adapter.
		mTimer.cancel();
		mTimer = new Timer();
		mTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handler.post(update);
			}
		}, 1000, delayTime);
		mActionBar.hide();
		mGallery.setVisibility(View.GONE);
		mViewPhotoAdapter.setShowGallery(false);
		mViewPhotoAdapter.setTimer(mTimer);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Codes 4 and 11 pass 1 and 2 respectively to the camera helper, which records the
		// captured file against the current navigation.
		switch (reqCode) {
		case 4:
			if(resCode == Activity.RESULT_OK) {
				if(camera != null) {
					camera.resultCamera(mDbHelper, navigationSelected, 1);
				}
			}
			break;

		case 11:
			if(resCode == Activity.RESULT_OK) {
				if(camera != null) {
					camera.resultCamera(mDbHelper, navigationSelected, 2);
				}
			}
			break;
				
		// Result of the crop started by setWallpaper. The cropped bitmap comes back in the "data"
		// extra and is set directly as the wallpaper.
		case 19:
			if (resCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					try {
						mWallpaperManager.setBitmap(photo);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Toast.makeText(getApplicationContext(), getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.set_wallpaper_failed), Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		int size;
		
		// Landscape and portrait only compute a thumbnail size. The nested branch runs for any
		// other defined orientation: it resets the strip size and refits the video.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			size = display.getWidth() / 7;
		} else {
			if (config.orientation != Configuration.ORIENTATION_PORTRAIT) {
				if (config.orientation != Configuration.ORIENTATION_UNDEFINED) {
					mGalleryAdapter.setSizeGallery(0);
					mGalleryAdapter.notifyDataSetChanged();
					VideoView vv = mViewPhotoAdapter.mVideoView;
					if (vv != null) {
						int videoWidth = vv.getWidth();
						int videoHeight = vv.getHeight();
						// Fits the video inside the screen while keeping its aspect ratio. For
						// example, a 1280x720 view (about 1.78) on a 1080x1920 screen (0.5625) is
						// wider than the screen, so it becomes 1080 wide and 1080/1.78, about 607,
						// high.
						float videoProportion = (float) videoWidth / (float) videoHeight;
						int screenWidth = display.getWidth();
						int screenHeight = display.getHeight();
						float screenProportion = (float) screenWidth / (float) screenHeight;
						ActionBar.LayoutParams lp = (ActionBar.LayoutParams) vv.getLayoutParams();
						if (videoProportion > screenProportion) {
							lp.width = screenWidth;
							lp.height = (int) ((float) screenWidth / videoProportion);
						} else {
							lp.width = (int) (videoProportion * (float) screenHeight);
							lp.height = screenHeight;
						}
						vv.setLayoutParams(lp);
					}
				} else {
					size = display.getWidth() / 4;
				}
			}
			size = display.getWidth() / 4;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features and flags must be set before setContentView, or the call throws.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media_view);

        mStorageHelper = new PicZ_StorageHelper();
		mGallery = (Gallery) findViewById(R.id.gallery);
		mActionBar = getActionBar();
		mActionBar.setDisplayHomeAsUpEnabled(true);
		mActionBar.hide();
		mWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        initAds();

        // Without writable external storage, the pager, adapters and media list are never set up.
        if(mStorageHelper.isExternalStorageAvailableAndWriteable()) {
            mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());
            Intent intent = getIntent();
    		if (intent.getExtras() != null) {
    			isPublic = intent.getExtras().getBoolean("key_is_public");
    			navigationSelected = intent.getExtras().getInt("key_navigation_selected");
    			arrMedias = intent.getParcelableArrayListExtra("key_arr_media");
    			// Index of the media item to open first. It also seeds the slide show's next
    			// index.
    			position = intent.getExtras().getInt("key_position_arr_media");

                mViewPager = (HackyViewPager) findViewById(R.id.pager);
                mViewPager.setOnPageChangeListener(this);
                
                mGalleryAdapter = new PicZ_GalleryAdapter(this, mGallery, arrMedias, isPublic);
                
                mGallery.setAdapter(mGalleryAdapter);
                mGallery.setOnItemClickListener(this);
                mViewPhotoAdapter = new PicZ_ViewMediaAdapter(this, arrMedias, mGallery, isPublic, mActionBar, mTimer);
                mViewPager.setAdapter(mViewPhotoAdapter);
                mViewPager.setCurrentItem(position);
                mViewPager.setOffscreenPageLimit(0);
                mGallery.setSelection(position);

                // Only the presence of the key matters, not its value. An empty list skips the
                // slide show.
                if (intent.hasExtra("key_slide_show")) {
                    if(arrMedias.size() != 0)
                        startSlideShow();
                }
    		}
        }
	}
	
    /**
     * Creates the banner view and adds it to the ad container. The adView field it sets is
     * destroyed in onDestroy.
     */
    protected void initAds() {
        LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.layout_ads);
        adView = new AdView(this, getResources().getString(R.string.fb_banner_inside), AdSize.BANNER_HEIGHT_50);
        adViewContainer.addView(adView);
        adView.loadAd();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// Public media gets the stock menu, and hidden media gets the hidden-items menu.
		if (isPublic) {
			inflater.inflate(R.menu.menu_media_view_stock, menu);
		} else {
			inflater.inflate(R.menu.menu_media_view_hidden, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	@SuppressLint("NewApi")
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		mViewPager.setCurrentItem(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a slide-out animation. The event is still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
		else if (id == R.id.menu_unhide) {
			// Unhide completion: it reads the selection for the toast count and the album id
			// before clearing it, then removes the items from the shared list and refreshes both
			// adapters.
			PicZ_MInterface.onTask onTask = new PicZ_MInterface.onTask() {
				@Override
				public void onTaskComplete(Object obj) {
					PicZ_Config.showToastShort(getApplicationContext(), 
							String.format(getString(R.string.toast_unhide), arrMediasSelected.size()));
					sendBroastcastArrMedia();
					if(arrMediasSelected != null && arrMediasSelected.size() > 0) {
						sendBoardcastNameAlbumStock(arrMediasSelected.get(0).idAlbum);
					}
					arrMedias.removeAll(arrMediasSelected);
					arrMediasSelected.clear();
					mViewPhotoAdapter.notifyDataSetChanged();
					mGalleryAdapter.notifyDataSetChanged();	
					if(arrMedias.size() == 0) {
						finish();
					}
				}
			};
			
			// The selection holds the single item added by the most recent onPageScrolled.
			new PicZ_Util.UnHideMedia(this, arrMediasSelected, null, -1, true, onTask).execute();
		}
		else if (id == R.id.menu_delete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.do_you_want_delete));
			builder.setPositiveButton((getString(R.string.ok)), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Public items and hidden items are deleted by different tasks, but their
					// completion handling is the same.
					if (isPublic) {
						PicZ_MInterface.onTask onTask = new PicZ_MInterface.onTask() {
							@Override
							public void onTaskComplete(Object obj) {
								PicZ_Config.showToastShort(getApplicationContext(), 
										String.format(getString(R.string.toast_delete), arrMediasSelected.size()));
								sendBroastcastArrMedia();
								arrMedias.removeAll(arrMediasSelected);
								arrMediasSelected.clear();
								mViewPhotoAdapter.notifyDataSetChanged();
								mGalleryAdapter.notifyDataSetChanged();
								if(arrMedias.size() == 0) {
									finish();
								}
							}
						};
						
						new PicZ_Util.DeleteMediaStock(PicZ_ActivityViewMedia.this, arrMediasSelected, null, -1, true, onTask).execute();
					}
					else {
						PicZ_MInterface.onTask onTask = new PicZ_MInterface.onTask() {
							@Override
							public void onTaskComplete(Object obj) {
								PicZ_Config.showToastShort(getApplicationContext(), 
										String.format(getString(R.string.toast_delete), arrMediasSelected.size()));
								sendBroastcastArrMedia();
								arrMedias.removeAll(arrMediasSelected);
								arrMediasSelected.clear();
								mViewPhotoAdapter.notifyDataSetChanged();
								mGalleryAdapter.notifyDataSetChanged();
								if(arrMedias.size() == 0) {
									finish();
								}
							}
						};
						
						new PicZ_Util.DeleteMediaHidden(PicZ_ActivityViewMedia.this, arrMediasSelected, null, -1, true, onTask).execute();
					}
				}
			});
			builder.setNegativeButton(getString(R.string.cancel), null);
			AlertDialog alert = builder.create();
			alert.show();
		}
		else if (id == R.id.menu_hide) {
			// Hiding needs free space at least as large as the current file (total, in MB). total
			// is reset to 0 once the check passes.
			totalmem = PicZ_StorageInfo.getavailbaleSpace();
			if(totalmem >= total) {
				total = 0;
				PicZ_MInterface.onTask onTask = new PicZ_MInterface.onTask() {
					@Override
					public void onTaskComplete(Object obj) {
						PicZ_Config.showToastShort(getApplicationContext(), String.format(getString(R.string.toast_hide),
								arrMediasSelected.size()));
						sendBroastcastArrMedia();
						if(arrMediasSelected != null && arrMediasSelected.size() > 0) {
							sendBoardcastNameAlbumHidden(arrMediasSelected.get(0).getNameAlbum());
						}
						arrMedias.removeAll(arrMediasSelected);
						arrMediasSelected.clear();
						mViewPhotoAdapter.notifyDataSetChanged();
						mGalleryAdapter.notifyDataSetChanged();
						if(arrMedias.size() == 0) {
							finish();
						}
					}
				};
				
				new PicZ_Util.HiddenMedia(this, arrMediasSelected, null, -1, true, onTask).execute();
			} else {
				Toast.makeText(getBaseContext(), R.string.please_check_insert_storage,
						Toast.LENGTH_LONG).show();
			}
		}
		else if (id == R.id.menu_camera) {
            camera = new PicZ_Camera_Gallery(this);
            camera.startCamera(camera.getPathHiddenCam());
		}
		else if (id == R.id.menu_record) {
            camera = new PicZ_Camera_Gallery(this);
            camera.startRecord(camera.getPathHiddenCam());
		}
			
		// This is a separate if chain, but the item ids are distinct, so each selection matches at
		// most one branch.
		if (id == R.id.menu_slide) {
			if(arrMedias != null && arrMedias.size() != 0)
				startSlideShow();
			else
				Toast.makeText(getApplicationContext(), "No Data To Slide Show", Toast.LENGTH_LONG).show();
		}
		else if (id == R.id.menu_set_as && arrMedias != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The current pager index picks the model. The video-extension check always uses the
			// stock path, while the file used for the wallpaper depends on isPublic.
			PicZ_ModelMedia model = arrMedias.get(mViewPager.getCurrentItem());
			String path = model.getPathMediaStock();
			if (model != null) {
				if (!path.contains(".mp4")
						&& !path.contains(".3gp")
						&& !path.contains(".mkv")
						&& !path.contains(".webm")
						&& !path.contains(".mov"))
				{
					if (isPublic) {
						// The display size is passed so that decoding can scale the image to the
						// screen.
						new SetWallpaper(model.getPathMediaStock(), display.getWidth(), display.getHeight()).execute();
					}
					else {
						new SetWallpaper(model.getPathMediaHidden(), display.getWidth(), display.getHeight()).execute();
					}
				}
				else {
					Toast.makeText(getApplicationContext(), getString(R.string.not_support_video), Toast.LENGTH_LONG).show();
				}
			}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Background task that decodes an image scaled to the screen and installs it as the wallpaper.
	 * A progress dialog stays up from onPreExecute until onPostExecute.
	 */
	private class SetWallpaper extends AsyncTask<Void, Void, Void> {

		private String mPath;
		private int mHeight, mWidth;
		/**
		 * Built when the task is constructed, which happens in onOptionsItemSelected on the UI
		 * thread.
		 */
		private ProgressDialog mProgressDialog = new ProgressDialog(PicZ_ActivityViewMedia.this);
		private boolean isSuccess = false;
		
		/**
		 * The arguments arrive as width then height and are stored in separate fields.
		 */
		public SetWallpaper (String path, int w, int h) {
			this.mPath = path;
			this.mHeight = h;
			this.mWidth = w;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isSuccess) {
				Toast.makeText(getApplicationContext(), getString(R.string.set_wallpaper_success), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.set_wallpaper_failed), Toast.LENGTH_LONG).show();
			}
			mProgressDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog.setMessage(getString(R.string.setup_wallpaper));
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			Bitmap bp = PicZ_BitmapUtils.decodeFile(mPath, mWidth, mHeight, false);
			try {
				mWallpaperManager.setBitmap(bp);
				// Set only after setBitmap returns without an IOException, so any failure leads to
				// the "failed" toast.
				isSuccess = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Runs on every scroll step. It rebuilds the selection as the current item, so the menu
	 * actions always apply to the visible page.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		arrMediasSelected = new ArrayList<PicZ_ModelMedia>();
		if(arrMedias != null) {
			if(position < arrMedias.size()) {
				arrMediasSelected.add(arrMedias.get(mViewPager.getCurrentItem()));
				String path = arrMedias.get(mViewPager.getCurrentItem()).pathMediaStock.toString();
		        File file = new File(path);
		        // Converts bytes to megabytes. For example, 5,242,880 bytes gives 5.0.
		        total = file.length() / 1024.0 / 1024.0;
			}
			// The title is 1-based. For example, position 2 in a list of 10 shows "3/10".
			mActionBar.setTitle((position + 1) + "/" + arrMedias.size());
			
			VideoView videoView = mViewPhotoAdapter.mVideoView;
			PicZ_CenterLayout videoIcon = mViewPhotoAdapter.mCenterLayout;
			ImageView bgVideo = mViewPhotoAdapter.mImageViewPlay;
			PhotoView photoView = mViewPhotoAdapter.mPhotoView;

			// Stops any playing video and restores the play overlay and photo views, so the page
			// that scrolls away does not keep playing.
			if (videoView != null) {
				if (videoView.isPlaying())
					videoView.stopPlayback();
			}
			if (videoIcon != null) {
				videoIcon.setVisibility(View.GONE);
			}
			if (bgVideo != null) {
				bgVideo.setVisibility(View.VISIBLE);
			}
			if (photoView != null) {
				photoView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the thumbnail strip on the same item as the pager. onItemClick does the reverse.
		mGallery.setSelection(mViewPager.getCurrentItem());
	}
	
    private AdView adView;
	// Shows the app lock screen unless the intent marks this activity as unlocked
	private void showLockerIfNotUnlocked(boolean relock) {
		boolean unlocked = getIntent().getBooleanExtra(EXTRA_UNLOCKED, false);
		// With no saved password, the screen is treated as unlocked and no lock screen is shown.
		if (new PrefUtils(this).isCurrentPasswordEmpty()) {
			unlocked = true;
		}
		if (!unlocked) {
			AppLockMainSer.showCompare(this, getPackageName());
		}
		// Stores !relock for the next check, so a call with relock true leaves the intent marked
		// as locked.
		getIntent().putExtra(EXTRA_UNLOCKED, !relock);
	}

	AdView localAdView;
	@Override
	public void onPause() {
		super.onPause();
		// Marks that the activity has left the foreground, which enables the lock check on the
		// next resume.
		IS_START_PASSWORD = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
        if(mStorageHelper.isExternalStorageAvailableAndWriteable()) {
            if(mDbHelper == null) {
                mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());
            }
            if (IS_START_PASSWORD) {
            	// The lock screen is skipped only when the stored protection value equals this
            	// fixed string.
            	if (!"9cfefed8fbdfkdjfdkke332efek34r".equals(mDbHelper.getValueProtect())) {
        			showLockerIfNotUnlocked(true);
        		}
            }
        }
	}
	
	@Override
    protected void onDestroy() {
		// Stops slide show ticks so that no more updates are posted after destruction.
		mTimer.cancel();
		adView.destroy();  
		adView = null;
        super.onDestroy();
    }
}

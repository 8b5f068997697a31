/*
 * Lists every entry of the external-storage folder Pictures/.GalleryHideIntruder, creating the
 * folder if it is missing, and shows them in a grid through VideoViewAdapter. Each entry becomes a
 * VideoItem carrying its path, a 100x100 decoded thumbnail and a title cut from the path. Tapping
 * a cell offers Play, which opens Hidden_Pic_View with the path, or Delete, which after
 * confirmation deletes the file, removes it from the list and notifies the adapter. The adapter
 * holds the same list object as the activity, so removals show once notifyDataSetChanged runs. A
 * banner ad is added to layout_ads, and Back returns to MainAppLockActivity without a password.
 */
package com.melravel.hidepic.lock.ui;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.util.PicZ_BitmapUtils;
import com.melravel.hidepic.lock.lock.AppLockMainSer;
import com.melravel.hidepic.lock.utilmain.PrefUtils;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.util.ArrayList;

public class VideoViewActivity extends Activity {

	GridView listview;
	Button refreshbtn;
	ImageView display;
	ActionBar bar;
	
	private boolean IS_START_PASSWORD = false;
	private PicZ_DbHelper mDbHelper;
	String path;
	String str3;
	String real_Path;
	int deleteposition;
	ArrayList<VideoItem> list;
	VideoItem item;
	Context context;
	LayoutInflater inflater;
	VideoViewAdapter videoAdapter;
	File currentDirectory = new File("/");
	String str4;
	boolean addedNewVideo = true;
	
	private AdView adView;

	public static final String EXTRA_UNLOCKED = "com.proapps.pichide.unlocked";

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.video_view_list);

		listview = (GridView) findViewById(R.id.listView);

		display = (ImageView) findViewById(R.id.display);

		bar = getActionBar();
		bar.setTitle(R.string.HiddenPic);
		
		// addedNewVideo starts true on every new instance, so the scan runs once per onCreate;
		// runOnUiThread called from the UI thread runs the block at once, so the list is filled
		// before initAds.
		if (addedNewVideo) {
			addedNewVideo = false;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					GetAllDownloadedVideos();
					// The adapter is built on the field list rather than the parameter; here both
					// are the same object.
					addVideoList(list);
				}
			});
		}
		initAds();
	}
	
	protected void initAds(){
		RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.layout_ads);
		// Creates a 50dp banner using the placement id from the fb_banner_inside string resource.
		adView = new AdView(this, getResources().getString(R.string.fb_banner_inside), AdSize.BANNER_HEIGHT_50);
		adViewContainer.addView(adView);
		// Request an ad
		adView.loadAd();
	}
	
	public void addVideoList(ArrayList<VideoItem> videoList) {

		videoAdapter = new VideoViewAdapter(VideoViewActivity.this, list);
		listview.setAdapter(videoAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The tapped position is kept in a field because the delete confirmation reads it
				// later, while Play uses the captured position.
				deleteposition = position;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						VideoViewActivity.this);
				builder.setTitle(getResources().getString(R.string.chooseoption));
				builder.setIcon(R.drawable.ic_launcher);

				ArrayAdapter<String> optionsAdapter = new ArrayAdapter<String>(
						VideoViewActivity.this,
						android.R.layout.select_dialog_item);

				optionsAdapter.add(getResources().getString(R.string.Play));

				optionsAdapter.add(getResources().getString(R.string.delete));

				builder.setAdapter(optionsAdapter,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// which is the option's index in optionsAdapter, so 0 is Play and
								// 1 is Delete, matching the order they were added.
								if (which == 0) {
									String path = list.get(position).getLocalPath();
									Intent viewIntent = new Intent(
											VideoViewActivity.this,
											Hidden_Pic_View.class);
									// The viewer has to read the path under this same extra key.
									viewIntent.putExtra("prajeet", path);
									startActivity(viewIntent);
								}

								if (which == 1) {
									final AlertDialog alertDialog = new AlertDialog.Builder(
											VideoViewActivity.this).create();
									alertDialog.setTitle(getResources().getString(R.string.confirm_label));
									alertDialog.setMessage(getResources().getString(R.string.delete_message));
									alertDialog.setButton(getResources().getString(R.string.ok_1 ),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													File file = new File(list.get(deleteposition).getLocalPath()); 
													file.delete();
													// The item is removed from the shared list before
													// notifyDataSetChanged, so the grid drops the cell.
													list.remove(deleteposition); 
													// Above API 18 a scan of the single file is
													// requested; older versions get an
													// ACTION_MEDIA_MOUNTED broadcast for the file's URI
													// instead.
													if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
												        Uri contentUri = Uri.fromFile(file);
												        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
												        sendBroadcast(mediaScanIntent);
												    }
												    else {
												        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file)));
												    }
													videoAdapter.notifyDataSetChanged();
												}
											});
									alertDialog.setButton2(getResources().getString(R.string.Cancel),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													alertDialog.dismiss();
												}
											});
									alertDialog.show();
								}
							}
						});
				builder.show();

			}

		});

	}

	public void GetAllDownloadedVideos() {
		// Clearing instead of replacing keeps any adapter that already holds this list pointing at
		// the current contents.
		if (list == null) {
			list = new ArrayList<VideoItem>();
		} else {
			list.clear();
		}

		browseToRoot();
	}

	private void browseToRoot() {
		String path_to_Folder = Environment.getExternalStorageDirectory()
				.getPath();
		String folder_name = "Pictures";
		real_Path = path_to_Folder + "/" + folder_name + "/"
				+ ".GalleryHideIntruder";
		// folderPath is real_Path after File normalisation, e.g. any trailing separator is
		// dropped.
		String folderPath = String.valueOf(new File(real_Path));
		browseTo(new File(folderPath));
	}

	private void browseTo(final File aDirectory) {

		// Creating the folder on first run means an empty folder, not a missing one, is what later
		// gives an empty grid.
		if (aDirectory.exists() == false) {
			aDirectory.mkdirs();
		}
		if (aDirectory.isDirectory()) {
			this.currentDirectory = aDirectory;
			File[] fileList = aDirectory.listFiles();
			// listFiles returns null if the listing fails and an empty array for an empty folder;
			// in both cases nothing is added.
			if (fileList != null && fileList.length != 0) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The extra 1 skips the separator after the folder path, so the title starts at
				// the file name.
				int folder_length = currentDirectory.getAbsolutePath().length();
				folder_length = folder_length + 1;

				for (File dFile : fileList) {
					VideoItem item = new VideoItem();

					// title is the file name without its directory and 4-char extension
					int c = dFile.getAbsolutePath().length();
					c = c - 4;
					// For a folder path of length 40 and the file clip.mp4, the substring runs
					// from 41 to the full length minus 4, giving clip; a name shorter than four
					// characters puts the end before the start and substring throws.
					item.setTitle(dFile.getAbsolutePath().substring(
							folder_length, c));
					String localPath = dFile.getAbsolutePath();
					item.setLocalPath(localPath);
					Bitmap thumbnail = PicZ_BitmapUtils.decodeFile(
							dFile.getAbsolutePath(), 100, 100, false);
					// Each list entry is built from the path, a true flag, the thumbnail and the
					// same title.
					list.add(new VideoItem(dFile.getAbsolutePath(), true,
							thumbnail, dFile.getAbsolutePath().substring(
									folder_length, c)));

				}

			}
		}
	}

	/**
	 * Adds one VideoItem per file with a title and path but no thumbnail, taking titles relative
	 * to the folder browseTo last set as currentDirectory.
	 */
	public void fill(File[] fileList) {
		if (fileList != null && fileList.length != 0) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			int folder_length = currentDirectory.getAbsolutePath().length();
			folder_length = folder_length + 1;

			for (File dFile : fileList) {
				VideoItem item = new VideoItem();

				int c = dFile.getAbsolutePath().length();
				c = c - 4;
				item.setTitle(dFile.getAbsolutePath().substring(folder_length,
						c));

				String localPath = dFile.getAbsolutePath();
				item.setLocalPath(localPath);

				list.add(item);
			}
		}
	}


	/**
	 * Counts as unlocked if the intent carries EXTRA_UNLOCKED as true or no password is stored,
	 * and otherwise asks AppLockMainSer to show its compare screen. It then writes !relock back
	 * into the intent, so relock=true makes the next call check again.
	 */
	private void showLockerIfNotUnlocked(boolean relock) {
		boolean unlocked = getIntent()
				.getBooleanExtra(EXTRA_UNLOCKED, false);
		final PrefUtils prefUtils = new PrefUtils(this);
		if (prefUtils.isCurrentPasswordEmpty()) {
			unlocked = true;
		}

		if (!unlocked) {
			AppLockMainSer.showCompare(this, this.getPackageName());
		}
		getIntent().putExtra(EXTRA_UNLOCKED, !relock);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		// Finishes first, then opens the main screen without asking for the password and applies
		// the slide-in animation.
		finish();
		MainAppLockActivity.showWithoutPassword(VideoViewActivity.this);
		overridePendingTransition(R.anim.push_right_in, R.anim.fadein);
	}
	
	@Override
	public void onDestroy() {
		// adView is created in initAds during onCreate, so it exists here and is released before
		// the activity is torn down.
		adView.destroy();
		adView = null;
	    super.onDestroy();
	}

}

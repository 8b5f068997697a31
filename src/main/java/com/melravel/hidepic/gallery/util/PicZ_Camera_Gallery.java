/*
 * Captures a photo or video through the system camera app and then files it into the app's
 * hidden-camera album. A start method builds a timestamped file name and sets CurrentFile and
 * CurrentUri through setsFilePath. It then records the media store display names in GalleryList
 * and launches the capture intent. After the capture returns, resultCamera runs the matching
 * delete task, renames the captured file with a type suffix, finds or creates the album row,
 * inserts the media row, broadcasts the album and opens the album view. A start call must come
 * before resultCamera on an instance whose GalleryList and namePhoto have not since been reset.
 */
package com.melravel.hidepic.gallery.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.melravel.hidepic.gallery.PicZ_ActivityAlbumView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.lock.schema.CameraTrackingOperations;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

@TargetApi(8)
public class PicZ_Camera_Gallery {

	/**
	 * Static, so all instances share it; each constructor call replaces it with an empty list, and
	 * the Fill methods clear and refill it.
	 */
	private static ArrayList GalleryList;
	public static PicZ_Camera_Gallery mCamera;
	private Activity activity;
	/**
	 * Static: holds the name set by the latest start call or setNamePhoto, which resultCamera
	 * reads through getNamePhoto.
	 */
	public static String namePhoto = null;
	Cursor cursor;	
	private ContentResolver contentResolver;
	private String pathHiddenCam;
	
	/**
	 * Capture target written by setsFilePath; resultCamera and the delete tasks read it, so a
	 * start call or setCurrentFile must run first.
	 */
	public File CurrentFile = null;
	public Uri CurrentUri = null;
	private PicZ_DbProvider mDbProvider;

	/**
	 * Set by the delete tasks when they copy one file's bytes into another.
	 */
	FileChannel filechannel;
	File file;
	FileChannel filechannel1;
	Iterator iterator;

	/**
	 * Parses the "storage" preference as an int, with "1" as the default, so a non-numeric stored
	 * value throws NumberFormatException here. The hidden-camera folder is created when it is
	 * missing.
	 */
	public PicZ_Camera_Gallery(Activity activity) {
		this.activity = activity;
		mDbProvider = PicZ_DbProvider.getinstance(activity);
		GalleryList = new ArrayList();
		contentResolver = activity.getContentResolver();
		
		File pathHidden = new File(PicZ_Util.getPathInternal12(activity, Integer.parseInt(PicZ_StringPref.getPreference(activity, "storage", "1"))), activity.getString(R.string.hidden_camera));
		pathHiddenCam = pathHidden.getAbsolutePath();
		if (!pathHidden.exists()) {
			pathHidden.mkdirs();
		}
	}

	/**
	 * Builds a fresh instance on every call and stores it in mCamera, which also empties the
	 * shared GalleryList.
	 */
	public static PicZ_Camera_Gallery getInstance(Activity activity) {
		try {
			mCamera = new PicZ_Camera_Gallery(activity);
			return mCamera;
		} catch (Throwable e) {
			throw e;
		}
	}
	
	/**
	 * Receivers registered for this action string get the album model under "key_album_hidden".
	 */
	private void sendBroadcastAlbumHiddenCam(PicZ_ModelAlbum album) {
		Intent intent = new Intent();
		intent.setAction("action_add_album_hidden_camera");
		intent.putExtra("key_album_hidden", album);
		activity.sendBroadcast(intent);
		
	}
	
	/**
	 * Queries only DISPLAY_NAME for every external image, with no filter or sort order, and adds
	 * the names in cursor order, duplicates included. If the cursor is null or empty, the list
	 * stays empty.
	 */
	public void FillPhotoList() {
		GalleryList.clear();
		String[] projection = new String[1];
		projection[0] = MediaStore.MediaColumns.DISPLAY_NAME;
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor names=null;
		if (uri != null)
			names = this.contentResolver.query(uri, projection,
					null, null, null);
		if ((names != null) && (names.moveToFirst())) {
			do {			
				GalleryList.add(names.getString(0));
			} while (names.moveToNext());
			
		}
	}


	/**
	 * Same as FillPhotoList, but against the external video table.
	 */
	public void FillVideosList() {
		GalleryList.clear();
		String[] projection = new String[1];
		projection[0] = MediaStore.MediaColumns.DISPLAY_NAME;
		Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		Cursor names=null;
		if (uri != null){
			names = this.contentResolver.query(uri, projection, null, null, null);
			if ((names != null) && (names.moveToFirst())) {
				do {
					GalleryList.add(names.getString(0));
				} while (names.moveToNext());

			}
		}

	}


	@SuppressLint("NewApi")
	public void deleteLastPhoto() {
		// From HONEYCOMB on, execute() runs tasks one at a time on a single thread.
		// THREAD_POOL_EXECUTOR stops this task from queuing behind others. The caller renames the
		// captured file next, so the task is awaited.
		try {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				new DeleteLastPhoto().execute().get();
			} else {
				new DeleteLastPhoto().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors deleteLastPhoto for videos. Because get() blocks, resultCamera does not continue
	 * until the task ends; any exception is printed and swallowed, so the rename still runs.
	 */
	@SuppressLint("NewApi")
	public void deleteLastVideo() {
		try {
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				new DeleteLastVideo().execute().get();
			} else {
				new DeleteLastVideo().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	// Copies the first media store entry over the captured file when needed and removes that entry.
	@TargetApi(3)
	private class DeleteLastPhoto extends AsyncTask <Void, Void, Void>{

		/**
		 * Sorting by _ID descending puts the newest row first. Example: CurrentFile is 0 bytes and
		 * the newest row's file is 2,000,000 bytes, so CurrentFile is deleted, recreated and
		 * filled with those 2,000,000 bytes, and then the row is removed by its _ID.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			String[] projection;
			Uri uri;
			projection = new String[3];
			projection[0] = MediaStore.MediaColumns._ID;
			projection[1] = MediaStore.MediaColumns.DISPLAY_NAME;
			projection[2] = MediaStore.MediaColumns.DATA;
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			// Without a capture target, the task only logs and returns.
			if (CurrentFile == null) {
				Log.e("cursor null","null....");
			} else {
				cursor = contentResolver.query(uri, projection, null, null, MediaStore.MediaColumns._ID + " DESC");

				// Only the first row, the newest, is examined.
				if (cursor != null && cursor.moveToFirst()) {
					boolean check = false;
					// The row is handled only when its name was not listed before the capture.
					if (!GalleryList.contains(cursor.getString(1))) {
						if (!check) {

							// The DATA column holds the row's file path on disk.
							file = new File(cursor.getString(2));
							try {

								// The copy runs only when CurrentFile is smaller, so a capture
								// already written in full at the target is left alone.
								if (file.exists()
										&& CurrentFile.length() < file.length()) {
									// If the delete fails, nothing is copied, but the row is still
									// removed below.
									if (CurrentFile.delete()) {
										CurrentFile.createNewFile();
										filechannel = new FileInputStream(
												file).getChannel();
										filechannel1 = new FileOutputStream(
												CurrentFile).getChannel();
										filechannel1.transferFrom(filechannel, 0L, filechannel.size());
									}
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							// This runs whether the copy succeeded, failed or was skipped, because
							// the catch blocks only print the error.
							mDbProvider.deletePhotosProvider(cursor.getLong(0));

						}
					} else {
						GalleryList.iterator();
					}
				} else if (iterator != null && !((String) iterator.next())
						.equalsIgnoreCase(cursor.getString(1))) {
					iterator.hasNext();
				} else {
					if (filechannel != null) {
						try {
							filechannel.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (filechannel1 != null) {
						try {
							filechannel1.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * Same steps as DeleteLastPhoto, run against the video table and removing rows through
	 * deleteVideosProvider.
	 */
	private class DeleteLastVideo extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			String[] projection = new String[3];
			projection[0] = MediaStore.MediaColumns._ID;
			projection[1] = MediaStore.MediaColumns.DISPLAY_NAME;
			projection[2] = MediaStore.MediaColumns.DATA;
			Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
			if (CurrentFile == null) {
				Log.e("cursor null","null....");
			} else {
				cursor = contentResolver.query(uri, projection, null, null, MediaStore.MediaColumns._ID + " DESC");
				if (cursor != null && cursor.moveToFirst()) 
				{
					boolean check = false;
					if (!GalleryList.contains(cursor.getString(1))) {
						if (!check) {

							file = new File(cursor.getString(2));
							try {

								if (file.exists()
										&& CurrentFile.length() < file.length()) {
									if (CurrentFile.delete()) {
										CurrentFile.createNewFile();
										filechannel = new FileInputStream(
												file).getChannel();
										filechannel1 = new FileOutputStream(
												CurrentFile).getChannel();
										filechannel1.transferFrom(filechannel, 0L, filechannel.size());
									}
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
							mDbProvider.deleteVideosProvider(cursor.getLong(0));

						}
					} else {
						GalleryList.iterator();
					}
				} else if (iterator != null && !((String) iterator.next())
						.equalsIgnoreCase(cursor.getString(1))) {
					iterator.hasNext();
				} else {
					if (filechannel != null) {
						try {
							filechannel.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (filechannel1 != null) {
						try {
							filechannel1.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return null;
		}	
	}

	

	public File getCurrentFile() {
		return CurrentFile;
	}

	
	public Uri getCurrentUri() {
		return CurrentUri;
	}

	public String getNamePhoto() {
		return namePhoto;
	}
	
	public String getPathHiddenCam() {
		return pathHiddenCam;
	}
	
	/**
	 * Returns the public DCIM folder plus a fixed subfolder, ending in a separator so that a file
	 * name can be appended directly; the folder is created when it is missing.
	 */
	@SuppressLint("NewApi")
	public String pathCamera() {
		File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

		String cameraPath = directory + File.separator + "Pic Hide Camera" + File.separator;
		File fileDcim = new File(cameraPath);
		if(!fileDcim.exists()) {
			fileDcim.mkdirs();
		}

		return cameraPath;	
	}

	/**
	 * typeMedia 1 means photo and any other value means video. Example: CurrentFile /h/IMG_123.jpg
	 * with typeMedia 1 gives pathHidden /h/IMG_123.jpg.Zngl and nameHidden IMG_123.jpg.Zngl.
	 * pathStock is the DCIM path built from the same name and is stored as the media's stock path.
	 */
	public void resultCamera(PicZ_DbHelper dbHelper, int navigationSelected, int typeMedia) {
		
		String pathStock = pathCamera() + getNamePhoto();
		String pathHidden = getCurrentFile().getAbsolutePath();
		
		// Despite its name, this points at the captured file at CurrentFile, which is the file
		// renamed below.
		File fileStock = new File(pathHidden);
		String nameHidden = getNamePhoto();
		
		pathHiddenCam = getPathHiddenCam();
		String nameAlbum = activity.getString(R.string.hidden_camera);
		
		// This random value becomes the media id; idAlbum is overwritten below before it is used
		// as the album id.
		long idAlbum = new Random().nextLong();
		PicZ_ModelMedia model = new PicZ_ModelMedia();
		model.setPathMediaStock(pathStock);
		model.setIdMedia(idAlbum);
		model.setDate(String.valueOf(System.currentTimeMillis()));
		
		if(typeMedia == 1) {
			model.setTypeMedia(1);
			model.setVideo(false);
			// The delete task runs on a background thread and is awaited, so it has finished with
			// CurrentFile before the rename below runs.
			deleteLastPhoto();
			nameHidden = nameHidden + ".Zngl";
			pathHidden = pathHidden + ".Zngl";
		} else {
			model.setTypeMedia(2);
			model.setVideo(true);
			deleteLastVideo();
			nameHidden = nameHidden + ".ZnglZ";
			pathHidden = pathHidden + ".ZnglZ";
		}
		
		File fileHidden = new File(pathHidden);
		fileStock.renameTo(fileHidden);
		model.setPathMediaHidden(pathHidden);
		model.setNameMedia(nameHidden);
		
		
		PicZ_ModelAlbum modelAlbum = new PicZ_ModelAlbum();
		modelAlbum.setPathAlbum(pathHiddenCam);
		modelAlbum.setNameAlbum(nameAlbum);
		
		// The album is matched by name. An existing album gives its stored id; otherwise a new
		// random id and the storage preference are saved with a new album row.
		if(dbHelper.checkExistsAlbum(nameAlbum)) {
			idAlbum = dbHelper.getIdAlbumByNameAlbum(nameAlbum);
			modelAlbum.setIdAlbum(idAlbum);
		} else {
			idAlbum = new Random().nextLong();
			modelAlbum.setIdAlbum(idAlbum);
			modelAlbum.setTypeStorage(Integer.parseInt(PicZ_StringPref.getPreference(activity, "storage", "1")));
			dbHelper.insertAlbum(modelAlbum);
		}
		
		// The broadcast goes out before the media row is inserted.
		sendBroadcastAlbumHiddenCam(modelAlbum);
		
		model.setIdAlbum(idAlbum);
		dbHelper.insertMedia(model);
		
		Intent intent = new Intent(activity, PicZ_ActivityAlbumView.class);
		intent.putExtra("key_navigation_selected", navigationSelected);
		intent.putExtra("key_album_hidden", modelAlbum);
		// The result returns to the activity's onActivityResult with request code 9.
		activity.startActivityForResult(intent, 9);
		
		

	}


	public void setCurrentFile(File file) {
		CurrentFile = file;
	}


	public void setCurrentUri(Uri uri) {
		CurrentUri = uri;
	}
	

	/**
	 * Writes the static field, so the change is seen by every instance.
	 */
	public void setNamePhoto(String namePhoto) {
		PicZ_Camera_Gallery.namePhoto = namePhoto;
	}
	
	

	/**
	 * Overrides the constructor's folder; resultCamera saves this value as the album path.
	 */
	public void setPathHiddenCam(String pathHiddenCam) {
		this.pathHiddenCam = pathHiddenCam;
	}

	public void setsFilePath(String pathCamera) {
		if (pathCamera == null || TextUtils.isEmpty(pathCamera))
			return;
		CurrentFile = new File(pathCamera);
		CurrentUri = Uri.parse("file://" + pathCamera);
	}

 	/**
 	 * Example: folder /a gives /a/IMG_<millis>.jpg as the EXTRA_OUTPUT target. The capture result
 	 * goes to the fragment with REQUEST_CODE_CAPTURE_IMAGE.
 	 */
 	public void startCamera(Fragment fragment, String folder) {
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		PicZ_Util.Cam = 1000;
		namePhoto = "IMG_" + System.currentTimeMillis() + ".jpg";
		String filePath = folder + File.separator + namePhoto;
		if (filePath != null) {
			setsFilePath(filePath);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, CurrentUri);
			// This snapshots the display names before the camera opens; the delete tasks skip
			// the newest row when its name is listed.
			FillPhotoList();

			CameraTrackingOperations.addCamera("SecretCamera",
					"Hidden and Stock", System.currentTimeMillis(), fragment.getActivity());
			fragment
					.getActivity()
					.startActivityFromFragment(fragment, captureIntent, PicZ_Config.REQUEST_CODE_CAPTURE_IMAGE);
		}
	}
 	
	/**
	 * Activity variant: it does not set PicZ_Util.Cam or call CameraTrackingOperations, and the
	 * result goes to the activity.
	 */
	public void startCamera(String folder) {
		Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		namePhoto = "IMG_" + System.currentTimeMillis() + ".jpg";
		String filePath = folder + File.separator + namePhoto;
		if (filePath != null) {
			setsFilePath(filePath);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, CurrentUri);
			FillPhotoList();

			activity.startActivityForResult(captureIntent, PicZ_Config.REQUEST_CODE_CAPTURE_IMAGE);
		}
	}

	/**
	 * Video variant for a fragment: it names the file VID_<millis>.mp4 and records the video
	 * display names before recording starts.
	 */
	public void startRecord(Fragment fragment, String folder) {
		Intent recordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		namePhoto = "VID_" + System.currentTimeMillis() + ".mp4";
		String filePath = folder + File.separator + namePhoto;
		if (filePath != null) {
			setsFilePath(filePath);
			recordIntent.putExtra(MediaStore.EXTRA_OUTPUT, CurrentUri);
			FillVideosList();

			CameraTrackingOperations.addCamera("SecretCamera",
					"Hidden and Stock", System.currentTimeMillis(), fragment.getActivity());

			fragment
					.getActivity()
					.startActivityFromFragment(fragment, recordIntent, PicZ_Config.REQUEST_CODE_CAPTURE_VIDEO);
		}
	}
	
	/**
	 * Activity variant of startRecord; it records the camera tracking entry against the activity,
	 * and the result goes to that activity.
	 */
	public void startRecord(String folder) {
		Intent recordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		namePhoto = "VID_" + System.currentTimeMillis() + ".mp4";
		String filePath = folder + File.separator + namePhoto;
		if (filePath != null) {
			setsFilePath(filePath);
			recordIntent.putExtra(MediaStore.EXTRA_OUTPUT, CurrentUri);
			FillVideosList();

			CameraTrackingOperations.addCamera("SecretCamera",
					"Hidden and Stock", System.currentTimeMillis(), activity);

			activity.startActivityForResult(recordIntent, PicZ_Config.REQUEST_CODE_CAPTURE_VIDEO);
		}
	}

	
}

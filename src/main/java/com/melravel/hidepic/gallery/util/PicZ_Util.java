/*
 * Moves photos and videos between the public media store and a private folder and keeps two
 * databases in step: PicZ_DbProvider for visible media and PicZ_DbHelper for hidden media and
 * albums. Static helpers classify paths by extension, pick theme resources, build share intents
 * and copy files. Each nested AsyncTask runs one bulk job: hide, unhide, delete, move between
 * storage types or albums, share, restore or wipe. Each sets up its ProgressDialog and counts its
 * items in onPreExecute, does the file and database work in doInBackground, and closes the dialog
 * and reports to a callback in onPostExecute. Hidden files sit in per-album folders with the
 * suffixes .easyh (photos), .easyhv (videos) and .easyh_Thumb (photo thumbnails). Several static
 * fields, among them an output stream and iterators, are common to every task that uses them.
 */
package com.melravel.hidepic.gallery.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.interfaces.PicZ_MInterface;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.preference.PicZ_IntPref;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;

/**
 * Extends Activity, but its members are used through static methods and nested task classes;
 * ShareFileStock is the one non-static inner class, so creating it needs an enclosing instance of
 * this class.
 */
@SuppressLint("NewApi")
@SuppressWarnings("unused")
public class PicZ_Util extends Activity {
	public static int Cam;
	/**
	 * Number of entries found in the hidden root by checkAndRestoreAlbum; being static, it keeps
	 * its value from one call to the next.
	 */
	static int fileCount;
	/**
	 * HiddenMedia.onPreExecute reads the media at this index to choose the target album; at its
	 * initial value of 0 that is the first item of the list.
	 */
	static int position = 0;
	/**
	 * Scratch list that WideData.onPreExecute fills with each album's media while counting them.
	 */
	static ArrayList arrlist;
	static PicZ_ModelAlbum mAlbum;
	/**
	 * Cursor over arrMedias used by ShareFileHidden in list mode.
	 */
	static Iterator mediaIterator;
	static Iterator albumIterator;
	/**
	 * Cursor that HiddenMedia.doInBackground, WideData and ShareFileStock each reassign before
	 * walking their list; one value is held for all of them.
	 */
	static Iterator iterator;
	static Iterator albumIterator2;
	static File[] albumFiles;
	static int albumFileCount;
	/**
	 * One stream that every hide routine assigns when it writes a thumbnail and closes right after
	 * the write; it is held for all task instances.
	 */
	static FileOutputStream fileoutputstream;
	FileNotFoundException fileNotFoundException;
	IOException ioException;

	/**
	 * Sorts the list in place by album name, ignoring case, so "apple" comes before "Banana".
	 * Every element must be a PicZ_ModelAlbum with a non-null name, or the comparator throws.
	 */
	public static void SortAZAlbum(ArrayList albums) {
		Collections.sort(albums, new Comparator<PicZ_ModelAlbum>() {
			public int compare(PicZ_ModelAlbum modelalbum,
					PicZ_ModelAlbum modelalbum2) {
				return modelalbum.getNameAlbum().compareToIgnoreCase(
						modelalbum2.getNameAlbum());
			}
		});
	}

	/**
	 * Rebuilds rows from folders left in the hidden root for storage type 1. It reads the album
	 * list from PicZ_DbHelper and lists that root; RestoreLostMedia runs it off the UI thread.
	 */
	public static void checkAndRestoreAlbum(Context context) {
		PicZ_DbHelper mDbHelper = PicZ_DbHelper.getInstance(context);
		ArrayList arrayList = mDbHelper.getAllAlbum();
		File file = getPathInternal12(context, 1);
		if (file.exists()) {
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				fileCount = files.length;
			}
			int i = 0;
			if (i < fileCount) {
				File myfile = files[i];
				boolean isAlbum = false;
				if (!myfile.isDirectory()) {
					albumIterator = arrayList.iterator();
				} else {
					if (isAlbum == false) {
						// A directory counts as an album. It gets a random id and storage type 1,
						// and its file list goes into albumFiles for the media step.
						mAlbum = new PicZ_ModelAlbum();
						mAlbum.setNameAlbum(myfile.getName());
						mAlbum.setPathAlbum(myfile.getAbsolutePath());
						mAlbum.setIdAlbum(new Random().nextLong());
						mAlbum.setTypeStorage(1);
						albumFiles = myfile.listFiles();
						albumFileCount = albumFiles.length;
					} else {
						int j = 0;
						if (((PicZ_ModelAlbum) albumIterator.next())
								.getNameAlbum().equals(myfile.getName())) {
							File mFile = albumFiles[j];
							// Thumbnail files are skipped; only the hidden media files themselves
							// become rows.
							if (mFile.getAbsolutePath().indexOf(
									".easyh_Thumb") == -1) {
								PicZ_ModelMedia modelMedia = new PicZ_ModelMedia();
								String nameMedia;
								// ".easyhv" is tested first because ".easyh" is a prefix of it.
								// For "a.mp4.easyhv", removing ".easyhv" gives "a.mp4", while
								// removing ".easyh" would leave "a.mp4v". Type 2 marks a video and
								// type 1 a photo, the same codes the hide tasks store.
								if (mFile.getAbsolutePath().indexOf(".easyhv") != -1) {
									modelMedia.setTypeMedia(2);
									nameMedia = mFile.getName().replace(
											".easyhv", "");
								} else {
									modelMedia.setTypeMedia(1);
									nameMedia = mFile.getName().replace(
											".easyh", "");
								}
								modelMedia.setPathMediaHidden(mFile
										.getAbsolutePath());
								// The restore path is rebuilt in DCIM under the album name. Album
								// "Trip" with name "a.jpg" gives <DCIM>/Trip/a.jpg, and
								// getPathStock also creates that folder.
								modelMedia
										.setPathMediaStock(new StringBuilder(
												String.valueOf(
														getPathStock(mAlbum
																.getNameAlbum())))
												.append(File.separator)
												.append(nameMedia).toString());
								modelMedia.setNameMedia(nameMedia);
								modelMedia.setIdAlbum(mAlbum.getIdAlbum());
								// The file gives no original date, so the row is stamped with the
								// current time in milliseconds, stored as a string.
								modelMedia.setDate(String.valueOf(System
										.currentTimeMillis()));
								mDbHelper.insertMedia(modelMedia);
							}
						} else {
							albumIterator.hasNext();
						}
					}
				}
			}
		}
	}

	/**
	 * Maps the camera folder names 100ANDRO and 100MEDIA, in any letter case, to the localized
	 * camera label. Any other name is returned unchanged, so "100andro" becomes the label and
	 * "Trip" stays "Trip".
	 */
	public static String checkAndReturnNameCamera(Context context,
			String folderName) {
		if (!(folderName.equalsIgnoreCase("100ANDRO"))
				&& !(folderName.equalsIgnoreCase("100MEDIA")))
			return folderName;
		return context.getString(R.string.camera);
	}

	/**
	 * Takes everything from the last dot to the end as the extension and compares it, ignoring
	 * case, with five image types, so "x/IMG.JPG" gives ".JPG" and true. A path with no dot makes
	 * substring throw, and the catch turns that into false. "/a.b/file" yields ".b/file" and also
	 * false, as do empty and null paths.
	 */
	@SuppressWarnings("unused")
	public static boolean checkIsImage(String path) {
		boolean result = false;
		try {
			boolean wrongFormat = TextUtils.isEmpty(path);
			if (!wrongFormat) {
				String extension = path.substring(
						path.lastIndexOf("."), path.length());
				if ((extension.equalsIgnoreCase(".jpg"))
						|| (extension.equalsIgnoreCase(".jpeg"))
						|| (extension.equalsIgnoreCase(".png"))
						|| (extension.equalsIgnoreCase(".bmp"))
						|| (extension.equalsIgnoreCase(".gif"))) {
					result = true;
					return result;
				} else {
					result = false;
					return result;
				}
			}
		} catch (Exception e) {
			return result;
		}
		return result;
	}

	/**
	 * Same extension rule as checkIsImage, for .3gp, .mp4, .webm and .mkv. A path that matches
	 * neither list fails both checks, which is what shareFile and shareFileMultiple use to choose
	 * a MIME type.
	 */
	@SuppressWarnings("unused")
	public static boolean checkIsVideo(String path) {
		boolean result = false;
		try {
			boolean wrongFormat = TextUtils.isEmpty(path);
			if (!wrongFormat) {
				String extension = path.substring(
						path.lastIndexOf("."), path.length());
				if ((extension.equalsIgnoreCase(".3gp"))
						|| (extension.equalsIgnoreCase(".mp4"))
						|| (extension.equalsIgnoreCase(".webm"))
						|| (extension.equalsIgnoreCase(".mkv"))) {
					result = true;
					return result;
				} else {
					result = false;
					return result;
				}
			}

		} catch (Exception e) {
			return result;
		}
		return result;
	}

	/**
	 * Streams the source into the destination through a 1 KB buffer; FileOutputStream creates the
	 * destination or truncates an existing one. Returns true after a full copy and also when the
	 * source does not exist, in which case nothing is written; any exception returns false. The
	 * hide and move tasks therefore also test that the destination exists before deleting a
	 * source.
	 */
	public static boolean copyFile(String sourcePath, String destPath) {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		try {
			File sourceFile = new File(sourcePath);
			if (sourceFile.exists()) {
				fileInputStream = new FileInputStream(sourcePath);
				fileOutputStream = new FileOutputStream(destPath);
				byte[] buffer = new byte[1024];
				while (true) {
					int length = fileInputStream.read(buffer);
					// read returns -1 at end of stream; both streams are closed and the loop ends.
					if (length == -1) {
						fileInputStream.close();
						fileOutputStream.close();
						break;
					}
					fileOutputStream.write(buffer, 0, length);
				}
				return true;
			} else
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * A BitmapDrawable hands back the bitmap it already holds. Any other drawable is drawn into a
	 * new ARGB_8888 bitmap of its intrinsic size, with bounds set to the whole canvas so it fills
	 * it. A drawable without an intrinsic size reports -1, and createBitmap rejects that with an
	 * exception.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Maps the "key_theme" preference (default 1) to an action-bar color: 1 and 4 give blue, 3
	 * green, 5 pink, 6 orange, 7 black and 8 cyan. Any value outside 1 to 8 falls through to red.
	 * The preference is read again for each comparison.
	 */
	public static int getColorTheme(Context context) {
		return PicZ_IntPref
				.getPreference(context, "key_theme", 1) == 1 ? context
				.getResources().getColor(R.color.color_bg_actionbar_blue)
				: PicZ_IntPref.getPreference(context, "key_theme", 1) == 2 ? context
						.getResources().getColor(R.bool.pre_def_hide_value)
						: PicZ_IntPref.getPreference(context, "key_theme", 1) == 3 ? context
								.getResources()
								.getColor(R.color.color_bg_actionbar_green)
								: PicZ_IntPref.getPreference(context,
										"key_theme", 1) == 4 ? context
										.getResources()
										.getColor(R.color.color_bg_actionbar_blue)
										: PicZ_IntPref
												.getPreference(context,
														"key_theme", 1) == 6 ? context
												.getResources()
												.getColor(
														R.color.color_bg_actionbar_orange)
												: PicZ_IntPref
														.getPreference(context,
																"key_theme", 1) == 5 ? context
														.getResources()
														.getColor(
																R.color.color_bg_actionbar_pink)
														: PicZ_IntPref
																.getPreference(
																		context,
																		"key_theme",
																		1) == 7 ? context
																.getResources()
																.getColor(
																		R.color.color_bg_actionbar_black)
																: PicZ_IntPref
																		.getPreference(
																				context,
																				"key_theme",
																				1) == 8 ? context
																		.getResources()
																		.getColor(
																				R.color.color_bg_actionbar_cyan)
																		: context
																				.getResources()
																				.getColor(
																						R.color.color_bg_actionbar_red);
	}

	public static Drawable getDrawableBgActionBar(Context context) {
		return null;
	}

	public static Drawable getDrawableItemDrawer(Context context) {
		return null;
	}

	/**
	 * Supplies the progress drawable for every ProgressDialog in this class. Each theme value, and
	 * the fallback, yields custom_progress_blue, so the result does not vary with "key_theme".
	 */
	public static Drawable getDrawableTheme(Context context) {
		return PicZ_IntPref.getPreference(context, "key_theme", 1) == 1 ? context
				.getResources().getDrawable(R.drawable.custom_progress_blue)
				: PicZ_IntPref.getPreference(context, "key_theme", 1) == 2 ? context
						.getResources().getDrawable(
								R.drawable.custom_progress_blue)
						: PicZ_IntPref.getPreference(context, "key_theme", 1) == 3 ? context
								.getResources().getDrawable(
										R.drawable.custom_progress_blue)
								: PicZ_IntPref.getPreference(context,
										"key_theme", 1) == 4 ? context
										.getResources()
										.getDrawable(
												R.drawable.custom_progress_blue)
										: PicZ_IntPref
												.getPreference(context,
														"key_theme", 1) == 6 ? context
												.getResources()
												.getDrawable(
														R.drawable.custom_progress_blue)
												: PicZ_IntPref
														.getPreference(context,
																"key_theme", 1) == 5 ? context
														.getResources()
														.getDrawable(
																R.drawable.custom_progress_blue)
														: PicZ_IntPref
																.getPreference(
																		context,
																		"key_theme",
																		1) == 7 ? context
																.getResources()
																.getDrawable(
																		R.drawable.custom_progress_blue)
																: PicZ_IntPref
																		.getPreference(
																				context,
																				"key_theme",
																				1) == 8 ? context
																		.getResources()
																		.getDrawable(
																				R.drawable.custom_progress_blue)
																		: context
																				.getResources()
																				.getDrawable(
																						R.drawable.custom_progress_blue);
	}

	/**
	 * Returns <public DCIM>/albumName, creating it and any missing parents first; "Trip" gives
	 * .../DCIM/Trip. checkAndRestoreAlbum uses it to decide where a hidden file would go back to.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public static String getPathStock(String albumName) {
		File file = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
				albumName);
		if (!file.exists())
			file.mkdirs();
		return file.getAbsolutePath();
	}

	public static int getTheme(Context context) {
		return R.id.button5;
	}

	public static int getThemeSlide(Context context) {
		return 0;
	}

	/**
	 * Any phone type other than 0 (no radio) counts as able to dial; "phone" is the telephony
	 * service name.
	 */
	public static boolean isDialSupport(Context context) {
		return ((TelephonyManager) context.getSystemService("phone"))
				.getPhoneType() != 0;
	}

	/**
	 * Connected when either the mobile or the Wi-Fi network reports connected; a network type the
	 * manager does not know about counts as not connected. A null context or a missing
	 * connectivity service makes the method return true.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService("connectivity");
			if (connectivityManager != null) {
				NetworkInfo mobileInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo wifiInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				boolean connected = false;
				if (mobileInfo != null)
					connected = mobileInfo.isConnected();
				if (wifiInfo != null)
					connected = connected || wifiInfo.isConnected();
				return connected;
			}
		}
		return true;
	}

	/**
	 * Sends one URI through a chooser, with the MIME type taken from the URI's extension; when it
	 * is neither a known image nor video type, no type is set. The chooser is started for a result
	 * with PicZ_Config.REQUEST_CODE_SHARE_FILE, so the activity's onActivityResult can recognise
	 * the return.
	 */
	public static void shareFile(Activity activity, Uri uri) {
		Intent shareIntent = new Intent();
		shareIntent.setAction("android.intent.action.SEND");
		shareIntent.putExtra("android.intent.extra.STREAM", uri);
		if (checkIsImage(uri.toString()))
			shareIntent.setType("image/*");
		else if (checkIsVideo(uri.toString()))
			shareIntent.setType("video/*");
		activity.startActivityForResult(Intent.createChooser(shareIntent,
				activity.getResources().getText(R.string.share)), PicZ_Config.REQUEST_CODE_SHARE_FILE);
	}

	/**
	 * Sends a list of URIs in one SEND_MULTIPLE intent; an empty list returns before any chooser
	 * opens.
	 */
	public static void shareFileMultiple(Activity activity, ArrayList uris) {
		Intent shareIntent = new Intent();
		shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
		shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
		Iterator iterator = uris.iterator();
		boolean isImage = false;
		boolean isVideo = false;
		if (uris.isEmpty())
			return;
		while (iterator.hasNext()) {
			Uri uri = (Uri) iterator.next();
			if (checkIsImage(uri.toString())) {
				isImage = true;
			}
			if (checkIsVideo(uri.toString())) {
				isVideo = true;
			}
		}
		if (isImage && !isVideo) {
			shareIntent.setType("image/*");
		} else if (!isImage && isVideo) {
			shareIntent.setType("video/*");
		} else {
			shareIntent.setType("*/*");
		}
		activity.startActivityForResult(
				Intent.createChooser(shareIntent, activity.getResources()
						.getText(R.string.share)), PicZ_Config.REQUEST_CODE_SHARE_FILE);
	}


	/**
	 * For type 1, returns the folder named by the fol_name string at the root of external storage;
	 * any other type returns null.
	 */
	public static File getPathInternal12(Context context, int type) {
		File file = null;
		if (type == 1) {
			file = new File(Environment.getExternalStorageDirectory().getPath(), "/" + context.getString(R.string.fol_name));
		}
		return file;
	}

	/**
	 * Deletes hidden media: each file, its PicZ_DbHelper row and its .easyh_Thumb thumbnail. With
	 * a non-empty album list it deletes the selected kind of media in each album and then the
	 * album row and folder. Otherwise it deletes arrMedias.
	 */
	public static class DeleteMediaHidden extends AsyncTask<Void, Integer, Void> {
		private int mProgressStatus = 0;
		private Activity activity;
		private ArrayList arrAlbums;
		private PicZ_DbHelper mDbHelper;
		private PicZ_MInterface.onTask task;
		private ProgressDialog progressDialog;
		/**
		 * With albums given, 0 selects all media, 1 photos and any other value videos.
		 */
		private int navigationSelected;
		/**
		 * When false, no dialog is created, and every dialog call checks this flag first.
		 */
		private boolean showProgress;
		private ArrayList arrMedias;
		private int sumMedia = 0;

		public DeleteMediaHidden(Activity activity, ArrayList arrMedias, ArrayList arrAlbums, int selected, boolean progress, PicZ_MInterface.onTask task) {
			this.activity = activity;
			this.arrAlbums = arrAlbums;
			this.arrMedias = arrMedias;
			this.task = task;
			mDbHelper = PicZ_DbHelper.getInstance(activity);
			navigationSelected = selected;
			showProgress = progress;
		}

		/**
		 * Counts each item before touching it, so progress reaches sumMedia even when a delete
		 * fails. publishProgress only queues an update, and onProgressUpdate reads mProgressStatus
		 * rather than the value passed.
		 */
		private void deleteMediaStock(ArrayList arraylist) {
			for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
				PicZ_ModelMedia modelmedia = (PicZ_ModelMedia) iterator.next();
				mProgressStatus = 1 + mProgressStatus;
				try {
					if (showProgress) {
						publishProgress(Integer.valueOf(mProgressStatus));
					}
				} catch (Exception e) {
				}
				new File(modelmedia.getPathMediaHidden()).delete();
				mDbHelper.deleteMediaById(modelmedia.getIdMedia());
				// The thumbnail path is the hidden path plus .easyh_Thumb. Videos never get one,
				// and deleting a missing file just returns false.
				new File((new StringBuilder(String.valueOf(modelmedia.getPathMediaHidden()))).append(".easyh_Thumb")
								.toString()).delete();
			}
		}

		/**
		 * The callback receives the original arrMedias, not the lists read per album.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (showProgress)
				progressDialog.dismiss();
			this.task.onTaskComplete(arrMedias);
		}

		/**
		 * Runs on the UI thread before the background work. It queries the same PicZ_DbHelper
		 * lists that doInBackground will delete, so the dialog maximum matches the number of
		 * progress steps.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (arrAlbums != null) {
				if (navigationSelected == 0) {
					for (Iterator iterator = arrAlbums.iterator(); iterator.hasNext();) {
						PicZ_ModelAlbum Malbum = (PicZ_ModelAlbum) iterator.next();
						ArrayList arrMedias = mDbHelper.getAllMedia(Malbum.getIdAlbum());
						sumMedia += arrMedias.size();
					}
				} else if (navigationSelected == 1) {
					for (Iterator iterator = arrAlbums.iterator(); iterator.hasNext();) {
						PicZ_ModelAlbum Malbum = (PicZ_ModelAlbum) iterator.next();
						ArrayList arrMedias = mDbHelper.getAllPhotos(Malbum.getIdAlbum());
						this.sumMedia += arrMedias.size();
					}
				} else {
					for (Iterator iterator = arrAlbums.iterator(); iterator.hasNext();) {
						PicZ_ModelAlbum Malbum = (PicZ_ModelAlbum) iterator.next();
						ArrayList arrMedias = mDbHelper.getAllVideos(Malbum.getIdAlbum());
						this.sumMedia += arrMedias.size();
					}
				}
			} else {
				sumMedia = arrMedias.size();
			}
			if (showProgress) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity
						.getString(R.string.deleting_media));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog
						.setProgressDrawable(getDrawableTheme(activity));
				progressDialog.setMax(sumMedia);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setProgress(0);
				progressDialog.show();
			}
		}

		protected void onProgressUpdate(Integer[] values) {
			super.onProgressUpdate(values);
			if (showProgress)
				progressDialog.setProgress(mProgressStatus);
		}

		@Override
		protected Void doInBackground(Void... params) {
			if ((arrAlbums != null) && (arrAlbums.size() > 0)) {
				for (Iterator iterator = arrAlbums.iterator(); iterator.hasNext();){
					PicZ_ModelAlbum Malbum = (PicZ_ModelAlbum) iterator.next();
					ArrayList arraylist;
					if (navigationSelected == 0) {
						arraylist = mDbHelper.getAllMedia(Malbum.getIdAlbum());
					} else if (navigationSelected == 1) {
						 arraylist = mDbHelper.getAllPhotos(Malbum.getIdAlbum());
					} else {
						 arraylist = mDbHelper.getAllVideos(Malbum.getIdAlbum());
					}
					if (arraylist != null) {
						deleteMediaStock(arraylist);
						mDbHelper.deleteAlbumById(Malbum.getIdAlbum());
						// File.delete removes a directory only when it is empty. An album folder
						// that still holds files stays on disk, although its row is already gone.
						new File(Malbum.getPathAlbum()).delete();
					}
				}
			}else {
				deleteMediaStock(arrMedias);
			}
			return null;
		}
	}

	/**
	 * Deletes visible media: each file at its stock path and its PicZ_DbProvider photo or video
	 * row. The album-or-list choice works as in DeleteMediaHidden, but albums themselves are not
	 * removed.
	 */
	public static class DeleteMediaStock extends AsyncTask<Void, Integer, Void> {
		private int mProgressStatus = 0;
		private Activity activity;
		private ArrayList arrAlbums;
		private PicZ_DbProvider mDbProvider;
		private PicZ_MInterface.onTask task;
		private ProgressDialog progressDialog;
		private int navigationSelected;
		private boolean showProgress;
		private ArrayList arrMedias;
		private int sumMedia = 0;

		public DeleteMediaStock(Activity activity, ArrayList arrMedias,
				ArrayList arrAlbums, int selected, boolean progress,
				PicZ_MInterface.onTask task) {
			this.activity = activity;
			this.arrAlbums = arrAlbums;
			this.arrMedias = arrMedias;
			this.task = task;
			mDbProvider = PicZ_DbProvider.getinstance(activity);
			navigationSelected = selected;
			showProgress = progress;
		}

		private void deleteMediaStock(ArrayList arraylist) {
			for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
				PicZ_ModelMedia modelmedia = (PicZ_ModelMedia) iterator.next();
				mProgressStatus = 1 + mProgressStatus;
				try {
					if (showProgress) {
						publishProgress(Integer.valueOf(mProgressStatus));
					}
				} catch (Exception e) {
				}
				new File(modelmedia.getPathMediaStock()).delete();
				// Photos and videos are removed through different provider calls, chosen by
				// isVideo().
				if (modelmedia.isVideo())
					mDbProvider.deleteVideosProvider(modelmedia.getIdMedia());
				else
					mDbProvider.deletePhotosProvider(modelmedia.getIdMedia());
			}
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (showProgress)
				progressDialog.dismiss();
			this.task.onTaskComplete(arrMedias);
		}

		/**
		 * Sums the PicZ_DbProvider lists for 0 (all), 1 (photos) or 2 (videos) across the albums,
		 * or takes arrMedias' size, to set the dialog maximum.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (arrAlbums != null) {
				if (navigationSelected == 0) {
					for (Iterator iterator = arrAlbums.iterator(); iterator.hasNext();) {
						PicZ_ModelAlbum Malbum = (PicZ_ModelAlbum) iterator.next();
						ArrayList arrMedias = mDbProvider.getAllMedias(Malbum.getIdAlbum());
						this.sumMedia += arrMedias.size();
					}
				} else if (navigationSelected == 1) {
					for (Iterator iterator = arrAlbums.iterator(); iterator.hasNext();) {
						PicZ_ModelAlbum Malbum = (PicZ_ModelAlbum) iterator.next();
						ArrayList arrMedias = mDbProvider.getAllPhotos(Malbum.getIdAlbum());
						this.sumMedia += arrMedias.size();
					}
				} else if (navigationSelected == 2) {
					for (Iterator iterator = arrAlbums.iterator(); iterator.hasNext();) {
						PicZ_ModelAlbum Malbum = (PicZ_ModelAlbum) iterator.next();
						ArrayList arrMedias = mDbProvider.getAllVideos(Malbum.getIdAlbum());
						this.sumMedia += arrMedias.size();
					}
				}
			} else {
				this.sumMedia = this.arrMedias.size();
			}
			if (showProgress) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage(activity
						.getString(R.string.deleting_media));
				progressDialog.setMax(sumMedia);
				progressDialog.setProgressStyle(
						ProgressDialog.STYLE_HORIZONTAL);
				progressDialog
						.setProgressDrawable(getDrawableTheme(activity));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setProgress(0);
				progressDialog.show();
			}
		}

		protected void onProgressUpdate(Integer[] values) {
			super.onProgressUpdate(values);
			if (showProgress)
				progressDialog.setProgress(mProgressStatus);
		}

		@Override
		protected Void doInBackground(Void[] params) {
			if ((arrAlbums != null) && (arrAlbums.size() > 0)) {
				for (Iterator iterator = arrAlbums.iterator(); iterator
						.hasNext();) {
					PicZ_ModelAlbum mAlbum = (PicZ_ModelAlbum) iterator
							.next();
					ArrayList arrayList;
					if (navigationSelected == 0) {
						arrayList = mDbProvider.getAllMedias(mAlbum
								.getIdAlbum());
					} else if (navigationSelected == 1) {
						arrayList = mDbProvider.getAllPhotos(mAlbum
								.getIdAlbum());
					} else {
						arrayList = mDbProvider.getAllVideos(mAlbum
								.getIdAlbum());
					}
					if (arrayList != null) {
						deleteMediaStock(arrayList);
					}
				}
			}else {
				deleteMediaStock(arrMedias);
			}
			return null;
		}
	}

	/**
	 * Moves visible media into the hidden folder. In album mode it walks each selected album and
	 * hides its media into a hidden folder of the same name. In list mode it hides arrMedias into
	 * the album of the item at index position. The storage type comes from the "storage" string
	 * preference (default "1").
	 */
	public static class HiddenMedia extends AsyncTask<Void, Integer, Void> {
		private int sumMedia;
		private int mProgressStatus;
		private Activity activity;
		private ArrayList<PicZ_ModelMedia> arrMedias;
		private PicZ_DbHelper mDbHelper;
		private PicZ_DbProvider mDbProvider;
		private PicZ_MInterface.onTask mTask;
		private ProgressDialog progressDialog;
		private long idAlbum;
		double mem;
		private String nameAlbum;
		Bitmap bitmap;
		File file;
		File hiddenFile;
		File thumbFile;
		String hiddenPath;
		private ArrayList<PicZ_ModelAlbum> arrAlbums;
		/**
		 * Set from arrAlbums in onPreExecute; doInBackground checks it to choose album mode over
		 * list mode.
		 */
		private ArrayList<PicZ_ModelAlbum> arrAlbums1;
		private File filePathAlbum;
		private String pathAlbum;
		private int navigationSelected;
		private boolean showProgress;
		int typeStorage;
		PicZ_ModelAlbum modelalbum;
		boolean flag;
		PicZ_ModelMedia modelmedia;
		String path1;
		String path2;
		String path3;
		String path4;
		/**
		 * Position of the next item for hideMedia1, advanced by one per call.
		 */
		int index = 0;

		public HiddenMedia(Activity activity, ArrayList arrMedias,
				ArrayList arrAlbums, int selected, boolean progress,
				PicZ_MInterface.onTask task) {
			mProgressStatus = 0;
			sumMedia = 0;
			this.activity = activity;
			this.arrMedias = arrMedias;
			mDbHelper = PicZ_DbHelper.getInstance(activity);
			mDbProvider = PicZ_DbProvider.getinstance(activity);
			mTask = task;
			this.arrAlbums = arrAlbums;
			navigationSelected = selected;
			showProgress = progress;
			// Integer.parseInt throws NumberFormatException if the stored preference is not a
			// number.
			typeStorage = Integer.parseInt(PicZ_StringPref.getPreference(
					activity, "storage", "1"));
		}

		/**
		 * The albumPath parameter receives the album's directory path (pathAlbum at the call
		 * site), and the hidden file is created directly inside it. A photo IMG_1.jpg in album
		 * directory /X/Trip becomes /X/Trip/IMG_1.jpg.easyh, with the thumbnail at
		 * /X/Trip/IMG_1.jpg.easyh_Thumb. A video becomes /X/Trip/IMG_1.mp4.easyhv and gets no
		 * thumbnail.
		 */
		public void hideMedia(Activity activity,
				ArrayList<PicZ_ModelMedia> medias, long albumId,
				String albumPath) {
			Iterator iterator = medias.iterator();
			// One item is processed per call. A successful hide removes its provider row, so the
			// next query in doInBackground returns the next item of that album.
			if (iterator.hasNext()) {
				modelmedia = (PicZ_ModelMedia) iterator.next();
				// Progress counts attempts, not successes; that is what lets doInBackground's loop
				// end after sumMedia calls even when some files cannot be moved.
				mProgressStatus = 1 + mProgressStatus;
				try {
					if (showProgress) {
						publishProgress(Integer.valueOf(mProgressStatus));
					}
				} catch (Exception e) {
				}
				this.file = new File(modelmedia.getPathMediaStock());
				if (modelmedia.isVideo) {
					this.hiddenPath = new StringBuilder(
							String.valueOf(albumPath)).append(File.separator)
							.append(modelmedia.getNameMedia())
							.append(".easyhv").toString();
					this.hiddenFile = new File(this.hiddenPath);
				} else {
					this.hiddenPath = new StringBuilder(
							String.valueOf(albumPath)).append(File.separator)
							.append(modelmedia.getNameMedia()).append(".easyh")
							.toString();
					this.hiddenFile = new File(this.hiddenPath);
					try {
						// The thumbnail is fetched by media id, with R.integer.max_size_thumb
						// passed as the size argument, and written before the file moves.
						this.bitmap = PicZ_BitmapUtils.getThumbnailById(
								activity, modelmedia.getIdMedia(),
								activity.getResources().getInteger(
										R.integer.max_size_thumb), false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						this.thumbFile = new File(
								new StringBuilder(String.valueOf(hiddenPath))
										.append(".easyh_Thumb").toString());
						try {
							fileoutputstream = new FileOutputStream(
									this.thumbFile);
							// Saved as a PNG named after the hidden path plus .easyh_Thumb. Write
							// errors are swallowed, so the hide continues without a thumbnail.
							this.bitmap.compress(
									Bitmap.CompressFormat.PNG,
									100,
									fileoutputstream);
							fileoutputstream.flush();
							fileoutputstream.close();
						} catch (FileNotFoundException e) {
						} catch (IOException e) {
						}
					}
				}
				// Tries a rename first. If it fails, the file is copied and the original deleted,
				// but only once the copy is confirmed on disk.
				this.flag = this.file.renameTo(this.hiddenFile);
				if (!this.flag) {
					if ((copyFile(this.file.getAbsolutePath(),
							this.hiddenFile.getAbsolutePath()))
							&& (this.hiddenFile.exists())) {
						this.file.delete();
						this.flag = true;
					}
				}
				// The stores change only after the file has really moved. The item goes into
				// PicZ_DbHelper under the target album with type 2 for video or 1 for photo, then
				// leaves PicZ_DbProvider. On failure both stores keep their rows and the file
				// stays visible.
				if (this.flag) {
					modelmedia.setIdAlbum(albumId);
					modelmedia.setPathMediaHidden(this.hiddenPath);
					if (modelmedia.isVideo) {
						modelmedia.setTypeMedia(2);
						mDbHelper.insertMedia(modelmedia);
						mDbProvider
								.deleteVideosProvider(modelmedia.getIdMedia());
					} else {
						modelmedia.setTypeMedia(1);
						mDbHelper.insertMedia(modelmedia);
						mDbProvider
								.deletePhotosProvider(modelmedia.getIdMedia());
					}
				}
			}
		}

		/**
		 * Exceptions from dismissing the dialog or from the callback are caught and printed
		 * instead of propagating.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (showProgress) {
					progressDialog.dismiss();
				}
				mTask.onTaskComplete(arrMedias);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Counts visible media in the selected albums from PicZ_DbProvider (0 all, 1 photos,
		 * otherwise videos), or takes arrMedias' size in list mode. doInBackground keeps looping
		 * until that many items have been attempted.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			this.arrAlbums1 = arrAlbums;
			if (arrAlbums1 != null) {
				if (navigationSelected == 0) {
					for (Iterator iterator = arrAlbums1.iterator(); iterator
							.hasNext();) {
						modelalbum = (PicZ_ModelAlbum) iterator.next();
						ArrayList arraylist2 = mDbProvider
								.getAllMedias(modelalbum.getIdAlbum());
						this.sumMedia += arraylist2.size();
					}

				} else if (navigationSelected == 1) {
					for (Iterator iterator1 = arrAlbums1.iterator(); iterator1
							.hasNext();) {
						modelalbum = (PicZ_ModelAlbum) iterator1.next();
						ArrayList arraylist1 = mDbProvider
								.getAllPhotos(modelalbum.getIdAlbum());
						this.sumMedia += arraylist1.size();
					}
				} else {
					for (Iterator iterator = arrAlbums1.iterator(); iterator
							.hasNext();) {
						modelalbum = (PicZ_ModelAlbum) iterator.next();
						ArrayList arraylist = mDbProvider
								.getAllVideos(modelalbum.getIdAlbum());
						this.sumMedia += arraylist.size();
					}
				}
			} else {
				this.sumMedia = this.arrMedias.size();
			}
			if (showProgress) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMax(sumMedia);
				progressDialog
						.setMessage(activity.getString(R.string.hiding_media));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setProgressDrawable(getDrawableTheme(activity));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setProgress(0);
				progressDialog.show();
			}
			// In list mode, the target album comes from the media at index position. Its id and
			// name are used, with a folder of that name under the hidden root for typeStorage.
			if ((arrMedias != null) && (arrMedias.size() > 0)) {
				this.idAlbum = ((PicZ_ModelMedia) this.arrMedias.get(position))
						.getIdAlbum();
				this.nameAlbum = ((PicZ_ModelMedia) this.arrMedias
						.get(position)).getNameAlbum();
				this.filePathAlbum = new File(
						PicZ_Util.getPathInternal12(activity, this.typeStorage), this.nameAlbum);
				this.pathAlbum = this.filePathAlbum.getAbsolutePath();
				PicZ_ModelAlbum album = new PicZ_ModelAlbum();
				album.setNameAlbum(this.nameAlbum);
				album.setPathAlbum(this.pathAlbum);
				album.setTypeStorage(this.typeStorage);
				album.setIdAlbum(this.idAlbum);
				// If the folder exists and the name is already in PicZ_DbHelper, the stored id
				// replaces idAlbum so new items join the existing album; otherwise a row is
				// inserted. A missing folder is created, and the row inserted only if mkdirs
				// succeeds.
				if (this.filePathAlbum.exists()) {
					if (!this.mDbHelper
							.checkExistsAlbum(this.nameAlbum)) {
						this.mDbHelper.insertAlbum(album);
					} else {
						this.idAlbum = this.mDbHelper
								.getIdAlbumByNameAlbum(this.nameAlbum);
					}
				} else {
					if (this.filePathAlbum.mkdirs())
						this.mDbHelper.insertAlbum(album);
				}
			}
		}

		protected void onProgressUpdate(Integer[] values) {
			super.onProgressUpdate(values);
			if (showProgress)
				progressDialog.setProgress(mProgressStatus);
		}

		/**
		 * The unbraced while repeats the whole if/else until mProgressStatus reaches sumMedia. In
		 * album mode each pass hides at most one item per album, so an album of three items takes
		 * three passes. In list mode hideMedia1 advances its own index by one per pass.
		 */
		@Override
		protected Void doInBackground(Void[] params) {
			while (mProgressStatus < sumMedia)
				if ((arrAlbums1 != null) && (arrAlbums1.size() > 0)) {
					iterator = arrAlbums1.iterator();
					while (iterator.hasNext()) {
						PicZ_ModelAlbum mAlbum = (PicZ_ModelAlbum) iterator.next();
						idAlbum = mAlbum.getIdAlbum();
						nameAlbum = mAlbum.getNameAlbum();
						filePathAlbum = new File(
								PicZ_Util.getPathInternal12(activity, typeStorage),
								mAlbum.getNameAlbum());
						pathAlbum = filePathAlbum.getAbsolutePath();
						// The path and storage type are written into the caller's album model
						// before it is inserted, so the caller's list shows the hidden-side path
						// afterwards.
						mAlbum.setPathAlbum(pathAlbum);
						mAlbum.setTypeStorage(typeStorage);
						if (!filePathAlbum.exists()) {
							if (filePathAlbum.mkdirs())
								mDbHelper.insertAlbum(mAlbum);
						} else {
							if (!mDbHelper.checkExistsAlbum(nameAlbum))
								mDbHelper.insertAlbum(mAlbum);
						}
						ArrayList albumMedias;
						if (navigationSelected == 0) {
							albumMedias = mDbProvider.getAllMedias(mAlbum
									.getIdAlbum());
						} else if (navigationSelected == 1) {
							albumMedias = mDbProvider.getAllPhotos(mAlbum
									.getIdAlbum());
						} else {
							albumMedias = mDbProvider.getAllVideos(mAlbum
									.getIdAlbum());
						}
						// An album with nothing left of the selected kind is skipped; this
						// continue moves to the next album, not to the next outer pass.
						if ((albumMedias == null) || (albumMedias.size() <= 0))
							continue;
						hideMedia(activity, albumMedias, idAlbum, pathAlbum);
					}
				} else {
					if ((arrMedias == null) || (arrMedias.size() <= 0))
						continue;
					hideMedia1(activity, arrMedias, idAlbum, pathAlbum);
				}
			return null;
		}
		
		/**
		 * Same steps as hideMedia, but reads medias.get(index) and then advances index, so
		 * successive calls walk arrMedias in order. The iterator only checks that the list is not
		 * empty.
		 */
		public void hideMedia1(Activity activity,
				ArrayList<PicZ_ModelMedia> medias, long albumId,
				String albumPath) {
			Iterator iterator = medias.iterator();
			if (iterator.hasNext()) {
				modelmedia = (PicZ_ModelMedia) medias.get(index);
				mProgressStatus = 1 + mProgressStatus;
				try {
					if (showProgress) {
						publishProgress(Integer.valueOf(mProgressStatus));
					}
				} catch (Exception e) {
				}
				this.file = new File(modelmedia.getPathMediaStock());
				if (modelmedia.isVideo) {
					this.hiddenPath = new StringBuilder(
							String.valueOf(albumPath)).append(File.separator)
							.append(modelmedia.getNameMedia())
							.append(".easyhv").toString();
					this.hiddenFile = new File(this.hiddenPath);
				} else {
					this.hiddenPath = new StringBuilder(
							String.valueOf(albumPath)).append(File.separator)
							.append(modelmedia.getNameMedia()).append(".easyh")
							.toString();
					this.hiddenFile = new File(this.hiddenPath);
					try {
						this.bitmap = PicZ_BitmapUtils.getThumbnailById(
								activity, modelmedia.getIdMedia(),
								activity.getResources().getInteger(
										R.integer.max_size_thumb), false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						this.thumbFile = new File(
								new StringBuilder(String.valueOf(hiddenPath))
										.append(".easyh_Thumb").toString());
						try {
							fileoutputstream = new FileOutputStream(
									this.thumbFile);
							this.bitmap.compress(
									Bitmap.CompressFormat.PNG,
									100,
									fileoutputstream);
							fileoutputstream.flush();
							fileoutputstream.close();
						} catch (FileNotFoundException e) {
						} catch (IOException e) {
						}
					}
				}
				this.flag = this.file.renameTo(this.hiddenFile);
				if (!this.flag) {
					if ((copyFile(this.file.getAbsolutePath(),
							this.hiddenFile.getAbsolutePath()))
							&& (this.hiddenFile.exists())) {
						this.file.delete();
						this.flag = true;
					}
				}
				if (this.flag) {
					modelmedia.setIdAlbum(albumId);
					modelmedia.setPathMediaHidden(this.hiddenPath);
					if (modelmedia.isVideo) {
						modelmedia.setTypeMedia(2);
						mDbHelper.insertMedia(modelmedia);
						mDbProvider
								.deleteVideosProvider(modelmedia.getIdMedia());
					} else {
						modelmedia.setTypeMedia(1);
						mDbHelper.insertMedia(modelmedia);
						mDbProvider
								.deletePhotosProvider(modelmedia.getIdMedia());
					}
				}
				index++;
			}
		}
	}

	/**
	 * Hides a given list into one named album. onPreExecute settles the album's id and folder,
	 * then doInBackground hides one item per pass through hideMedia until every item has been
	 * attempted.
	 */
	public static class HiddenMediaInAlbumView extends
			AsyncTask<Void, Integer, Void> {
		private int sumMedia;
		private int mProgressStatus = 0;
		private Activity activity;
		private ArrayList arrMedias;
		private long idAlbum;
		private PicZ_DbHelper mDbHelper;
		private PicZ_DbProvider mDbProvider;
		private PicZ_MInterface.onTask mTask;
		private ProgressDialog progressDialog;
		private String nameAlbum;
		Bitmap bitmap;
		File file;
		File hiddenFile;
		File thumbFile;
		private int typeStorage;
		String hiddenPath;
		private String pathAlbum;
		private boolean showProgress;
		double mem;
		PicZ_ModelMedia modelmedia;
		boolean flag;
		/**
		 * Position of the next item for hideMedia, advanced by one per call.
		 */
		int index = 0;

		@SuppressWarnings("rawtypes")
		public HiddenMediaInAlbumView(Activity activity, long albumId,
				String albumName, ArrayList arrMedias, boolean progress,
				PicZ_MInterface.onTask task) {
			sumMedia = 0;
			this.activity = activity;
			this.arrMedias = arrMedias;
			idAlbum = albumId;
			nameAlbum = albumName;
			mDbHelper = PicZ_DbHelper.getInstance(activity);
			mDbProvider = PicZ_DbProvider.getinstance(activity);
			mTask = task;
			showProgress = progress;
			typeStorage = Integer.parseInt(PicZ_StringPref.getPreference(
					activity, "storage", "1"));
		}

		/**
		 * Same move and bookkeeping as HiddenMedia.hideMedia1: it processes medias.get(index) and
		 * then increments index. A failed move still counts toward progress but leaves the item
		 * visible.
		 */
		public void hideMedia(Activity activity,
				ArrayList medias, long albumId,
				String albumPath) {
			Iterator iterator = medias.iterator();
			if (iterator.hasNext()) {
				modelmedia = (PicZ_ModelMedia) medias.get(index);
				mProgressStatus = 1 + mProgressStatus;
				try {
					if (showProgress) {
						publishProgress(Integer.valueOf(mProgressStatus));
					}
				} catch (Exception e) {
				}
				this.file = new File(modelmedia.getPathMediaStock());
				if (modelmedia.isVideo) {
					this.hiddenPath = new StringBuilder(
							String.valueOf(albumPath)).append(File.separator)
							.append(modelmedia.getNameMedia())
							.append(".easyhv").toString();
					this.hiddenFile = new File(this.hiddenPath);
				} else {
					this.hiddenPath = new StringBuilder(
							String.valueOf(albumPath)).append(File.separator)
							.append(modelmedia.getNameMedia()).append(".easyh")
							.toString();
					this.hiddenFile = new File(this.hiddenPath);
					try {
						this.bitmap = PicZ_BitmapUtils.getThumbnailById(
								activity, modelmedia.getIdMedia(),
								activity.getResources().getInteger(
										R.integer.max_size_thumb), false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						this.thumbFile = new File(
								new StringBuilder(String.valueOf(hiddenPath))
										.append(".easyh_Thumb").toString());
						try {
							fileoutputstream = new FileOutputStream(
									this.thumbFile);
							this.bitmap.compress(
									Bitmap.CompressFormat.PNG,
									100,
									fileoutputstream);
							fileoutputstream.flush();
							fileoutputstream.close();
						} catch (FileNotFoundException e) {
						} catch (IOException e) {
						}
					}
				}
				this.flag = this.file.renameTo(this.hiddenFile);
				if (!this.flag) {
					if ((copyFile(this.file.getAbsolutePath(),
							this.hiddenFile.getAbsolutePath()))
							&& (this.hiddenFile.exists())) {
						this.file.delete();
						this.flag = true;
					}
				}
				if (this.flag) {
					modelmedia.setIdAlbum(albumId);
					modelmedia.setPathMediaHidden(this.hiddenPath);
					if (modelmedia.isVideo) {
						modelmedia.setTypeMedia(2);
						mDbHelper.insertMedia(modelmedia);
						mDbProvider
								.deleteVideosProvider(modelmedia.getIdMedia());
					} else {
						modelmedia.setTypeMedia(1);
						mDbHelper.insertMedia(modelmedia);
						mDbProvider
								.deletePhotosProvider(modelmedia.getIdMedia());
					}
				}
				index++;
			}
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (showProgress)
				progressDialog.dismiss();
			this.mTask.onTaskComplete(arrMedias);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The album folder sits under the hidden root for typeStorage and is created when
			// missing.
			File albumDir = new File(
					PicZ_Util.getPathInternal12(activity, typeStorage), nameAlbum);
			if (!albumDir.exists()) {
				albumDir.mkdirs();
			}
			PicZ_ModelAlbum album = new PicZ_ModelAlbum();
			pathAlbum = albumDir.getAbsolutePath();
			album.setPathAlbum(this.pathAlbum);
			album.setNameAlbum(this.nameAlbum);
			album.setTypeStorage(typeStorage);
			// An incoming id other than -1 or 0 is kept, and no album row is written. Otherwise
			// the id of an album with the same name is reused; only when none exists is a random
			// id generated and a new row inserted.
			if ((this.idAlbum != -1L) && (this.idAlbum != 0)) {
			} else if (this.mDbHelper.checkExistsAlbum(this.nameAlbum)) {
				this.idAlbum = mDbHelper.getIdAlbumByNameAlbum(this.nameAlbum);
				album.setIdAlbum(this.idAlbum);
			} else {
				idAlbum = new Random().nextLong();
				album.setIdAlbum(this.idAlbum);
				mDbHelper.insertAlbum(album);
			}
			// the number of items drives the background loop, with or without a dialog
			if (arrMedias != null) {
				sumMedia = arrMedias.size();
			}
			if (showProgress) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMax(sumMedia);
				progressDialog
						.setMessage(activity.getString(R.string.hiding_media));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setProgressDrawable(getDrawableTheme(activity));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setProgress(0);
				progressDialog.show();
			}
		}

		protected void onProgressUpdate(Integer[] values) {
			super.onProgressUpdate(values);
			if (showProgress)
				progressDialog.setProgress(mProgressStatus);
		}

		/**
		 * Each pass calls hideMedia once, and mProgressStatus rises once per call, so the loop
		 * ends after the list size in calls.
		 */
		@Override
		protected Void doInBackground(Void[] params) {
			while (mProgressStatus < sumMedia) {
				if ((nameAlbum != null) && (idAlbum != -1L)) {
					hideMedia(activity, arrMedias, idAlbum, pathAlbum);
				}
			}
			return null;
		}
	}

	/**
	 * Moves every hidden album to the storage type given to the constructor. Albums currently
	 * under the other type are read: a target of 1 reads type 2, any other target reads type 1.
	 * Each hidden file and thumbnail is copied into <root for target>/<album name>, and the media
	 * and album rows are updated.
	 */
	public static class MoveMedia extends AsyncTask<Void, Integer, Void> {
		private int mProgressStatus = 0;
		private int sumMedia = 0;
		private Activity activity;
		private PicZ_DbHelper mDbHelper;
		private ProgressDialog progressDialog;
		ArrayList arrAlbums;
		private int type_storage;

		@SuppressWarnings("static-access")
		public MoveMedia(Activity activity, int storageInt) {
			this.activity = activity;
			mDbHelper = PicZ_DbHelper.getInstance(activity);
			this.type_storage = storageInt;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
		}

		protected void onPreExecute() {
			super.onPreExecute();
			if (this.type_storage == 1) {
				arrAlbums = mDbHelper.getAllAlbum(2);
			} else {
				arrAlbums = mDbHelper.getAllAlbum(1);
			}
			Iterator iterator = arrAlbums.iterator();
			while (iterator.hasNext()) {
				PicZ_ModelAlbum modelAlbum = (PicZ_ModelAlbum) iterator.next();
				ArrayList arraylist = mDbHelper.getAllMedia(modelAlbum.getIdAlbum());
				sumMedia += arraylist.size();
			}
			// This task always shows its dialog; it has no showProgress switch.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMax(sumMedia);
			progressDialog.setMessage(activity.getString(R.string.moving_media));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgressDrawable(getDrawableTheme(activity));
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		protected void onProgressUpdate(Integer[] values) {
			super.onProgressUpdate(values);
			progressDialog.setProgress(mProgressStatus);
		}

		@Override
		protected Void doInBackground(Void[] params) {
			Iterator iterator = arrAlbums.iterator();
			while (iterator.hasNext()) {
				PicZ_ModelAlbum modelAlbum = (PicZ_ModelAlbum) iterator.next();
				ArrayList arrayList = mDbHelper.getAllMedia(modelAlbum.getIdAlbum());
				// The new folder is built from the target storage root and the album name, and
				// created before any copy.
				File file = new File(PicZ_Util.getPathInternal12(activity,type_storage),modelAlbum.getNameAlbum());
				String pathAlbum = file.getAbsolutePath();
				if (!file.exists())
					file.mkdirs();
				Iterator iterator2 = arrayList.iterator();
				while (iterator2.hasNext()) {
					PicZ_ModelMedia modelMedia = (PicZ_ModelMedia) iterator2.next();
					mProgressStatus = 1 + mProgressStatus;
					try {
						publishProgress(Integer.valueOf(mProgressStatus));
					} catch (Exception e) {
					}
					// The new name follows the hide naming: media name plus .easyhv for a video or
					// .easyh for a photo.
					String newHidePath;
					if (modelMedia.isVideo())
						newHidePath = new StringBuilder(String.valueOf(pathAlbum))
								.append(File.separator)
								.append(modelMedia.getNameMedia())
								.append(".easyhv").toString();
					else
						newHidePath = new StringBuilder(String.valueOf(pathAlbum))
								.append(File.separator)
								.append(modelMedia.getNameMedia())
								.append(".easyh").toString();
					String oldHidePath = modelMedia.getPathMediaHidden();
					// Copies and deletes rather than renaming, so the move works across storage
					// volumes; the old file is removed only when the new one exists. For a video,
					// which has no thumbnail, the thumbnail copy finds no source, copies nothing,
					// and the delete finds nothing to remove.
					if (copyFile(oldHidePath, newHidePath)) {
						if (new File(newHidePath).exists()) {
							new File(oldHidePath).delete();
							if (copyFile(new StringBuilder(
									String.valueOf(oldHidePath)).append(
									".easyh_Thumb").toString(),
									new StringBuilder(String
											.valueOf(newHidePath)).append(
											".easyh_Thumb").toString())) {
								new File((new StringBuilder(oldHidePath))
										.append(".easyh_Thumb").toString())
										.delete();
							}
							// The row gets its new hidden path only after a confirmed copy; a
							// failed copy leaves it pointing at the old file.
							modelMedia.setPathMediaHidden(newHidePath);
							mDbHelper.updateMedia(modelMedia);
						}
					}
				}
				// The album row takes the new path and storage type after all its media have been
				// tried.
				modelAlbum.setPathAlbum(pathAlbum);
				modelAlbum.setTypeStorage(type_storage);
				mDbHelper.updateAlbum(modelAlbum);
			}
			return null;
		}
	}

	/**
	 * Reassigns media to another album in PicZ_DbHelper only: each row gets toAlbum's id and is
	 * updated. No file is moved, so the hidden files stay in their old album folder.
	 */
	public static class MoveMediaToANotherAlbum extends
			AsyncTask<Void, Integer, Void> {
		private int sumMedia;
		private int mProgressStatus = 0;
		private Activity activity;
		private ArrayList arrMedias;
		private PicZ_DbHelper mDbHelper;
		private PicZ_MInterface.onTask task;
		private ProgressDialog progressDialog;
		private PicZ_ModelAlbum toAlbum;

		public MoveMediaToANotherAlbum(Activity activity, ArrayList arrMedias,
				PicZ_ModelAlbum toAlbum, PicZ_MInterface.onTask task) {
			sumMedia = 0;
			this.activity = activity;
			this.arrMedias = arrMedias;
			this.toAlbum = toAlbum;
			this.task = task;
			mDbHelper = PicZ_DbHelper.getInstance(activity);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			this.task.onTaskComplete(arrMedias);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			this.sumMedia = this.arrMedias.size();
			this.progressDialog = new ProgressDialog(activity);
			this.progressDialog.setMax(this.sumMedia);
			this.progressDialog.setMessage(this.activity
					.getString(R.string.hiding_media));
			this.progressDialog
					.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgressDrawable(getDrawableTheme(activity));
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.setCancelable(false);
			this.progressDialog.setProgress(0);
			this.progressDialog.show();
		}

		protected void onProgressUpdate(Integer[] values) {
			super.onProgressUpdate(values);
			this.progressDialog.setProgress(this.mProgressStatus);
		}

		@Override
		protected Void doInBackground(Void[] params) {
			for (Iterator iterator = arrMedias.iterator(); iterator.hasNext();) {
				PicZ_ModelMedia modelMedia = (PicZ_ModelMedia) iterator.next();
				mProgressStatus = 1 + mProgressStatus;
				try {
					publishProgress(Integer.valueOf(mProgressStatus));
				} catch (Exception e) {
				}
				modelMedia.setIdAlbum(toAlbum.getIdAlbum());
				mDbHelper.updateMedia(modelMedia);
			}
			return null;
		}
	}

	/**
	 * Runs checkAndRestoreAlbum in the background behind a non-cancelable dialog. Afterwards it
	 * shows an alert with the security_settings message and one OK button that closes it.
	 */
	public static class RestoreLostMedia extends AsyncTask<Void, Integer, Void> {
		private Activity mActivity;
		private ProgressDialog mProgressDialog;

		public RestoreLostMedia(Activity activity) {
			mActivity = activity;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setMessage(mActivity
					.getString(R.string.security_settings));
			builder.setPositiveButton(mActivity.getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			this.mProgressDialog = new ProgressDialog(mActivity);
			this.mProgressDialog.setMessage(mActivity
					.getString(R.string.restore));
			this.mProgressDialog.setCancelable(false);
			this.mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void[] params) {
			checkAndRestoreAlbum(mActivity);
			return null;
		}
	}

	/**
	 * Shares hidden media by copying each hidden file into the app's external cache folder under a
	 * plain name and sharing URIs to the copies. In list mode arrMedias is used; otherwise the
	 * selected kind of media is read per album from PicZ_DbHelper (0 all, 1 photos, 2 videos).
	 */
	public static class ShareFileHidden extends AsyncTask<Void, Void, Void> {
		private File dirCache;
		private Activity activity;
		private ArrayList arrAlbums;
		private ArrayList arrMedias;
		private PicZ_DbHelper mDbHelper;
		private ProgressDialog progressDialog;
		private ArrayList arrUris = new ArrayList();
		private int navigationSelected;
		{
			dirCache = null;
		}
		int index = 0;

		public ShareFileHidden(Activity activity, ArrayList arrAlbums,
				ArrayList arrMedias, int selected) {
			this.activity = activity;
			this.arrAlbums = arrAlbums;
			this.arrMedias = arrMedias;
			this.navigationSelected = selected;
			this.mDbHelper = PicZ_DbHelper.getInstance(activity);
		}

		/**
		 * A single URI goes through shareFile and anything else through shareFileMultiple, which
		 * returns without a chooser when the list is empty.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (arrUris.size() == 1) {
				shareFile(activity, (Uri) arrUris.get(0));
			} else {
				shareFileMultiple(activity, arrUris);
			}

		}

		protected void onPreExecute() {
			super.onPreExecute();
			dirCache = activity.getExternalCacheDir();
			if (!dirCache.exists()) {
				dirCache.mkdirs();
			}
			progressDialog = ProgressDialog
					.show(activity, null, activity.getString(R.string.loading_photo));
		}

		@Override
		protected Void doInBackground(Void[] params) {
			if (arrAlbums == null) {
				mediaIterator = arrMedias.iterator();
				while (mediaIterator.hasNext()) {
					PicZ_ModelMedia modelMedia = (PicZ_ModelMedia) mediaIterator.next();
					String pathMedia = modelMedia.getPathMediaHidden();
					// The copy is named by getNameMedia alone, so hidden ".../Trip/a.jpg.easyh"
					// with media name "a.jpg" lands at <cache>/a.jpg.
					String destPath = (new StringBuilder(String.valueOf(dirCache.getAbsolutePath()))).append(File.separator).append(modelMedia.getNameMedia()).toString();
					// Only copies that copyFile reports as done are added for sharing.
					if(copyFile(pathMedia, destPath)) {
						Uri destUri = Uri.fromFile(new File(destPath));
						arrUris.add(destUri);
					}
				}
				return null;
			} else {
				Iterator iterator = arrAlbums.iterator();
				while (iterator.hasNext()) {
					PicZ_ModelAlbum modelAlbum = (PicZ_ModelAlbum) iterator.next();
					ArrayList arrayList = null;
					if (navigationSelected == 0) {
						arrayList = mDbHelper.getAllMedia(modelAlbum.getIdAlbum());
					}
					if ((navigationSelected == 1)) {
						arrayList = mDbHelper.getAllPhotos(modelAlbum.getIdAlbum());
					}
					if (navigationSelected == 2) {
						arrayList = mDbHelper.getAllVideos(modelAlbum.getIdAlbum());
					}
					// An album with an empty list, or a navigationSelected outside 0 to 2, adds
					// nothing.
					if ((arrayList != null) && (arrayList.size() > 0)) {
						for (Iterator iterator1 = arrayList.iterator(); iterator1
								.hasNext();) {
							PicZ_ModelMedia modelMedia = (PicZ_ModelMedia) iterator1
									.next();
							try {
								PicZ_ModelAlbum picZ_ModelAlbum = ((PicZ_ModelAlbum) arrAlbums
										.get(index));
								String nameAlbum = picZ_ModelAlbum.pathAlbum;
							} catch (Exception exp) {
								exp.printStackTrace();
							}
							String path = modelMedia.getPathMediaHidden();
							File oldfile = new File(path);
							// The hidden suffix is removed from the file name, and the result
							// goes into the external cache. For "a.mp4.easyhv", contains(".easyh")
							// is true and lastIndexOf(".easyh") lands at the start of ".easyhv",
							// so both suffixes reduce to "a.mp4". The hidden file is copied to that
							// name, and the URI points at the copy.
							String ext = ".easyh";
							File file;
							String fileName = oldfile.getName();
							int suffixStart = fileName.lastIndexOf(ext);
							int videoSuffixStart = fileName
									.lastIndexOf((new StringBuilder(
											String.valueOf(ext))).append("v")
											.toString());
							if (fileName.contains(ext)) {
								file = new File(dirCache,
										fileName.substring(0, suffixStart));
							} else {
								file = new File(dirCache,
										fileName.substring(0, videoSuffixStart));
							}
							String pathFile = file.getPath();
							copyFile(path, pathFile);
							Uri destUri = Uri.fromFile(file);
							this.arrUris.add(destUri);
						}
					}
				}
				return null;
			}
		}
	}

	/**
	 * Shares visible media without copying: URIs point straight at each item's stock path. They
	 * are gathered from arrMedias, or, when albums are given, from PicZ_DbProvider per album for
	 * the selected kind. arrMedias is walked with the static iterator field.
	 */
	public class ShareFileStock extends AsyncTask<Void, Void, Void> {
		private Activity activity;
		private ArrayList arrAlbums;
		private ArrayList arrMedias;
		private PicZ_DbProvider mDbProvider;
		private ProgressDialog progressDialog;
		private ArrayList arrUris;
		private int navigationSelected;
		{
			arrUris = new ArrayList();
		}

		public ShareFileStock(Activity activity, ArrayList arrAlbums,
				ArrayList arrMedias, int selected) {
			this.activity = activity;
			this.arrAlbums = arrAlbums;
			this.arrMedias = arrMedias;
			navigationSelected = selected;
			mDbProvider = PicZ_DbProvider.getinstance(activity);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			if (arrUris.size() == 1) {
				shareFile(activity, (Uri) arrUris.get(0));
			} else {
				shareFileMultiple(activity, arrUris);
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog
					.show(activity, null, activity.getString(R.string.loading_photo));
		}

		@Override
		protected Void doInBackground(Void[] params) {
			if (arrAlbums != null) {
				for (Iterator iterator2 = arrAlbums.iterator(); iterator2
						.hasNext();) {
					PicZ_ModelAlbum mAlbum = (PicZ_ModelAlbum) iterator2
							.next();
					ArrayList arrlist = null;
					if (navigationSelected == 0) {
						arrlist = mDbProvider.getAllMedias(mAlbum
								.getIdAlbum());
					}
					if (navigationSelected == 1) {
						arrlist = mDbProvider.getAllPhotos(mAlbum
								.getIdAlbum());
					}
					if (navigationSelected == 2) {
						arrlist = mDbProvider.getAllVideos(mAlbum
								.getIdAlbum());
					}
					if ((arrlist != null) && (arrlist.size() > 0)) {
						for (Iterator iterator3 = arrlist.iterator(); iterator3
								.hasNext();) {
							PicZ_ModelMedia mMedia = (PicZ_ModelMedia) iterator3.next();
							Uri uri2 = Uri.fromFile(new File(mMedia
									.getPathMediaStock()));
							arrUris.add(uri2);
						}
					}
				}
			} else {
				iterator = arrMedias.iterator();
				while (iterator.hasNext()) {
					PicZ_ModelMedia mMedia = ((PicZ_ModelMedia) iterator.next());
					Uri uri2 = Uri.fromFile(new File(mMedia.getPathMediaStock()));
					arrUris.add(uri2);
				}
			}
			return null;
		}
	}

	/**
	 * Restores hidden media to their stock paths. Each file is moved back, its thumbnail removed,
	 * its PicZ_DbHelper row deleted and a PicZ_DbProvider row inserted. In album mode it also
	 * drops album rows and folders that end up empty.
	 */
	public static class UnHideMedia extends AsyncTask<Void, Integer, Void> {
		private int mProgressStatus = 0;
		private int sumMedia = 0;
		private Activity activity;
		private ArrayList arrAlbums;
		private PicZ_DbHelper mDbHelper;
		private PicZ_DbProvider mDbProvider;
		private PicZ_MInterface.onTask mTask;
		private ProgressDialog progressDialog;
		/**
		 * Stock folder derived from the first item of the current list, and created before files
		 * are moved back into it.
		 */
		private String pathAlbumStock;
		private int navigationSelected;
		private boolean showProgress;
		private ArrayList arrMedias;
		PicZ_ModelMedia modelmedia;
		boolean flag;
		int index = 0;
		ArrayList mediaList;

		public UnHideMedia(Activity activity, ArrayList arrMedias,
				ArrayList arrAlbums, int selected, boolean progress,
				PicZ_MInterface.onTask task) {
			mTask = task;
			this.activity = activity;
			this.arrAlbums = arrAlbums;
			this.arrMedias = arrMedias;
			mDbHelper = PicZ_DbHelper.getInstance(activity);
			mDbProvider = PicZ_DbProvider.getinstance(activity);
			navigationSelected = selected;
			showProgress = progress;
		}

		/**
		 * Walks the whole list, unlike the hide routines that take one item per call. Each file is
		 * renamed back first; otherwise it is copied and the hidden copy deleted once the stock
		 * file exists. The thumbnail is deleted on either success path.
		 */
		private void unhideMedia(Activity activity,
                                 ArrayList<PicZ_ModelMedia> arrMedia,
                                 PicZ_MInterface.onTask task) {
			for (Iterator iterator = arrMedia.iterator(); iterator.hasNext();) {
				modelmedia = (PicZ_ModelMedia) iterator.next();
				mProgressStatus = 1 + mProgressStatus;
				try {
					if (showProgress) {
						publishProgress(Integer.valueOf(mProgressStatus));
					}
				} catch (Exception e) {
				}
				File file = new File(modelmedia.getPathMediaStock());
				File hiddenFile = new File(modelmedia.getPathMediaHidden());
				File thumbFile = new File(
						new StringBuilder(String.valueOf(modelmedia
								.getPathMediaHidden())).append(".easyh_Thumb")
								.toString());
				flag = hiddenFile.renameTo(file);
				if (!flag) {
					if ((copyFile(modelmedia.getPathMediaHidden(),
							modelmedia.getPathMediaStock()))
							&& (file.exists())) {
						hiddenFile.delete();
						thumbFile.delete();
						flag = true;
					}
				} else {
					thumbFile.delete();
				}
				// Only a restored file changes the stores: the hidden row is removed and the item
				// is registered again with PicZ_DbProvider using its name, stock path, stored date
				// and video flag. A failed restore keeps the hidden row.
				if (flag) {
					mDbHelper.deleteMediaById(modelmedia.getIdMedia());
					if (modelmedia.isVideo) {
						mDbProvider.insertMedia(modelmedia.getNameMedia(),
								modelmedia.getPathMediaStock(),
								modelmedia.getDate(), true);
					} else {
						mDbProvider.insertMedia(modelmedia.getNameMedia(),
								modelmedia.getPathMediaStock(),
								modelmedia.getDate(), false);
					}
				}
			}
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (showProgress) {
				progressDialog.dismiss();
			}
			mTask.onTaskComplete(arrMedias);
		}

		/**
		 * Counts hidden media from PicZ_DbHelper the same way doInBackground will read them, or
		 * takes arrMedias' size in list mode.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			if (arrAlbums != null) {
				if (navigationSelected == 0) {
					for (Iterator iterator2 = arrAlbums.iterator(); iterator2
							.hasNext();) {
						PicZ_ModelAlbum modelalbum = (PicZ_ModelAlbum) iterator2
								.next();
						ArrayList arraylist2 = mDbHelper
								.getAllMedia(modelalbum.getIdAlbum());
						this.sumMedia += arraylist2.size();
					}
				} else if (navigationSelected == 1) { 
					for (Iterator iterator1 = arrAlbums.iterator(); iterator1.hasNext();) {
						PicZ_ModelAlbum modelalbum = (PicZ_ModelAlbum) iterator1
								.next();
						ArrayList arraylist1 = mDbHelper
								.getAllPhotos(modelalbum.getIdAlbum());
						this.sumMedia += arraylist1.size();
					}
				} else { 
					for (Iterator iterator = arrAlbums.iterator(); iterator.hasNext();) {
						PicZ_ModelAlbum modelalbum = (PicZ_ModelAlbum) iterator
								.next();
						ArrayList arraylist = mDbHelper
								.getAllVideos(modelalbum.getIdAlbum());
						this.sumMedia += arraylist.size();
					}
				}
			} else {
				sumMedia = this.arrMedias.size();
			}
			if (showProgress) {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMax(sumMedia);
				progressDialog.setMessage(activity
						.getString(R.string.unhiding_media));
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setProgressDrawable(getDrawableTheme(activity));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.setProgress(0);
				progressDialog.show();
			}
			// The stock folder comes from the first item by removing its name from its stock path,
			// so "/sdcard/DCIM/Trip/a.jpg" minus "a.jpg" gives "/sdcard/DCIM/Trip/". It is created
			// so the move back has a target. If either string is empty or the name is not in the
			// path, the photos string resource is used as the folder path instead.
			if ((arrMedias != null) && (arrMedias.size() > 0)) {
				String pathMediaStock = ((PicZ_ModelMedia) arrMedias
						.get(0)).getPathMediaStock();
				String nameMedia = ((PicZ_ModelMedia) arrMedias.get(0))
						.getNameMedia();
				try {
					if ((!TextUtils.isEmpty(pathMediaStock))
							&& (!TextUtils.isEmpty(nameMedia))
							&& (pathMediaStock.indexOf(nameMedia) != -1)) {

						pathAlbumStock = pathMediaStock.replace(nameMedia, "");
					} else {

						pathAlbumStock = activity.getString(R.string.photos);
					}
					new File(pathAlbumStock).mkdirs();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
		}

		protected void onProgressUpdate(Integer[] values) {
			super.onProgressUpdate(values);
			if (showProgress)
				progressDialog.setProgress(mProgressStatus);
		}

		@Override
		protected Void doInBackground(Void[] params) {
			
			// Repeats until mProgressStatus reaches sumMedia. In list mode one pass restores all
			// of arrMedias. In album mode each pass re-reads every album's hidden items,
			// overwriting arrMedias with each album's list; items restored in a pass drop out of
			// the next read.
			while (mProgressStatus < sumMedia) {
				if ((arrAlbums != null) && (arrAlbums.size() > 0)) {
					for(Iterator iterator23 = arrAlbums.iterator(); iterator23.hasNext();) {
						PicZ_ModelAlbum modelalbum = (PicZ_ModelAlbum) iterator23.next();
					
					if (navigationSelected == 0) {
						arrMedias = mDbHelper.getAllMedia(modelalbum.getIdAlbum());
					} if (navigationSelected == 1) {
						arrMedias = mDbHelper.getAllPhotos(modelalbum.getIdAlbum());
					} if (navigationSelected == 2) {
						arrMedias = mDbHelper.getAllVideos(modelalbum.getIdAlbum());
					}
					// The stock folder is recomputed for each album from that album's first item,
					// by the same rule as onPreExecute.
					if ((arrMedias != null) && (arrMedias.size() > 0)) {
						String pathMediaStock = ((PicZ_ModelMedia) arrMedias.get(0)).getPathMediaStock();
						String nameMedia = ((PicZ_ModelMedia) arrMedias.get(0)).getNameMedia();
						if ((TextUtils.isEmpty(pathMediaStock)) || (TextUtils.isEmpty(nameMedia))
								|| (pathMediaStock.indexOf(nameMedia) == -1)) {
							pathAlbumStock = activity.getString(R.string.photos);
						} else {
							pathAlbumStock = pathMediaStock.replace(nameMedia, "");
						}
						new File(pathAlbumStock).mkdirs();
					}
					if (arrMedias != null) {
						unhideMedia(activity, arrMedias, mTask);
						try {
							// An album folder with no files left loses its row and is deleted. A
							// null listing raises an exception that the catch prints, and the
							// album stays.
							File albumFile = new File(modelalbum.getPathAlbum());
							if (albumFile.listFiles().length == 0) {
								mDbHelper.deleteAlbumById(modelalbum.getIdAlbum());
								albumFile.delete();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} 
				}else if ((arrMedias != null) && (arrMedias.size() > 0)) {
					unhideMedia(activity, arrMedias, mTask);
				}
				
			}

			return null;
		}
	}

	/**
	 * Wipes all hidden data: it deletes each hidden file, each photo's thumbnail and each album
	 * folder. After the dialog closes it calls wipeDataBase on PicZ_DbHelper and reports to the
	 * callback with a null result.
	 */
	public static class WideData extends AsyncTask<Void, Integer, Void> {
		private int sumMedia;
		private int mProgressStatus;
		private Activity activity;
		@SuppressWarnings("rawtypes")
		private ArrayList arrAlbums;
		private PicZ_DbHelper mDbHelper;
		private ProgressDialog progressDialog;
		private PicZ_MInterface.onTask mTask;

		public WideData(Activity activity, PicZ_MInterface.onTask task) {
			sumMedia = 0;
			mProgressStatus = 0;
			this.activity = activity;
			mTask = task;
			mDbHelper = PicZ_DbHelper.getInstance(activity);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// The database is wiped only after the files are gone, because doInBackground reads
			// the media rows to find them.
			mDbHelper.wipeDataBase();
			mTask.onTaskComplete(result);
		}

		@SuppressWarnings("rawtypes")
		protected void onPreExecute() {
			super.onPreExecute();
			arrAlbums = mDbHelper.getAllAlbum();
			if (arrAlbums != null) {
				iterator = arrAlbums.iterator();
			}
			// Counts every album's media to set the dialog maximum, using the static iterator and
			// arrlist fields.
			while (iterator.hasNext()) {
				PicZ_ModelAlbum modelAlbum = (PicZ_ModelAlbum) iterator.next();
				arrlist = mDbHelper.getAllMedia(modelAlbum.getIdAlbum());
				sumMedia += arrlist.size();
			}
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMax(sumMedia);
			progressDialog.setMessage(activity
					.getString(R.string.deleting_media));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setProgressDrawable(getDrawableTheme(activity));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.show();
		}

		protected void onProgressUpdate(Integer[] values) {
			super.onProgressUpdate(values);
			progressDialog.setProgress(mProgressStatus);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Void doInBackground(Void... params) {
			if (mProgressStatus < sumMedia) {
				iterator = arrAlbums.iterator();
			}
			while (iterator.hasNext()) {
				PicZ_ModelAlbum Malbum = (PicZ_ModelAlbum) iterator.next();
				Iterator iterator2 = mDbHelper.getAllMedia(Malbum.getIdAlbum()).iterator();
				while (iterator2.hasNext()) {
					PicZ_ModelMedia modelMedia = (PicZ_ModelMedia) iterator2
							.next();
					mProgressStatus = 1 + mProgressStatus;
					try {
						publishProgress(Integer.valueOf(mProgressStatus));
					} catch (Exception e) {
					}
					new File(modelMedia.getPathMediaHidden()).delete();
					// Only photos get a thumbnail when hidden, so only they get the .easyh_Thumb
					// delete.
					if (!modelMedia.isVideo()) {
						new File(new StringBuilder(String.valueOf(modelMedia.getPathMediaHidden())).append(".easyh_Thumb").toString())
								.delete();
					}
				}
				// File.delete removes the album folder only if it is empty once its media are
				// deleted.
				new File(Malbum.getPathAlbum()).delete();
			}
			return null;
		}
	}
}

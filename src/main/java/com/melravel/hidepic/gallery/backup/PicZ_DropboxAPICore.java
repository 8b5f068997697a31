/*
 * Backs up every hidden media file to the user's Dropbox app folder, lists the backups stored
 * there, and restores a chosen backup into local hidden storage and the database. The constructor
 * builds an AndroidAuthSession from the app key pair, plus a saved access token when both token
 * parts are in preferences, and wraps it in the DropboxAPI that every background task uses.
 * backupToDropbox, loadBackup and restoreMerge each start one AsyncTask, on the thread pool
 * executor from Honeycomb on. The task reads albums and media through PicZ_DbHelper, talks to
 * Dropbox in doInBackground, and reports back through system notifications, package-scoped
 * broadcasts or the caller's callback. Backup writes each file as
 * "<backup>/<album>/<name><marker>@zngl@<id>", and restore parses that same layout back into
 * albums and media rows.
 */
package com.melravel.hidepic.gallery.backup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.interfaces.PicZ_MInterface;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelBackup;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.gallery.util.PicZ_BitmapUtils;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class PicZ_DropboxAPICore {

	/**
	 * Assigned by getInstance on every call; nothing in this class reads it.
	 */
	public static PicZ_DropboxAPICore dropboxAPICore;

	/********* dropbox property *********/
	private static final String APP_KEY = "YOUR_DROPBOX_APP_KEY";
	private static final String APP_SECRET = "YOUR_DROPBOX_APP_SECRET";
	public AndroidAuthSession session;
	/**
	 * With APP_FOLDER access, paths such as "/" and the backup folder names are resolved inside
	 * the app's own Dropbox folder.
	 */
	private static final Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;
	/**
	 * Static but rebuilt by every constructor call from the same two constants.
	 */
	private static AppKeyPair appKeys;
	public DropboxAPI mDropboxAPI;
	private Context context;

	/**
	 * Notifications posted with the same id replace each other, so backup progress shows as a
	 * single notification entry.
	 */
	private static final int ID_NOTIFICATION_BACKUP = 1;

	/**
	 * Kept apart from the backup id so a restore result does not replace a backup result.
	 */
	private static final int ID_NOTIFICATION_RESTORE = 2;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class BackupToDropbox extends AsyncTask<Object, Object, Object> {
		private DropboxAPI.UploadRequest uploadRequest;
		private String backupName = null;
		private PicZ_DbHelper mDbHelper;
		private Activity activity;
		/**
		 * Incremented before each upload, so a failure message reports the position of the failing
		 * file, e.g. 3 when the third file fails.
		 */
		private int sumMedia = 0;

		public BackupToDropbox(Activity activity) {
			this.activity = activity;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDbHelper = PicZ_DbHelper.getInstance(context);

			// get Time & Date Now
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy HH.mm.ss");
			String formattedDate = df.format(new Date(System
					.currentTimeMillis()));
			// The time part uses dots instead of colons, so each run creates a new top-level
			// backup folder unless two runs start in the same second.
			backupName = "Backup_Media_" + formattedDate;
			activity.setProgressBarIndeterminateVisibility(true);
		}

		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		@Override
		protected Object doInBackground(Object... params) {
			// Walks albums in the order getAllAlbum returns them, and within each album its media
			// in the order getAllMedia returns them.
			Iterator iteratorAlb = mDbHelper.getAllAlbum().iterator();
			while (iteratorAlb.hasNext()) {
				PicZ_ModelAlbum mAlbum = (PicZ_ModelAlbum) iteratorAlb.next();
				Iterator iteratorMedia = mDbHelper
						.getAllMedia(mAlbum.getIdAlbum()).iterator();
				while (iteratorMedia.hasNext()) {
					PicZ_ModelMedia mMedia = (PicZ_ModelMedia) iteratorMedia
							.next();
					// set number of media
					sumMedia++;
					String fileName;
					// Example: a photo named "IMG" with id 42 becomes "IMG.Zngl@zngl@42", and a
					// video "CLIP" with id 7 becomes "CLIP.ZnglZ@zngl@7"; RestoreMerge reads the
					// id after "@zngl@" and treats ".ZnglZ" as a video.
					if (mMedia.isVideo()) {
						fileName = mMedia.getNameMedia() + ".ZnglZ"
								+ "@zngl@" + mMedia.getIdMedia();
					} else {
						fileName = mMedia.getNameMedia() + ".Zngl"
								+ "@zngl@" + mMedia.getIdMedia();
					}
					try {
						File file = new File(mMedia.getPathMediaHidden());

						FileInputStream inputStream = new FileInputStream(file);
						// Example path: "Backup_Media_<time>/Holiday/IMG.Zngl@zngl@42", so each
						// album becomes a subfolder of the backup folder.
						String path = backupName + "/" + mAlbum.getNameAlbum()
								+ "/" + fileName;
						// Overwrite mode replaces any file already at that path; the file length
						// is passed so the library knows how many bytes to send, and no progress
						// listener is given.
						uploadRequest = mDropboxAPI.putFileOverwriteRequest(
								path, inputStream, file.length(), null);
						if (uploadRequest != null) {
							// upload blocks this worker thread until the whole file is sent or an
							// exception is thrown.
							uploadRequest.upload();
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						setNotification(
								context,
								ID_NOTIFICATION_BACKUP,
								context.getString(R.string.backup_title_failed),
								context.getString(R.string.not_found_file));
						// cancel(true) only flags the task; the loops carry on with the next file,
						// and at the end onCancelled runs instead of onPostExecute, so the success
						// notification is not posted.
						cancel(true);
					} catch (DropboxFileSizeException e) {
						setNotification(
								context,
								ID_NOTIFICATION_BACKUP,
								context.getString(R.string.backup_title_failed),
								String.format(context
										.getString(R.string.file_is_bigger),
										sumMedia));
						cancel(true);
					} catch (DropboxIOException e) {
						setNotification(
								context,
								ID_NOTIFICATION_BACKUP,
								context.getString(R.string.backup_title_failed),
								String.format(
										context.getString(R.string.please_check_connect_internet),
										sumMedia));
						cancel(true);
					} catch (DropboxException e) {
						e.printStackTrace();
						Log.e("DropboxException", e.toString());
						setNotification(
								context,
								ID_NOTIFICATION_BACKUP,
								context.getString(R.string.backup_title_failed),
								context.getString(R.string.please_check_connect_internet));
						cancel(true);
					}
				}
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Only the spinner is cleared here; the failure notification was already posted from
			// doInBackground.
			activity.setProgressBarIndeterminateVisibility(false);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Bridges the generic override to the Void overload; doInBackground always returns
			// null, so the cast cannot fail.
			onPostExecute((Void) result);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			activity.setProgressBarIndeterminateVisibility(false);
			// Reports how many media files were visited, which equals the number uploaded when no
			// exception occurred.
			setNotification(
					context,
					ID_NOTIFICATION_BACKUP,
					context.getString(R.string.backup_title),
					String.format(
							context.getString(R.string.backup_message),
							sumMedia));
		}

	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class LoadBackup extends AsyncTask<Object, Object, Object> {

		private ProgressDialog progressDialog;
		private PicZ_MInterface.onTask task;
		private ArrayList arrBackups;
		PicZ_ModelBackup modelbackup;
		Iterator iterator;
		private Activity activity;

		public LoadBackup(Activity activity, PicZ_MInterface.onTask task) {
			this.task = task;
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// set dialog loading backup
			progressDialog = ProgressDialog.show(activity, null,
					activity.getString(R.string.loading_backup));
		}

		@Override
		protected Void doInBackground(Object... params) {
			try {
				arrBackups = new ArrayList<PicZ_ModelBackup>();
				// init contents
				List<DropboxAPI.Entry> contents = mDropboxAPI.metadata("/", 1000, null,
						true, null).contents;
				Iterator iterator = contents.iterator();
				while (iterator.hasNext()) {
					DropboxAPI.Entry entry = (DropboxAPI.Entry) iterator.next();
					if (entry.isDir) {
						PicZ_ModelBackup modelbackup = new PicZ_ModelBackup();
						modelbackup.setNameBackup(entry.fileName());
						modelbackup.setPathBackup(entry.path);
						arrBackups.add(modelbackup);
					}
				}
			} catch (DropboxException e) {
				// On a Dropbox error arrBackups keeps the entries added so far, possibly none, and
				// the callback still receives that list.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			onPostExecute((Void) result);
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// The callback gets an ArrayList of PicZ_ModelBackup, never null once doInBackground
			// has run.
			task.onTaskComplete(arrBackups);
		}
	}

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class RestoreMerge extends AsyncTask<Object, Object, Object> {
		private Activity activity;
		/**
		 * numberRestore counts downloaded files and sumMedia counts listed entries; onCancelled
		 * shows them as "restored/total", e.g. "5/12".
		 */
		private int numberRestore = 0;
		private int sumMedia = 0;
		private String pathBackup;
		Iterator iteratoralbums, iteratorbackup;
		PicZ_ModelAlbum modelAlbum;
		long idAlbum, idMedia;
		int storage, count = 0, numberinsert = 0;
		DropboxAPI.Entry albumFolder, albumListing, mediaEntry;
		List<DropboxAPI.Entry> albumContents;
		String albumPath, albumName, name;
		private PicZ_DbHelper mDbHelper;
		String prefix, mediaHiddenPath, mediaFileName;
		PicZ_ModelMedia modelMedia;
		Bitmap bitmap;

		public RestoreMerge(Activity activity, String pathBackup) {
			this.pathBackup = pathBackup;
			this.activity = activity;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			try {
				// begin loop get number media in Backup
				iteratorbackup = mDropboxAPI.metadata(pathBackup, 25000, null,
						true, null).contents.iterator();
				List<DropboxAPI.Entry> contents = null;
				while (iteratorbackup.hasNext()) {
					DropboxAPI.Entry backupEntry = (DropboxAPI.Entry) iteratorbackup
							.next();

					// init contents
					DropboxAPI.Entry albumEntry = mDropboxAPI.metadata(
							backupEntry.path + "/", 25000, null, true, null);
					if (albumEntry.contents != null) {
						contents = albumEntry.contents;
					}
					sumMedia += contents.size();
				}
				// end get element
			} catch (DropboxException e) {
				e.printStackTrace();
			}
			// begin get media
			try {
				// init contents
				iteratoralbums = mDropboxAPI.metadata(pathBackup, 25000, null,
						true, null).contents.iterator();
			} catch (DropboxException e) {
				e.printStackTrace();
				// Nothing to restore without the listing; onCancelled reports the failure.
				cancel(true);
				return null;
			}
			while (iteratoralbums.hasNext()) {

				// init list media
				albumFolder = (DropboxAPI.Entry) iteratoralbums.next();
				// Counts files inserted into this album only, so the album broadcast below is sent
				// only for albums that gained media.
				count = 0;
				try {
					albumListing = mDropboxAPI.metadata(albumFolder.path + "/", 25000,
							null, true, null);
				} catch (DropboxException e) {
					e.printStackTrace();
					// This album is skipped, the others are still restored, and onCancelled
					// reports the failure.
					cancel(true);
					continue;
				}
				// add album
				if (albumListing.contents != null) {
					albumContents = albumListing.contents;

					modelAlbum = new PicZ_ModelAlbum();

					// default album id
					idAlbum = -1;

					// get storage
					storage = Integer.parseInt(PicZ_StringPref
							.getPreference(context, "storage", "1"));
					// The local album directory is the storage root plus the backup subfolder
					// name, so a backed-up album keeps its name.
					albumPath = PicZ_Util.getPathInternal12(context, storage)
							+ "/" + albumFolder.fileName();
					albumName = albumFolder.fileName();

					// set value opject album
					modelAlbum.setTypeStorage(storage);
					modelAlbum.setPathAlbum(albumPath);
					modelAlbum.setNameAlbum(albumName);

					// add album
					if (idAlbum == -1) {
						// check folder's name exists
						if (mDbHelper.checkExistsAlbum(albumName) == false) {
							// generate id
							idAlbum = new Random().nextLong();
							modelAlbum.setIdAlbum(idAlbum);
							// add to db
							mDbHelper.insertAlbum(modelAlbum);
						} else {
							idAlbum = mDbHelper
									.getIdAlbumByNameAlbum(albumName);
							modelAlbum.setIdAlbum(idAlbum);
						}
					}
				}

				// begin get media in album
				Iterator iterator = albumContents.iterator();
				while (iterator.hasNext()) {
					mediaEntry = (DropboxAPI.Entry) iterator.next();
					name = mediaEntry.fileName();
					// check the name media
					if (name != null) {
						if (name.indexOf("@zngl@") != -1) {
							modelMedia = new PicZ_ModelMedia();
							// Example: "IMG.Zngl@zngl@42" yields the text after the marker, "42",
							// parsed to 42.
							idMedia = Long
									.parseLong(name.substring(
											name.indexOf("@zngl@")
													+ "@zngl@"
															.length(), name
													.length()));
							// no exists in db
							if (!mDbHelper.checkExistsMedia(idMedia)) {
								// signature suffix with media id
								mediaFileName = name
										.substring(
												name.indexOf("@zngl@"),
												name.length());
								modelMedia.setIdMedia(idMedia);
								// ".ZnglZ" is tested first because ".Zngl" is contained in it;
								// "CLIP.ZnglZ@zngl@7" gives prefix "CLIP", hidden path
								// "<album>/CLIP.ZnglZ" and type 2, while photos get type 1.
								if (name.indexOf(".ZnglZ") != -1) {
									modelMedia.setVideo(true);
									prefix = name.replace(".ZnglZ"
											+ mediaFileName, "");

									mediaHiddenPath = albumPath + File.separator
											+ prefix + ".ZnglZ";

									modelMedia
											.setTypeMedia(2);
								} else {
									prefix = name.replace(".Zngl"
											+ mediaFileName, "");

									modelMedia.setVideo(false);
									mediaHiddenPath = albumPath + File.separator
											+ prefix + ".Zngl";
									modelMedia
											.setTypeMedia(1);

									try {
										// The thumbnail is looked up through PicZ_BitmapUtils by
										// media id with the configured max size; exceptions are
										// logged and the thumbnail write is skipped when bitmap is
										// null.
										bitmap = PicZ_BitmapUtils
												.getThumbnailById(
														activity,
														modelMedia
																.getIdMedia(),
														activity.getResources()
																.getInteger(
																		R.integer.max_size_thumb),
														false);
									} catch (Exception ex) {
										ex.printStackTrace();
									}
									// get & save bitmap thumb
									if (bitmap != null) {
										// save file
										File fThumb = new File(mediaHiddenPath
												+ ".Zngl_Thumb");
										try {
											FileOutputStream fos = new FileOutputStream(
													fThumb);

											// compress image
											bitmap.compress(
													Bitmap.CompressFormat.PNG,
													100, fos);
											fos.flush();
											fos.close();

										} catch (FileNotFoundException e) {
										} catch (IOException e) {
										}
									}
								}
								try {
									String mediaStockPath;

									if (storage != 1) {
										mediaStockPath = Environment
												.getExternalStorageDirectory()
												.getPath()
												+ File.separator
												+ albumFolder.fileName()
												+ File.separator + prefix;
									} else {
										// The stock path is the external storage root, then the
										// backup's album folder name, then the prefix.
										mediaStockPath = Environment
												.getExternalStorageDirectory()
												.getPath()
												+ File.separator
												+ albumFolder.fileName()
												+ File.separator + prefix;
										// set value model media
										modelMedia.setIdAlbum(idAlbum);
										modelMedia.setNameMedia(prefix);
										modelMedia.setPathMediaHidden(mediaHiddenPath);
										// Strips ".Zngl.Zngl" plus the marker and id when present;
										// for a plain prefix like "IMG" the path is stored
										// unchanged.
										if (mediaStockPath
												.contains(".Zngl")) {
											mediaStockPath = mediaStockPath
													.replace(".Zngl"
															+ ".Zngl"
															+ mediaFileName,
															"");
											modelMedia
													.setPathMediaStock(mediaStockPath);
										} else {
											modelMedia
													.setPathMediaStock(mediaStockPath);
										}
										// The date comes from the entry's clientMtime metadata.
										modelMedia.setDate(mediaEntry.clientMtime);

										// create album file if no exists
										File albFile = new File(albumPath);
										// mkdirs creates the album directory and any missing
										// parents; without it the FileOutputStream below throws
										// FileNotFoundException.
										if (!albFile.exists()) {
											albFile.mkdirs();
										}

										// download file into hidden path
										File mediaFile = new File(mediaHiddenPath);
										FileOutputStream fos = new FileOutputStream(
												mediaFile);
										// getFile blocks while streaming the remote file into the
										// hidden path; the database row is inserted only after it
										// returns.
										mDropboxAPI
												.getFile(mediaEntry.path, null, fos,
														null);
										fos.close();

										mDbHelper.insertMedia(modelMedia);
										numberinsert++;
										count++;
										// send broadcast to view media restored
										sendBroadCastMedia(activity, modelMedia);
										numberRestore++;
									}
								} catch (NullPointerException e) {
									Log.e("NullPointerException", e.toString());
									activity.setProgressBarIndeterminateVisibility(false);
								} catch (FileNotFoundException e) {
									Log.e("FileNotFoundException", e.toString());
									setNotification(
											context,
											ID_NOTIFICATION_RESTORE,
											context.getString(R.string.backup_title_failed),
											context.getString(R.string.not_found_file));
								} catch (DropboxFileSizeException e) {
									setNotification(
											context,
											ID_NOTIFICATION_RESTORE,
											context.getString(R.string.backup_title_failed),
											context.getString(R.string.file_is_bigger));
								} catch (DropboxIOException e) {
									setNotification(
											context,
											ID_NOTIFICATION_RESTORE,
											context.getString(R.string.restore_title_failed),
											context.getString(R.string.please_check_connect_internet));
								} catch (Exception e) {
									Log.e("Exception", e.toString());
								}
							}
						}
					}
				}
				// modelAlbum still holds the album built for this folder, carrying the id that was
				// inserted or looked up.
				if (count > 0) {
					// send broadcast to view album
					sendBroadCastAlbum(activity, modelAlbum);
				}
			}
			return null;
		}

		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		@Override
		protected void onCancelled() {
			super.onCancelled();
			activity.setProgressBarIndeterminateVisibility(false);
			// Shows progress at the point of cancellation as "restored/total".
			setNotification(context, ID_NOTIFICATION_RESTORE, context
					.getString(R.string.restore_title_failed), String.format(
					context.getString(R.string.restore_message), numberRestore
							+ "/" + sumMedia));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the helper is ready when the loops
			// use it.
			mDbHelper = PicZ_DbHelper.getInstance(context);
			activity.setProgressBarIndeterminateVisibility(true);
		}

		@Override
		protected void onPostExecute(Object result) {
			onPostExecute((Void) result);
		}

		@TargetApi(Build.VERSION_CODES.CUPCAKE)
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			activity.setProgressBarIndeterminateVisibility(false);
			// Reports only the number of files restored, not the total.
			setNotification(context, ID_NOTIFICATION_RESTORE, context
					.getString(R.string.restore_title), String.format(context
					.getString(R.string.restore_message), numberRestore));
		}
	}

	/**
	 * Builds a notification with the launcher icon, using the title as ticker text; tapping it
	 * opens MainAppLockActivity. Request code 0 and flags 0 mean every notification here shares
	 * the same PendingIntent for that Intent.
	 */
	private void setNotification(Context context, int idNotification,
			String title, String message) {
		int icon = R.drawable.ic_launcher;
		Notification notification = new Notification(icon, title,
				System.currentTimeMillis());
		Intent notificationIntent = new Intent(context,
				MainAppLockActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, contentIntent);
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(idNotification, notification);
	}

	/**
	 * With both token parts saved, the session starts already linked; otherwise it is unlinked and
	 * startAuthentication must run before any task can reach Dropbox.
	 */
	public PicZ_DropboxAPICore(Context context) {
		this.context = context;
		PicZ_DropboxAPICore.appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
		String key = PicZ_StringPref.getPreference(context,
				"key_key_dropbox", null);
		String secret = PicZ_StringPref.getPreference(context,
				"key_secret_dropbox", null);
		if (key == null || secret == null) {
			session = new AndroidAuthSession(appKeys, ACCESS_TYPE);
		} else {
			AccessTokenPair access = new AccessTokenPair(key, secret);
			session = new AndroidAuthSession(appKeys, ACCESS_TYPE, access);
		}
		mDropboxAPI = new DropboxAPI(session);
	}

	/**
	 * Builds a fresh instance on every call, so each caller gets a session rebuilt from the
	 * current preferences.
	 */
	public static PicZ_DropboxAPICore getInstance(Context context) {
		dropboxAPICore = new PicZ_DropboxAPICore(context);
		return dropboxAPICore;
	}

	@SuppressLint("NewApi")
	public void backupToDropbox(Activity activity) {
		// Before Honeycomb execute already runs tasks in parallel; from Honeycomb on, execute is
		// serial, so the thread pool executor lets this task run alongside other AsyncTasks.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			new BackupToDropbox(activity).execute();
		} else {
			new BackupToDropbox(activity).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		}
	}

	/**
	 * Authentication is judged only by both preference values being present; Dropbox is not
	 * contacted.
	 */
	public boolean checkIsAuthentication() {
		String key = PicZ_StringPref.getPreference(context,
				"key_key_dropbox", null);
		String secret = PicZ_StringPref.getPreference(context,
				"key_secret_dropbox", null);
		if (key == null || secret == null) {
			return false;
		}
		if (key != null && secret != null) {
			return true;
		}
		return false;
	}

	public AndroidAuthSession getSession() {
		return session;
	}

	public DropboxAPI<AndroidAuthSession> getmDropboxAPI() {
		return mDropboxAPI;
	}

	@SuppressLint("NewApi")
	public void loadBackup(Activity activity, final PicZ_MInterface.onTask task) {
		// The wrapper forwards the result unchanged to the caller's callback.
		LoadBackup loadBackup = new LoadBackup(activity, new PicZ_MInterface.onTask() {

			@Override
			public void onTaskComplete(Object result) {
				task.onTaskComplete(result);
			}
		});
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			loadBackup.execute();
		} else {
			loadBackup.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new Void[] {});
		}
	}

	@SuppressLint("NewApi")
	public void restoreMerge(Activity activity, String pathBackup) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			new RestoreMerge(activity, pathBackup).execute();
		} else {
			new RestoreMerge(activity, pathBackup).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
		}
	}

	public void sendBroadCastAlbum(Activity activity, PicZ_ModelAlbum album) {
		Intent intent = new Intent();
		// Receivers must use this action and the extra key "key_send_album_restore" to read the
		// restored album.
		intent.setAction("action_send_album_restore");
		intent.setPackage(activity.getPackageName());
		intent.putExtra("key_send_album_restore", album);
		activity.sendBroadcast(intent);
	}

	public void sendBroadCastMedia(Activity activity, PicZ_ModelMedia media) {
		Intent intent = new Intent();
		intent.setAction("action_send_media_restore");
		intent.setPackage(activity.getPackageName());
		intent.putExtra("key_send_media_restore", media);
		activity.sendBroadcast(intent);
	}

	public void setSession(AndroidAuthSession session) {
		this.session = session;
	}

	/**
	 * The tasks read mDropboxAPI when they make each call, so a replacement affects later network
	 * calls of tasks already running.
	 */
	public void setmDropboxAPI(DropboxAPI<AndroidAuthSession> mDropboxAPI) {
		this.mDropboxAPI = mDropboxAPI;
	}

	/**
	 * Starts the Dropbox sign-in on the session held by mDropboxAPI; saving the resulting token to
	 * the preferences read by the constructor is not done here.
	 */
	public void startAuthentication(Activity activity) {
		((AndroidAuthSession) mDropboxAPI.getSession()).startAuthentication(activity);
	}
}

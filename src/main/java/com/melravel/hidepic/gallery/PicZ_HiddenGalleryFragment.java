/*
 * Shows the user's hidden albums in a grid and keeps that grid in step with the database and with
 * events from other screens. The navigation position picks one of three AsyncTask loaders (0 all
 * media, 1 photos, 2 videos), and each loader publishes albums one at a time into the shared
 * arrAlbums list that backs mAlbumAdapter. A Receiver registered in onCreate refreshes or adds
 * albums, matching them by name or id, when other screens broadcast changes. A long press opens a
 * contextual action mode whose checked albums, kept in arrAlbumsSelected, feed the unhide, delete
 * and share tasks. Camera results move the captured file into a hidden camera album, and a dialog
 * creates new empty albums. onCreate builds the adapter that onCreateView later attaches to the
 * grid, so onCreate must run first.
 */
package com.melravel.hidepic.gallery;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.melravel.hidepic.gallery.adapter.PicZ_AlbumAdapter;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.interfaces.PicZ_MInterface;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.model.PicZ_ModelMediaOfAlbum;
import com.melravel.hidepic.gallery.preference.PicZ_IntPref;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.gallery.util.PicZ_Camera_Gallery;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepic.lock.ui.SettingsFragment;
import com.melravel.hidepic.lock.ui.VideoViewActivity;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Acts as the grid's click, long-click and scroll listener, so a tap on an album opens it or
 * toggles its selection depending on whether the action mode is active.
 */
public class PicZ_HiddenGalleryFragment extends Fragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

	// MEMBER OF LIST ALBUM
	private ArrayList arrAlbums = new ArrayList();
	/**
	 * Built over arrAlbums in onCreate, so each change to arrAlbums in this class is followed by
	 * notifyDataSetChanged to keep the grid current.
	 */
	private PicZ_AlbumAdapter mAlbumAdapter;

	private TextView tapto;
	private LinearLayout viewEmpty;
	/**
	 * Created in initAds, then destroyed and set to null in onDestroy.
	 */
	private AdView adView;
	AdView localAdView;
	LinearLayout menu_main_loadlayout;
	// HANDLE CHECK ALBUM IN HIDDEN LIST
	public ActionMode mActionMode;
	/**
	 * Albums the user has checked in the action mode. setSelectedUnSelected and setCheckUncheckAll
	 * fill it, the unhide, delete and share tasks read it, and onDestroyActionMode clears it.
	 */
	private ArrayList<PicZ_ModelMedia> arrAlbumsSelected = new ArrayList<PicZ_ModelMedia>();

	/**
	 * Flips on each tap of menu_check_all, so taps alternate between checking and unchecking every
	 * album.
	 */
	private boolean isCheckAll = false;
	/**
	 * True from onCreateActionMode until onDestroyActionMode. While it is true, a tap toggles
	 * selection instead of opening the album.
	 */
	public boolean isStartActionMode = false;
	// SHOW ALL PHOTO, ALL VIDEO AND ALL MEDIA
	public int navigationSelected = -1;

	/**
	 * The three loader fields are static, so they are shared by every instance of this fragment.
	 * setupHiddenGalleryFragment cancels all three before it starts the loader for the new
	 * position.
	 */
	private static LoadAllAlbum mLoadAllAlbum;
	private static LoadAllAlbumPhotos mLoadAllAlbumPhotos;
	private static LoadAllAlbumVideos mLoadAllAlbumVideos;

	// BROADCAST RECEIVER
	private Receiver receiver;

	// MENU
	private Menu mMenu;
	/**
	 * Grid position of the last tapped album. When the album view returns with request code 2,
	 * onActivityResult uses it to refresh that album.
	 */
	private int position = 0;

	/**
	 * Loader for navigation 0. It first publishes albums that hold at least one photo, then
	 * publishes video albums whose names were not already seen among the photo albums.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class LoadAllAlbum extends AsyncTask<Void, PicZ_ModelAlbum, PicZ_ModelAlbum> {

		/**
		 * Both cursors are kept as fields so the close step after each loop can reach them even
		 * when the query threw.
		 */
		Cursor photoCursor;
		Cursor videoCursor;
		
		/**
		 * Runs on the background thread. Each photo album it publishes is also added to arrAlbum,
		 * which the video step then uses to skip albums already shown.
		 */
		public void loadAllAlbumPhotos() {
			// If the query throws, photoCursor stays null, the loop is skipped, and the video step
			// still runs.
			try {
				photoCursor = mDbHelper.getCursorAlbumPhotos();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ArrayList<PicZ_ModelAlbum> arrAlbum = new ArrayList<PicZ_ModelAlbum>();
			if (null != photoCursor && photoCursor.getCount() > 0) {
				while (photoCursor.moveToNext()) {
					// A cancelled task keeps stepping the cursor to its end without doing any
					// work, so execution still reaches the close below.
					if (isCancelled()) {
						continue;
					}
					PicZ_ModelAlbum item = new PicZ_ModelAlbum();

					// Media type 1 is a photo and 2 is a video, the same codes resultCamera
					// writes.
					int type = 1;

					// Reads every media row of the album to decide whether it has any photo. The
					// scan stops at the first match.
					ArrayList<PicZ_ModelMedia> arrMedia = mDbHelper.getAllMedia(photoCursor
							.getLong(0));
					boolean isAdd = false;
					for (PicZ_ModelMedia media : arrMedia) {
						if (media.getTypeMedia() == type) {
							isAdd = true;
							break;
						}
					}
					if (isAdd) {
						item.setIdAlbum(photoCursor.getLong(0));
						item.setNameAlbum(photoCursor
								.getString(1));
						item.setPathAlbum(photoCursor.getString(2));
						item.setMediaOfAlbum(mDbHelper.getMediaOfAlbum(item
								.getIdAlbum()));
						// Under navigation 0 the count covers both kinds. For example, 3 photos
						// and 2 videos give 5.
						int number = mDbHelper.getNumberPhoto(item
									.getIdAlbum())
									+ mDbHelper.getNumberVideo(item
											.getIdAlbum());

						item.setNumberMedia(number);
						// Hands the album to onProgressUpdate on the UI thread and also keeps it
						// locally for the name check in the video step.
						publishProgress(item);
						arrAlbum.add(item);
					}
				}

			} 
			try {
				mDbHelper.tryClose(photoCursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Passes true so that video albums loaded here also count their photos.
			loadAllAlbumVideos(true, arrAlbum);
		}

		
		/**
		 * Publishes each video album whose name matches none of albumsExists. For example, if
		 * photo albums A and B were published and the video cursor yields B and C, only C is
		 * added. A null albumsExists lets every row through.
		 */
		private void loadAllAlbumVideos(boolean isAll, ArrayList<PicZ_ModelAlbum> albumsExists) {
				try {
					videoCursor = mDbHelper.getCursorAlbumVideos();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (null != videoCursor && videoCursor.getCount() > 0) {
					while (videoCursor.moveToNext()) {
						PicZ_ModelAlbum item = new PicZ_ModelAlbum();

						boolean isExists = false;
						if (albumsExists != null) {
							for (PicZ_ModelAlbum album : albumsExists) {
								// Albums are matched by name, not id. The loop does not break
								// after a match; the flag simply stays true.
								if (album.getNameAlbum().equals(
										videoCursor.getString(1))) {
									isExists = true;
								}
							}
						}
						if (!isExists) {

							item.setIdAlbum(videoCursor.getLong(0));
							item.setNameAlbum(videoCursor
									.getString(1));
							item.setPathAlbum(videoCursor.getString(2));
							item.setMediaOfAlbum(mDbHelper
									.getMediaOfAlbumVideo(item.getIdAlbum()));
							// With isAll set, the count is photos plus videos. Otherwise only
							// videos are counted.
							if (isAll) {
								item.setNumberMedia(mDbHelper.getNumberPhoto(item
										.getIdAlbum())
										+ mDbHelper.getNumberVideo(item
												.getIdAlbum()));
							} else {
								item.setNumberMedia(mDbHelper.getNumberVideo(item
										.getIdAlbum()));
							}

							publishProgress(item);
						}
					}
				} 

			try {
				mDbHelper.tryClose(videoCursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * The result is always null. Albums reach the UI only through publishProgress.
		 */
		protected PicZ_ModelAlbum doInBackground(Void... params) {
			loadAllAlbumPhotos();
			return null;
		}

		/** hien thi len grid view **/
		@Override
		protected void onProgressUpdate(PicZ_ModelAlbum... values) {
			super.onProgressUpdate(values);
			arrAlbums.add(values[0]);
			mAlbumAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(PicZ_ModelAlbum result) {
			super.onPostExecute(result);
			// From here on, the grid shows viewEmpty whenever the adapter has no items.
			mGridView.setEmptyView(viewEmpty);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the calling thread before the background work starts, so a reload replaces
			// the albums instead of adding to them.
			arrAlbums.clear();
		}
	}

	/**
	 * Loader for navigation 1. It keeps only albums holding at least one photo and counts only
	 * photos. Unlike LoadAllAlbum, it sorts the list by name once all albums have been published.
	 */
	private class LoadAllAlbumPhotos extends AsyncTask<Void, PicZ_ModelAlbum, PicZ_ModelAlbum> {

		Cursor cursor;

		private void loadAllAlbumPhotos() {
			try {
				cursor = mDbHelper.getCursorAlbumPhotos();
				int count = cursor.getCount();
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (null != cursor && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					// As in the other loaders, a cancelled task drains the cursor without work so
					// the close step still runs.
					if (isCancelled()) {
						continue;
					}

					PicZ_ModelAlbum item = new PicZ_ModelAlbum();

					int type = 1;

					ArrayList<PicZ_ModelMedia> arrMedia = mDbHelper.getAllMedia(cursor
							.getLong(0));
					boolean isAdd = false;
					for (PicZ_ModelMedia media : arrMedia) {
						if (media.getTypeMedia() == type) {
							isAdd = true;
							break;
						}
					}
					if (isAdd) {
						item.setIdAlbum(cursor.getLong(0));
						item.setNameAlbum(cursor
								.getString(1));
						item.setPathAlbum(cursor.getString(2));
						// Preview media is limited to photos, matching the photo-only count below.
						item.setMediaOfAlbum(mDbHelper
								.getMediaOfAlbumPhoto(item.getIdAlbum()));
						item.setNumberMedia(mDbHelper.getNumberPhoto(item
								.getIdAlbum()));
						publishProgress(item);
					}
				}

			}
			try {
				mDbHelper.tryClose(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected PicZ_ModelAlbum doInBackground(Void... params) {
			loadAllAlbumPhotos();
			return null;
		}

		/** hien thi len grid view **/
		@Override
		protected void onProgressUpdate(PicZ_ModelAlbum... values) {
			super.onProgressUpdate(values);
			arrAlbums.add(values[0]);
			mAlbumAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(PicZ_ModelAlbum result) {
			super.onPostExecute(result);
			mGridView.setEmptyView(viewEmpty);
			// Sorts arrAlbums by name after the last album has been added, so albums appear in
			// cursor order while loading.
			PicZ_Util.SortAZAlbum(arrAlbums);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			arrAlbums.clear();
		}
	}
	
	/**
	 * Loader for navigation 2. It mirrors LoadAllAlbumPhotos but requires at least one media of
	 * type 2 and counts only videos.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private class LoadAllAlbumVideos extends AsyncTask<Void, PicZ_ModelAlbum, PicZ_ModelAlbum> {

		Cursor cursor;

		private void loadAllAlbumVideos() {
				try {
					cursor = mDbHelper.getCursorAlbumVideos();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (null != cursor && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						if (isCancelled()) {
							continue;
						}

						PicZ_ModelAlbum item = new PicZ_ModelAlbum();

						// Type 2 is a video.
						int type = 2;

						ArrayList<PicZ_ModelMedia> arrMedia = mDbHelper.getAllMedia(cursor
								.getLong(0));
						boolean isAdd = false;
						for (PicZ_ModelMedia media : arrMedia) {
							if (media.getTypeMedia() == type) {
								isAdd = true;
								break;
							}
						}
						if (isAdd) {
							item.setIdAlbum(cursor.getLong(0));
							item.setNameAlbum(cursor
									.getString(1));
							item.setPathAlbum(cursor.getString(2));
							// Preview and count both come from the video-only queries.
							item.setMediaOfAlbum(mDbHelper
									.getMediaOfAlbumVideo(item.getIdAlbum()));
							item.setNumberMedia(mDbHelper.getNumberVideo(item
									.getIdAlbum()));

							publishProgress(item);
						}
					}

				} 

			try {
				mDbHelper.tryClose(cursor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		protected PicZ_ModelAlbum doInBackground(Void... params) {
			loadAllAlbumVideos();
			return null;
		}

		/** hien thi len grid view **/
		@Override
		protected void onProgressUpdate(PicZ_ModelAlbum... values) {
			super.onProgressUpdate(values);
			arrAlbums.add(values[0]);
			mAlbumAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onPostExecute(PicZ_ModelAlbum result) {
			super.onPostExecute(result);
			mGridView.setEmptyView(viewEmpty);
			PicZ_Util.SortAZAlbum(arrAlbums);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			arrAlbums.clear();
		}
	}

	// LOAD ALBUMS WITH THE NAME OF THE GIVEN ALBUM FROM DB
	private ArrayList getNewAlbum(PicZ_ModelAlbum albumStock) {
		// Chooses the name query that matches the current navigation. Every value other than 0 and
		// 1, including the initial -1, uses the video query. Callers replace a null result with an
		// empty list.
		ArrayList arrNewAlbums;
		if (navigationSelected == 0)
			arrNewAlbums = mDbHelper
					.getAllAlbumByNameAlbum(albumStock.getNameAlbum());
		else if (navigationSelected == 1)
			arrNewAlbums = mDbHelper.getAllAlbumPhotosByNameAlbum(false,
					albumStock.getNameAlbum());
		else
			arrNewAlbums = mDbHelper.getAllAlbumVideosNameAlbum(false,
					albumStock.getNameAlbum(), null);

		return arrNewAlbums;
	}

	// LOAD ALBUMS BY NAME FROM DB
	private ArrayList getNewAlbumByName(String nameAlbum) {
		// Same choice as getNewAlbum, but takes the album name directly.
		ArrayList arrNewAlbums;
		if (navigationSelected == 0)
			arrNewAlbums = mDbHelper.getAllAlbumByNameAlbum(nameAlbum);
		else if (navigationSelected == 1)
			arrNewAlbums = mDbHelper.getAllAlbumPhotosByNameAlbum(false,
					nameAlbum);
		else
			arrNewAlbums = mDbHelper
					.getAllAlbumVideosNameAlbum(false, nameAlbum, null);

		return arrNewAlbums;
	}

	// HANDLE EVENT FROM ACTIVITY
	private void registerBroadcast() {
		// Registers one Receiver for seven actions and keeps it in a field so onDestroy can
		// unregister it. Any exception is ignored, in which case no updates reach this fragment.
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("action_send_type_media");
			intentFilter.addAction("action_send_arr_album_stock");
			intentFilter
					.addAction("action_send_name_album_to_hidden");
			intentFilter
					.addAction("action_send_album_restore");
			intentFilter.addAction("action_move_media");
			intentFilter.addAction("action_add_album_hidden_camera");

			// This action reloads the grid for a new navigation position.
			intentFilter.addAction("action_navigation");
			receiver = new Receiver();

			getActivity().registerReceiver(receiver, intentFilter);
		} catch (Exception e) {
		}
	}

	/**
	 * Refreshes an album's preview media and count for the current navigation. Under navigation 0,
	 * an album with 3 photos and 2 videos gets count 5; under 1 it gets 3.
	 */
	private void setMediaOfAlbum(PicZ_ModelAlbum album) {
		if (navigationSelected == 0) {
			album.setMediaOfAlbum(mDbHelper.getMediaOfAlbum(album.getIdAlbum()));
			album.setNumberMedia(mDbHelper.getNumberPhoto(album.getIdAlbum())
					+ mDbHelper.getNumberVideo(album.getIdAlbum()));
		} else if (navigationSelected == 1) {
			album.setMediaOfAlbum(mDbHelper.getMediaOfAlbumPhoto(album
					.getIdAlbum()));
			album.setNumberMedia(mDbHelper.getNumberPhoto(album.getIdAlbum()));
		} else {
			album.setMediaOfAlbum(mDbHelper.getMediaOfAlbumVideo(album
					.getIdAlbum()));
			album.setNumberMedia(mDbHelper.getNumberVideo(album.getIdAlbum()));
		}
	}

	// RECEIVER
	private class Receiver extends BroadcastReceiver {

		/**
		 * Dispatches on the action string. Every branch ends by setting the empty view, except a
		 * move with no matching album, which sets it and returns early. An action with no branch,
		 * such as action_send_type_media, only sets the empty view.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			// For each album from the stock gallery, refreshes every listed album with the same
			// name. If none matches, it loads albums of that name from the database and appends
			// all of them.
			if (intent.getAction().equals("action_send_arr_album_stock")) {
				// REFRESH LIST ALBUMS IN HIDDEN GALLERY
				if (intent.getExtras() != null) {
					ArrayList<PicZ_ModelAlbum> arrStockAlbums = intent
							.getParcelableArrayListExtra("key_arr_album_stock");
					// Assumes the list extra is present whenever extras exist.
					for (PicZ_ModelAlbum albumStock : arrStockAlbums) {
						boolean isExists = false;

						for (Iterator ite = arrAlbums.iterator(); ite.hasNext();) {
							PicZ_ModelAlbum album = (PicZ_ModelAlbum) ite.next();
							if (albumStock.getNameAlbum().equals(
									album.getNameAlbum())) {
								isExists = true;
								setMediaOfAlbum(album);
							}
						}
						if (!isExists) {
							// The database can return several albums for one name, and all of them
							// are appended.
							ArrayList arrNewAlbums = getNewAlbum(albumStock);
							if (arrNewAlbums == null)
								arrNewAlbums = new ArrayList();
							arrAlbums.addAll(arrNewAlbums);
						}
					}
					mAlbumAdapter.notifyDataSetChanged();
				}
			} else if (intent.getAction().equals("action_send_name_album_to_hidden")) {
				// REFRESH LIST ALBUMS IN HIDDEN GALLERY
				if (intent.getExtras() != null) {
					// Same refresh-or-add rule as above, for a single album name.
					String nameAlbumStock = intent.getExtras().getString(
							"key_name_album_hidden");
					boolean isExists = false;
					for (Iterator ite = arrAlbums.iterator(); ite.hasNext();) {
						PicZ_ModelAlbum album = (PicZ_ModelAlbum) ite.next();
						if (nameAlbumStock.equals(album.getNameAlbum())) {
							isExists = true;
							setMediaOfAlbum(album);
						}
					}
					if (!isExists) {
						ArrayList arrNewAlbums = getNewAlbumByName(nameAlbumStock);
						if (arrNewAlbums == null)
							arrNewAlbums = new ArrayList();
						arrAlbums.addAll(arrNewAlbums);
					}
					mAlbumAdapter.notifyDataSetChanged();
				}
			} else if (intent.getAction().equals("action_send_album_restore")) {
				// RESTORED ALBUM
				if (intent.getExtras() != null) {
					// Matches by id rather than name. A restored album not yet listed goes first,
					// with preview media loaded for all media types; its count is not set here.
					PicZ_ModelAlbum newAlbum = intent
							.getExtras().getParcelable(
									"key_send_album_restore");
					if (newAlbum != null) {
						boolean isExists = false;

						for (Iterator ite = arrAlbums.iterator(); ite.hasNext();) {
							PicZ_ModelAlbum album = (PicZ_ModelAlbum) ite.next();
							if (album.getIdAlbum() == newAlbum.getIdAlbum()) {
								isExists = true;
								break;
							}
						}

						if (!isExists) {
							newAlbum.setMediaOfAlbum(mDbHelper
									.getMediaOfAlbum(newAlbum.getIdAlbum()));
							// Index 0 puts the album at the top of the grid.
							arrAlbums.add(0, newAlbum);
						}
					}
					mAlbumAdapter.notifyDataSetChanged();
				}

			} else if (intent.getAction().equals("action_move_media")) {
				// REFRESH LIST ALBUMS IN HIDDEN GALLERY
				if (intent.getExtras() != null) {
					// Refreshes the first listed album with the same id, using the queries for the
					// current navigation.
					PicZ_ModelAlbum album = intent.getExtras().getParcelable(
							"key_move_media");
					boolean isFound = false;
					for (Iterator ite = arrAlbums.iterator(); ite.hasNext();) {
						PicZ_ModelAlbum albuHidden = (PicZ_ModelAlbum) ite.next();
						if (album.getIdAlbum() == albuHidden.getIdAlbum()) {
							if (navigationSelected == 0) {
								albuHidden.setMediaOfAlbum(mDbHelper.getMediaOfAlbum(album.getIdAlbum()));
								albuHidden.setNumberMedia(mDbHelper.getNumberPhoto(album.getIdAlbum())
										+ mDbHelper.getNumberVideo(album.getIdAlbum()));
							} else if (navigationSelected == 1) {
								albuHidden.setMediaOfAlbum(mDbHelper.getMediaOfAlbumPhoto(album.getIdAlbum()));
								albuHidden.setNumberMedia(mDbHelper.getNumberPhoto(album.getIdAlbum()));
							} else {

								albuHidden.setMediaOfAlbum(mDbHelper.getMediaOfAlbumVideo(album.getIdAlbum()));
								albuHidden.setNumberMedia(mDbHelper.getNumberVideo(album.getIdAlbum()));
							}
							isFound = true;
							break;
						}
					}

					// NO MATCHING ALBUM: ONLY REFRESH EMPTY VIEW
					if (!isFound) {
						// Returning here skips both the adapter refresh and the shared empty-view
						// step at the end.
						mGridView.setEmptyView(viewEmpty);
						return;
					}

					mAlbumAdapter.notifyDataSetChanged();
				}
			} else if (intent.getAction().equals("action_add_album_hidden_camera")) {
				// REFRESH LIST ALBUMS IN HIDDEN GALLERY
				if (intent != null && intent.getExtras() != null) {
					// Refreshes the listed album with this id. If it is not listed, the album gets
					// its media and count for the current navigation and is inserted at the top.
					PicZ_ModelAlbum album = intent.getExtras().getParcelable(
							"key_album_hidden");
					boolean isExists = false;
					for (Iterator ite = arrAlbums.iterator(); ite.hasNext();) {
						PicZ_ModelAlbum albuHidden = (PicZ_ModelAlbum) ite.next();
						if (album.getIdAlbum() == albuHidden.getIdAlbum()) {
							isExists = true;
							if (navigationSelected == 0) {
								albuHidden.setMediaOfAlbum(mDbHelper.getMediaOfAlbum(albuHidden.getIdAlbum()));
								albuHidden.setNumberMedia(mDbHelper.getNumberPhoto(albuHidden.getIdAlbum())
										+ mDbHelper.getNumberVideo(albuHidden.getIdAlbum()));
							} else if(navigationSelected == 1){
								albuHidden.setMediaOfAlbum(mDbHelper.getMediaOfAlbumPhoto(albuHidden.getIdAlbum()));
								albuHidden.setNumberMedia(mDbHelper.getNumberPhoto(albuHidden.getIdAlbum()));
							} else {

								albuHidden.setMediaOfAlbum(mDbHelper.getMediaOfAlbumVideo(albuHidden.getIdAlbum()));
								albuHidden.setNumberMedia(mDbHelper.getNumberVideo(albuHidden.getIdAlbum()));
							}

							break;
						}
					}

					if (!isExists) {
						if (navigationSelected == 0) {
							album.setMediaOfAlbum(mDbHelper.getMediaOfAlbum(album.getIdAlbum()));
							album.setNumberMedia(mDbHelper.getNumberPhoto(album.getIdAlbum())
									+ mDbHelper.getNumberVideo(album.getIdAlbum()));
						} else if(navigationSelected == 1){
							album.setMediaOfAlbum(mDbHelper.getMediaOfAlbumPhoto(album.getIdAlbum()));
							album.setNumberMedia(mDbHelper.getNumberPhoto(album.getIdAlbum()));
						} else {

							album.setMediaOfAlbum(mDbHelper.getMediaOfAlbumVideo(album.getIdAlbum()));
							album.setNumberMedia(mDbHelper.getNumberVideo(album.getIdAlbum()));
						}
						arrAlbums.add(0, album);
					}
					mAlbumAdapter.notifyDataSetChanged();

				}
			}

			// REFRESH LIST ALBUM HIDDEN
			else if (intent.getAction().equals("action_navigation")) {
				if (intent.getExtras() != null) {
					// This local variable shadows the position field, so the last tapped position
					// is left unchanged.
					int position = intent.getExtras().getInt(
							"key_navigation_selected");
					setupHiddenGalleryFragment(position);

				}
			}

			// Reapplies the empty view after each handled action.
			mGridView.setEmptyView(viewEmpty);
		}
	}

	// SEND ARR ALBUM SELECTED BROADCAST TO STOCK GALLERY
	public void sendBroadcastAlbumHiden(ArrayList arrAlbumCheckeds) {
		// The raw ArrayList goes through the Serializable overload of putExtra under
		// key_arr_album_hidden.
		Intent intent = new Intent();
		intent.setAction("action_send_arr_album_hidden_to_stock");
		intent.putExtra("key_arr_album_hidden", arrAlbumCheckeds);
		getActivity().sendBroadcast(intent);
	}

	// INFLATE COTENT VIEW IN FRAGMENT
	public GridView mGridView;
	Button btn1, btn2, btn3;
	/**
	 * Container found in onCreateView. initAds adds the banner to it, so initAds must run after
	 * the lookup.
	 */
	RelativeLayout adLayout;

	// HANDLE STORAGE
	private PicZ_StorageHelper mStorageHelper;
	/**
	 * Replaced on each camera or record tap. resultCamera reads its file path and name, so the
	 * same instance must still be here when the capture result arrives.
	 */
	public PicZ_Camera_Gallery camera;
	/**
	 * Shared database helper obtained in onCreate. Every loader and handler queries through it.
	 */
	public PicZ_DbHelper mDbHelper;

	// INIT FACEBOOK ADS
	protected void initAds() {
		// The banner unit id comes from a string resource. The ad loads as soon as the view is
		// attached.
		adView = new AdView(getActivity(), getResources().getString(R.string.fb_banner_outside), AdSize.BANNER_HEIGHT_50);
		adLayout.addView(adView);
		adView.loadAd();
	}

	// Show Dialog
	private void Showdialog() {

		// Two-item chooser: index 0 takes a photo and index 1 records a video.
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(
				getActivity());

		alertBuilder.setTitle(getActivity().getResources().getString(R.string.camera));
		alertBuilder.setIcon(R.drawable.ic_click_pic);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.select_dialog_item);
		arrayAdapter.add(getActivity().getResources().getString(R.string.take_a_photo));
		arrayAdapter.add(getActivity().getResources().getString(R.string.record_video));

		alertBuilder.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						if(which==0)
						{
							onClickMenuCamera();
						}
						if(which==1)
						{
							onClickMenuRecord();
						}

					}
				});
		alertBuilder.show();
	}

	// SET UP FRAGMENT
	public void setupHiddenGalleryFragment(int position) {
		// Sets navigationSelected, cancels all three loaders, and starts a new one for the
		// position. Any position other than 0 or 1 selects videos, so 5 behaves like 2.
		if (position == 0) {
			navigationSelected = 0;
			if (mLoadAllAlbumPhotos != null)
				mLoadAllAlbumPhotos.cancel(true);
			if (mLoadAllAlbumVideos != null)
				mLoadAllAlbumVideos.cancel(true);
			if (mLoadAllAlbum != null)
				mLoadAllAlbum.cancel(true);
			// An AsyncTask instance can be executed only once, so each reload needs a new task.
			mLoadAllAlbum = new LoadAllAlbum();
			mLoadAllAlbum.execute();
		} else if (position == 1) {
			navigationSelected = 1;
			if (mLoadAllAlbum != null)
				mLoadAllAlbum.cancel(true);
			if (mLoadAllAlbumVideos != null)
				mLoadAllAlbumVideos.cancel(true);
			if (mLoadAllAlbumPhotos != null)
				mLoadAllAlbumPhotos.cancel(true);

			mLoadAllAlbumPhotos = new LoadAllAlbumPhotos();
			mLoadAllAlbumPhotos.execute();
		} else {
			navigationSelected = 2;
			if (mLoadAllAlbum != null)
				mLoadAllAlbum.cancel(true);
			if (mLoadAllAlbumPhotos != null)
				mLoadAllAlbumPhotos.cancel(true);
			if (mLoadAllAlbumVideos != null)
				mLoadAllAlbumVideos.cancel(true);
			mLoadAllAlbumVideos = new LoadAllAlbumVideos();
			mLoadAllAlbumVideos.execute();
		}
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		// Saved so that onActivityResult can refresh the same album when request code 2 returns.
		this.position = position;
		if (!isStartActionMode) {
			Intent intentAlbumView = new Intent(getActivity(),
					PicZ_ActivityAlbumView.class);
			// The album view receives the album and the navigation, so it can show the same media
			// filter as this grid.
			intentAlbumView.putExtra("key_album_hidden", mAlbumAdapter.getItem(position));
			intentAlbumView.putExtra("key_navigation_selected", navigationSelected);
			startActivityForResult(intentAlbumView, 2);
			getActivity().overridePendingTransition(R.anim.fadein, R.anim.fadein);
		} else {
				// While the action mode is active, a tap only toggles the album's checked state.
				setSelectedUnSelected(position, arrAlbums, arrAlbumsSelected, mAlbumAdapter, mActionMode);			
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Starts the action mode only if none is running, then toggles the pressed album.
		// Returning true consumes the long press, so no click follows it.
		if (!isStartActionMode)
			mActionMode = getActivity().startActionMode(new AnActionMode());
		setSelectedUnSelected(position, arrAlbums, arrAlbumsSelected,
				mAlbumAdapter, mActionMode);
		return true;
	}

	/**
	 * Clears the selection first, so repeated calls never add duplicates. For example, checking
	 * all of 4 albums leaves 4 in arrSelected and the title reads "4 selected"; unchecking leaves
	 * 0. mode must not be null.
	 */
	public void setCheckUncheckAll(boolean isCheckAll, ArrayList arr,
			ArrayList arrSelected, ActionMode mode, PicZ_AlbumAdapter adapter) {
		if (arrSelected.size() > 0)
			arrSelected.clear();
		for (Iterator ite = arr.iterator(); ite.hasNext();) {
			PicZ_ModelAlbum album = (PicZ_ModelAlbum) ite.next();
			if (isCheckAll) {
				album.setChecked(true);
				arrSelected.add(album);
			} else {
				arrSelected.clear();
				album.setChecked(false);
			}
		}
		mode.setTitle(arrSelected.size() + " "
				+ getString(R.string.selected));
		adapter.notifyDataSetChanged();
	}

	/**
	 * Flips the album's flag, then adds or removes it so the selection follows the flag. Toggling
	 * the same position twice restores the previous count. position must be a valid index in arr.
	 */
	public void setSelectedUnSelected(int position, ArrayList arr,
			ArrayList arrSelected, PicZ_AlbumAdapter adapter, ActionMode mode) {

		((PicZ_ModelAlbum) arr.get(position)).isChecked = !((PicZ_ModelAlbum) arr
				.get(position)).isChecked;

		adapter.notifyDataSetChanged();

		if (((PicZ_ModelAlbum) arr.get(position)).isChecked) {
			arrSelected.add((PicZ_ModelAlbum) arr.get(position));
		} else {
			arrSelected.remove(arr.get(position));
		}

		mode.setTitle(arrSelected.size() + " "
				+ getString(R.string.selected));

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 2 is the album view, 3 is the add-media screen, 4 is a photo capture, 10
		// finishes the action mode, and 11 is a video capture.
		switch (requestCode) {
		case 2:
			// The list may have changed while the other screen was open, so the saved position is
			// bounds-checked before use.
			if (position >= 0 && position < arrAlbums.size()) {
				long idAlbum = ((PicZ_ModelAlbum) arrAlbums.get(position)).getIdAlbum();
				// GET MEDIA OF ALBUM
				if (navigationSelected == 0) {
					((PicZ_ModelAlbum) arrAlbums.get(position)).setMediaOfAlbum(mDbHelper.getMediaOfAlbum(idAlbum));

					((PicZ_ModelAlbum) arrAlbums.get(position)).setNumberMedia(
							mDbHelper.getNumberPhoto(idAlbum) + mDbHelper.getNumberVideo(idAlbum));
				}
				// These are separate checks, but navigationSelected holds one value, so at most
				// one of them runs.
				if (navigationSelected == 1) {
					
						((PicZ_ModelAlbum) arrAlbums.get(position))
							.setMediaOfAlbum(mDbHelper
									.getMediaOfAlbumPhoto(idAlbum));

					((PicZ_ModelAlbum) arrAlbums.get(position))
							.setNumberMedia(mDbHelper.getNumberPhoto(idAlbum));
				}
				if (navigationSelected == 2) {
						((PicZ_ModelAlbum) arrAlbums.get(position))
							.setMediaOfAlbum(mDbHelper
									.getMediaOfAlbumVideo(idAlbum));

					
					((PicZ_ModelAlbum) arrAlbums.get(position))
							.setNumberMedia(mDbHelper.getNumberVideo(idAlbum));
				}
				mAlbumAdapter.notifyDataSetChanged();
			}
			break;
		case 3:
			// Reload the default album after returning from the stock gallery;
			// only the first album of the list is checked
			Iterator ite = arrAlbums.iterator();
			// Only the first album is examined, and it is refreshed only if its name is the
			// default album's. An empty list instead gets albums with the default name loaded from
			// the database.
			if (ite.hasNext()) {
				final PicZ_ModelAlbum album = (PicZ_ModelAlbum) ite.next();
				if (getString(R.string.default_album).equals(
						album.getNameAlbum())) {
					setMediaOfAlbum(album);
				}
			} else {
				PicZ_ModelAlbum modelAlbum = new PicZ_ModelAlbum();
				modelAlbum.setNameAlbum(getString(R.string.default_album));
				modelAlbum.setIdAlbum(mDbHelper
						.getIdAlbumByNameAlbum(modelAlbum.getNameAlbum()));
				boolean isExists = false;
				if (!isExists) {
					ArrayList arrNewAlbums = getNewAlbum(modelAlbum);
					if (arrNewAlbums == null)
						arrNewAlbums = new ArrayList();
					arrAlbums.addAll(arrNewAlbums);
				}
				mAlbumAdapter.notifyDataSetChanged();
			}
			break;
		case 4:
			// A cancelled capture returns another code and is ignored.
			if(resultCode == Activity.RESULT_OK) {
				resultCamera(1); 				
			}
			  
			break;
		case 10:
			// Assumes an action mode is active when this result arrives.
			mActionMode.finish();
			break;
		case 11:
			if(resultCode == Activity.RESULT_OK) {
				resultCamera(2);
			}
			break;
		}

	}

	/**
	 * Turns the captured file into a hidden media row. The file is renamed with a suffix for its
	 * type, the hidden camera album is found by name or created, the media is inserted with that
	 * album's id, and the album view opens with request code 2.
	 */
	public void resultCamera(int codeCamera){
	// The stock path saved with the media is the camera folder plus the file name, not the path of
	// the file being renamed.
	String pathfull=camera.pathCamera()+camera.getNamePhoto();
	   String OldPath=camera.getCurrentFile().getAbsolutePath();
       File capturedFile= new File(OldPath);
       
	   String namePhoto=camera.getNamePhoto();
	   
	    String hiddenalbumpath=camera.getPathHiddenCam();
		String  camhiddenalbum=getString(R.string.hidden_camera);
		// This first random value becomes the media id. The variable is then reused for the
		// album's id further down.
		long idAlbum = new Random().nextLong();
		PicZ_ModelMedia modelMedia = new PicZ_ModelMedia();
		modelMedia.setPathMediaStock(pathfull);
		modelMedia.setIdMedia(idAlbum);
		modelMedia.setDate(String.valueOf(System.currentTimeMillis()));
		modelMedia.setNameMedia(namePhoto);
		
		String pathOfMedia="";
		
		// 1 is a photo. Any other code is treated as a video.
		if(codeCamera==1) // 1= photo , 2= video
		{
			modelMedia.setTypeMedia(1);
			modelMedia.setVideo(false);
			camera.deleteLastPhoto();
			
			// Appends a suffix to the captured path. The new path is what the media row stores as
			// its hidden path.
			String newPath=OldPath+".easyh";   
		       File hiddenFile= new File(newPath);  
		       
		        capturedFile.renameTo(hiddenFile);
			pathOfMedia=newPath;
		}
		else{
			modelMedia.setTypeMedia(2);
			modelMedia.setVideo(true);
			camera.deleteLastVideo();
			 String newPath =OldPath+".easyhv";
			 File hiddenFile= new File(newPath);                    
			 capturedFile.renameTo(hiddenFile);
		    pathOfMedia=newPath;	    
		}
		modelMedia.setPathMediaHidden(pathOfMedia);
		PicZ_ModelAlbum modelAlbum = new PicZ_ModelAlbum();
		modelAlbum.setPathAlbum(hiddenalbumpath);
		modelAlbum.setNameAlbum(camhiddenalbum);

		// Albums are looked up by name. An existing album keeps its database id and is not added
		// to the list again.
		if (mDbHelper.checkExistsAlbum(camhiddenalbum)) {
			idAlbum = mDbHelper.getIdAlbumByNameAlbum(camhiddenalbum);
			modelAlbum.setIdAlbum(idAlbum);
		} else {

			idAlbum = new Random().nextLong();
			modelAlbum.setIdAlbum(idAlbum);

			
				// The storage preference defaults to "1". A value that is not a number would make
				// parseInt throw.
				modelAlbum.setTypeStorage(Integer.parseInt(PicZ_StringPref.getPreference(getActivity(),
					"storage", "1") ));

			
			// Reads the preview media for the new id before the album is inserted.
			PicZ_ModelMediaOfAlbum mediaOfAlbum = mDbHelper.getMediaOfAlbum(idAlbum);
			modelAlbum.setMediaOfAlbum(mediaOfAlbum);
			mDbHelper.insertAlbum(modelAlbum);
			arrAlbums.add(0,modelAlbum);
		}

		// Links the media to the album only after the album's id is settled.
		modelMedia.setIdAlbum(idAlbum);
		mDbHelper.insertMedia(modelMedia);
		
		mAlbumAdapter.notifyDataSetChanged();
		
		// Shows the album that received the capture, passing the current navigation as the tap
		// path does.
		Intent intentAlbumView = new Intent(getActivity(),
				PicZ_ActivityAlbumView.class);
		intentAlbumView.putExtra("key_navigation_selected",
				navigationSelected);
		intentAlbumView.putExtra("key_album_hidden", modelAlbum);
		startActivityForResult(intentAlbumView, 2);

		
	
	} 
	
	
	// ---------------------------------
	public void onClickMenuAddAlbum() {
		showDialogAddAlbum();
	}

	/**
	 * Any view bound to this handler starts the add-media flow.
	 */
	public void onClick(View v) {
		onClickMenuAddMedia();
	}

	/**
	 * Starts video recording into the hidden camera folder. The result arrives through
	 * onActivityResult.
	 */
	public void onClickMenuRecord()
	{
		camera = new PicZ_Camera_Gallery(getActivity());
		camera.startRecord(this, camera.getPathHiddenCam());
	}
	/**
	 * Same as recording but for a photo. A new camera object is kept for resultCamera.
	 */
	public void onClickMenuCamera() {
		
		camera = new PicZ_Camera_Gallery(getActivity());
		camera.startCamera(this, camera.getPathHiddenCam());
	
	}

	/**
	 * Opens the stock gallery for the default album. The id -1 is passed with it, and the result
	 * arrives as request code 3.
	 */
	@TargetApi(Build.VERSION_CODES.ECLAIR)
	public void onClickMenuAddMedia() {
		Intent intent = new Intent(getActivity(),
				PicZ_StockGalleryFragment.class);
		intent.putExtra("key_name_album_hidden",
				getString(R.string.default_album));
		intent.putExtra("key_id_album_hidden", -1);
		startActivityForResult(intent, 3);
		getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	// ---------------------------------------------

	/** RELOAD ALBUMS AND APPLY THE SELECTED VIEW STYLE */
	public void changeView(Activity act) {

			
		// Reloads the albums for the saved navigation. execute runs onPreExecute synchronously,
		// and progress updates are posted to the main thread later, so the second clear empties
		// the list before any new album arrives.
		arrAlbums.clear();
		setupHiddenGalleryFragment(PicZ_IntPref.getPreference(
				act, "key_position_list_navigation", 0));
		arrAlbums.clear();

		WindowManager windowManager = (WindowManager) act
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Style 1 is a grid of square cells: each side is the display width divided by the column
		// count, so a width of 1080 with 3 columns gives 360. Any other style is a one-column list
		// with full-width rows of a fixed height.
		if (PicZ_IntPref.getPreference(act, "key_view_style", 1) == 1) {
			int widthHeight = display.getWidth()
					/ act.getResources().getInteger(
							R.integer.number_columns_album);
			mAlbumAdapter.setWidthAlbum(widthHeight);
			mAlbumAdapter.setHeigthAlbum(widthHeight);
			mGridView.setNumColumns(act.getResources().getInteger(
					R.integer.number_columns_album));

			mAlbumAdapter.setViewStyle(1);
		} else {
			mGridView.setNumColumns(1);
			mAlbumAdapter.setWidthAlbum(display.getWidth());
			mAlbumAdapter.setHeigthAlbum((int) act.getResources().getDimension(
					R.dimen.width_height_item_album));

			mAlbumAdapter.setViewStyle(2);
		}
		// Reselecting the first visible item keeps the scroll position after the column change.
		int idx = mGridView.getFirstVisiblePosition();
		mGridView.setSelection(idx);

		mAlbumAdapter
				.notifyDataSetChanged();
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		changeView(getActivity());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Retaining the instance keeps arrAlbums, the adapter and the receiver across
		// configuration changes instead of rebuilding them.
		setRetainInstance(true);
		super.onCreate(savedInstanceState);
		// The receiver is registered before the first load starts.
		registerBroadcast();
		position = 0;
		mDbHelper = PicZ_DbHelper.getInstance(getActivity());
		mStorageHelper = new PicZ_StorageHelper();
		// Loading and adapter creation happen only when external storage can be written. Otherwise
		// mAlbumAdapter stays null when the grid is attached.
		if (mStorageHelper.isExternalStorageAvailableAndWriteable()) {

			setupHiddenGalleryFragment(PicZ_IntPref.getPreference(getActivity(),
					"key_position_list_navigation", 0));

			if (PicZ_IntPref.getPreference(getActivity(), "key_view_style", 1) == 1) {
				// The adapter's style code matches the stored view style, 1 for grid or 2 for
				// list.
				mAlbumAdapter = new PicZ_AlbumAdapter(getActivity(), arrAlbums, false,
						1);
			}else{
				mAlbumAdapter = new PicZ_AlbumAdapter(getActivity(), arrAlbums, false,
						2);
			}
		}

	}

	/** CREATE OPTIONS MENU AND ASSIGN ACTION */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main_menu, menu);
		// The menu reference is stored but not read again.
		mMenu = menu;

	}

	/** HANDLE CLICK ON OPTIONS MENU */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {

		case R.id.feedback:
			// Opens an email chooser with a preset subject and body built from string resources.
			Intent emailIntent = new Intent(
					Intent.ACTION_SENDTO,
					Uri.parse("mailto:feedback@mail.example"));

			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					getResources().getString(R.string.suggest_d));
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					getString(R.string.feedback_content_hint) + "\n" +getString(R.string.feedback_content_missing));

			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.suggest_d)));
			break;
		case R.id.settings:

			Intent settings = new Intent(getActivity(), SettingsFragment.class);
			startActivity(settings);
			break;
		case R.id.HELP:
			Intent help = new Intent(getActivity(), PicZ_App_Information.class);
			startActivity(help);
			break;
		case R.id.INTRUDER:

			Intent intruder = new Intent(getActivity(),
					VideoViewActivity.class);
			startActivity(intruder);
			break;
		case R.id.CHANGE_APP_ICON:

			Intent changeIcon = new Intent(getActivity(),
					PicZ_ActivityChangeIcon.class);

			startActivity(changeIcon);
			break;
		case R.id.backup:

			Intent backup = new Intent(getActivity(), PicZ_ActivityBackup.class);

			startActivity(backup);
			break;
		case R.id.rating_menu:

			// Opens the app's store page and sets the package so the store app handles it.
			Intent appstore = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.melravel.hidepicvideo"));
			appstore.setPackage("com.android.vending");
			startActivity(appstore);
			break;
		}

		// The superclass result is returned even for items handled above.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null root means the layout's root parameters are not applied here.
		View view = inflater.inflate(R.layout.gallery_fragment_hidden, null);
		mGridView = (GridView) view.findViewById(R.id.gridAlbum);
		adLayout = (RelativeLayout) view.findViewById(R.id.layout_ads);
		// Must follow the adLayout lookup, because initAds adds the banner to it.
		initAds();
		// A list style uses one column. Options are enabled again below for every style.
		if (PicZ_IntPref.getPreference(getActivity(), "key_view_style", 1) == 2) {
			mGridView.setNumColumns(1);
			setHasOptionsMenu(true);
		}

		Button buttoncamera = (Button) view.findViewById(R.id.buttoncameranew);	
		buttoncamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				Showdialog();
			}
		});

		Button buttonnewalbum = (Button) view
				.findViewById(R.id.buttonnewalbum);
	
		buttonnewalbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onClickMenuAddAlbum();

			}
		});

		Button buttonhide = (Button) view.findViewById(R.id.buttonhide);
		

		buttonhide.setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {

				onClickMenuAddMedia();

			}
		});

		// The floating menu is hidden, but its buttons still get listeners below.
		FloatingActionsMenu addMenu = (FloatingActionsMenu) view.findViewById(R.id.multiple_actions);
	    addMenu.setVisibility(View.GONE);

	    FloatingActionButton menuCameraGallery = (FloatingActionButton) view.findViewById(R.id.menu_camera_gallery);
		
		menuCameraGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Showdialog();
			}
		});
		
		
		 FloatingActionButton addmedia = (FloatingActionButton) view.findViewById(R.id.add_media);
	    	

	    	addmedia.setVisibility(View.VISIBLE);
	    	

	    	addmedia.setOnClickListener(new View.OnClickListener() {

	    		@Override
	    		public void onClick(View v) {

	    			onClickMenuAddMedia();

	    		}
	    	});
	    	
	    	 FloatingActionButton addAlbum = (FloatingActionButton) view.findViewById(R.id.add_album);
	    	 addAlbum.setVisibility(View.VISIBLE);
	    	
	    	 addAlbum.setOnClickListener(new View.OnClickListener() {
	    			


		    		@Override
		    		public void onClick(View v) {

		    			onClickMenuAddAlbum();

		    		}
		    	});

		tapto = (TextView) view.findViewById(R.id.tapto);
		viewEmpty = (LinearLayout) view.findViewById(R.id.viewEmpty);

		mGridView.setOnItemClickListener(this);
		mGridView.setOnItemLongClickListener(this);
		mGridView.setOnScrollListener(this);

		// Attaches the adapter built in onCreate. The adapter shares the arrAlbums list that the
		// loaders fill.
		mGridView.setAdapter(mAlbumAdapter);
		setHasOptionsMenu(true);

		return view;
	}

	public void onMenuOptionsClick(View view) {


	}


	@Override
	public void onPause() {
		super.onPause();


	}

	@Override
	public void onResume() {

		super.onResume();



	}

	/**
	 * Releases the banner, then unregisters the receiver. An unregister failure, for example if
	 * registration never succeeded, is ignored.
	 */
	@Override
	public void onDestroy() {
		
			adView.destroy();
			adView = null;
		super.onDestroy();
		try {
			// Un Register Receiver BroadCast
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
		}

	}

	/**
	 * Contextual mode for checked albums. It sets isStartActionMode while open and clears the
	 * selection when it closes.
	 */
	public class AnActionMode implements ActionMode.Callback {

		// Called when the action mode is created; startActionMode() was called
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// Inflate a menu resource providing context menu items
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.actionmode_fragment_hidden, menu);
			isStartActionMode = true;
			return true;
		}

		// Called each time the action mode is shown. Always called after
		// onCreateActionMode, but
		// may be called multiple times if the mode is invalidated.
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returning false reports that the menu was not changed.
			return false; // Return false if nothing is done
		}

		// Called when the user selects a contextual menu item
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			// Alternates between checking every album and clearing the selection, based on
			// isCheckAll.
			case R.id.menu_check_all:
				if (isCheckAll == false) {
					setCheckUncheckAll(true, arrAlbums, arrAlbumsSelected,
							mActionMode, mAlbumAdapter);
					isCheckAll = true;
				} else {
					setCheckUncheckAll(false, arrAlbums, arrAlbumsSelected,
							mActionMode, mAlbumAdapter);
					isCheckAll = false;
				}

				break;
			// Unhides the selected albums in the background. On completion it shows a toast and
			// broadcasts the selection before removing those albums from the grid, and finishing
			// the mode then clears the selection through onDestroyActionMode.
			case R.id.menu_unhide:
				// Task
				PicZ_Util.UnHideMedia task = new PicZ_Util.UnHideMedia(getActivity(),
						null, arrAlbumsSelected, navigationSelected, true,
						new PicZ_MInterface.onTask() {

							@Override
							public void onTaskComplete(Object result) {
								PicZ_Config.showToastShort(getActivity(),
										String.format(
												getString(R.string.toast_unhide_album),
												arrAlbumsSelected.size()));

								sendBroadcastAlbumHiden(arrAlbumsSelected);
								arrAlbums.removeAll(arrAlbumsSelected);
								mAlbumAdapter.notifyDataSetChanged();

								mActionMode.finish();
							}
						});

				// Before Honeycomb, execute is used. From Honeycomb on, the thread-pool executor
				// lets this task run alongside the loaders instead of waiting behind them on the
				// serial executor.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					task.execute();
				else
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			// Deletion runs only after the user confirms. Its completion steps are the same as for
			// unhide.
			case R.id.menu_delete:
				AlertDialog.Builder builer = new AlertDialog.Builder(
						getActivity());
				builer.setMessage(getString(R.string.do_you_want_delete));
				builer.setPositiveButton(getString(R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								PicZ_Util.DeleteMediaHidden taskDelete = new PicZ_Util.DeleteMediaHidden(getActivity(),
										null, arrAlbumsSelected,
										navigationSelected, true,
										new PicZ_MInterface.onTask() {

											@Override
											public void onTaskComplete(
													Object result) {

												PicZ_Config.showToastShort(getActivity(),
														String.format(getString(R.string.toast_delete_album),
														arrAlbumsSelected.size()));
												
												sendBroadcastAlbumHiden(arrAlbumsSelected);
												arrAlbums.removeAll(arrAlbumsSelected);
												mAlbumAdapter.notifyDataSetChanged();
												
												mActionMode.finish();
											}
										});
								// Same executor choice as the unhide task.
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
									taskDelete.execute();
								}
								else{
									taskDelete.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}
						});
				builer.setNegativeButton(getString(R.string.cancel), null);

				AlertDialog dialog = builer.create();
				dialog.show();
				break;
			// Share has no completion callback, so the action mode stays open and the selection is
			// kept.
			case R.id.menu_share:
				PicZ_Util.ShareFileHidden share = new     PicZ_Util.ShareFileHidden(getActivity(),
						arrAlbumsSelected, null, navigationSelected);
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					share.execute();
				} else {
					share.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

				break;
			default:
				break;
			}
			// Every item, including unknown ones, is reported as handled.
			return true;
		}

		// Called when the user exits the action mode
		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Unchecks every album before the final clear, so no album stays marked when the mode
			// closes.
			isStartActionMode = false;
			setCheckUncheckAll(false, arrAlbums, arrAlbumsSelected, mActionMode, mAlbumAdapter);
			arrAlbumsSelected.clear();
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only scroll events from the album grid reach the adapter.
		if (view.getId() == R.id.gridAlbum) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mAlbumAdapter.setScroolState(true);
			}
			mAlbumAdapter.setScroolState(false);
			mAlbumAdapter
					.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Preparing the options menu closes an open action mode, so the two menus are never shown
		// together.
		super.onPrepareOptionsMenu(menu);
		if (isStartActionMode)
			mActionMode.finish();
	}

	/**
	 * Asks for a name and creates an empty album. An empty name or a name already in the database
	 * only shows a toast.
	 */
	private void showDialogAddAlbum() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.add_new_album));

		final EditText edText = new EditText(getActivity());

		builder.setView(edText);

		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only an empty string is rejected, so a name made of spaces is accepted
						// as typed.
						final String nameAlbum = edText.getText().toString();
						if (TextUtils.isEmpty(edText.getText().toString()))
							PicZ_Config.showToastShort(getActivity(),
									getString(R.string.please_enter_name_album));
						else {
							if (!mDbHelper.checkExistsAlbum(nameAlbum)) {
								int typeStorage =Integer.parseInt( PicZ_StringPref.getPreference(getActivity(),
										"storage", "1"));

								// The path is the storage root for the chosen type plus "/" and
								// the name. For example, typing Trips gives the root followed by
								// /Trips.
								final String pathAlbum= PicZ_Util.getPathInternal12(getActivity(), typeStorage)
										+ "/" + nameAlbum;

								long idNewAlbum = new Random().nextLong();
								File album = new File(
										PicZ_Util.getPathInternal12(getActivity(),
												typeStorage), nameAlbum);
								// The folder is created only if it does not already exist.
								if (!album.exists()) {
									album.mkdirs();
								}

								final PicZ_ModelAlbum modelAlbum = new PicZ_ModelAlbum();
								modelAlbum.setNameAlbum(nameAlbum);
								modelAlbum.setPathAlbum(pathAlbum);
								modelAlbum.setIdAlbum(idNewAlbum);

								PicZ_ModelMediaOfAlbum mediaOfAlbum = new PicZ_ModelMediaOfAlbum();
								modelAlbum.setMediaOfAlbum(mediaOfAlbum);

								modelAlbum.setTypeStorage(typeStorage);

								// The new album appears at the top of the grid before the database
								// insert.
								arrAlbums.add(0,modelAlbum);

								mAlbumAdapter
										.notifyDataSetChanged();
								
								mDbHelper.insertAlbum(modelAlbum);
							}
							else {
								PicZ_Config.showToastShort(getActivity(),
										getString(R.string.album_exists));
							}
						}
					}
				});

		// Cancel closes the dialog and changes nothing.
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}
}

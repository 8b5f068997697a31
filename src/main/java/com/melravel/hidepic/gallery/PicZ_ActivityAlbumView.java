/*
 * Shows one album's media in a grid and lets the user act on a selection of it. The album is
 * either a public (stock) album read through PicZ_DbProvider or a hidden album read through
 * PicZ_DbHelper, depending on which extra the launching intent carries. A tap opens the media
 * viewer. A long press starts an action mode whose selection list and running megabyte total feed
 * background tasks that hide, unhide, move, delete or share the chosen items; each task's
 * completion callback prunes arrMedias, refreshes the adapter and ends the mode. Results from the
 * gallery picker, camera and recorder arrive through onActivityResult, a receiver registered in
 * onCreate removes or re-adds items changed elsewhere, and a native ad is loaded at creation and
 * filled in when its load callback fires.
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
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.melravel.hidepic.gallery.util.PicZ_Camera_Gallery;
import com.melravel.hidepic.gallery.util.PicZ_StorageHelper;
import com.melravel.hidepic.gallery.util.PicZ_StorageInfo;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepic.lock.lock.AppLockMainSer;
import com.melravel.hidepic.lock.utilmain.PrefUtils;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * The activity is itself the grid's scroll, click and long-click listener and the ad's listener,
 * so the grid and the ad report straight back into the methods below.
 */
@TargetApi(11)
@SuppressLint("NewApi")
public class PicZ_ActivityAlbumView extends Activity implements AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener, AdListener {

    public static float sAnimatorScale = 1 ;
    public static float sAnimatorScale_Exit = 0 ;
    /**
     * memory holds the free space read just before a hide; totalsize is the sum, in megabytes, of
     * the sizes of the currently checked files, kept up to date in setSelectedUnSelected; mb keeps
     * the size last added.
     */
    double memory, totalsize, mb;
    private LinearLayout adView,nativeAdContainer;
    private NativeAd nativeAd;
    private ArrayList<PicZ_ModelMedia> arrMedias;
    private Reciever mReciever;
    private PicZ_AlbumViewMediaAdapter mMediaAdapter;
    /**
     * Raw list of the models checked in action mode; every bulk task receives this same list, and
     * the completion callbacks remove its contents from arrMedias before it is cleared.
     */
    private ArrayList arrMediasSelected = new ArrayList();
    private ActionBar mActionBar;
    private PicZ_StorageHelper mStorageHelper;
    private PicZ_DbHelper mDbHelper;
    private PicZ_DbProvider mDbProvider;
    private GridView mGridView;
    private TextView mTextViewEmpty;
    /**
     * Set by onItemLongClick; setTitle and finish are called on it from selection and task
     * callbacks, so those paths assume a mode has been started.
     */
    private ActionMode mActionMode;
    /**
     * Stays null until the camera or record menu item runs; onActivityResult checks it before
     * handling request codes 4 and 11.
     */
    private PicZ_Camera_Gallery camera = null;
    private long idAlbum = 0;
    private boolean isPublic, isStartActionMode;
    private boolean isCheckAll = false;
    private PicZ_ModelAlbum mAlbum = new PicZ_ModelAlbum();
    private String nameAlbum = null;
    /**
     * Filter read from the launching intent: 0 means all media, 1 photos, any other value videos;
     * it is also passed on to the viewer and the bulk tasks.
     */
    private int navigationSelected = -1;

    /**
     * onResume runs the lock check only while this is true.
     */
    private boolean IS_START_PASSWORD = false;
    /**
     * Key written back onto this activity's own intent to record whether the lock screen has
     * already been passed.
     */
    public final static String EXTRA_UNLOCKED = "com.zxcapps.hidepic.gallery.lock.unlocked";

    /**
     * Listens for two actions sent by other screens, handled in Reciever; a failure here is
     * swallowed, and onDestroy's unregister is likewise wrapped in a try.
     */
    private void registerBroadcast() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_send_position_hide_delete");
            filter.addAction("action_send_media_restore");
            mReciever = new Reciever();
            registerReceiver(mReciever, filter);
        } catch (Exception e) {
        }
    }

    /**
     * Turns a fresh capture into a hidden item: type 1 is a photo and any other value a video,
     * which picks the type fields, the camera cleanup call and the file suffix.
     */
    private void resultCamera(int type) {

        String path = camera.pathCamera() + camera.getNamePhoto();
        String currentPath = camera.getCurrentFile().getAbsolutePath();
        File currentFile = new File(currentPath);
        String photoname = camera.getNamePhoto();
        // The media id is a random long rather than one assigned by the database.
        long idMedia = new Random().nextLong();
        PicZ_ModelMedia media = new PicZ_ModelMedia();
        media.setPathMediaStock(path);
        media.setIdMedia(idMedia);
        media.setIdAlbum(idAlbum);
        media.setDate(String.valueOf(System.currentTimeMillis()));
        media.setNameMedia(photoname);

        String namepic = null;
        String pathenc = null;
        if (type == 1) {
            media.setTypeMedia(1);
            media.setVideo(false);
            camera.deleteLastPhoto();
            namepic = photoname + ".easyh";
            // For example, with type 1 a capture at /x/IMG.jpg is renamed to /x/IMG.jpg.easyh, and
            // that new path becomes the hidden path.
            pathenc = currentPath + ".easyh";
        } else {
            media.setTypeMedia(2);
            media.setVideo(true);
            camera.deleteLastVideo();
            namepic = photoname + ".easyhv";
            pathenc = currentPath + ".easyhv";
        }

        // The captured file is renamed in place, and the hidden path stored on the model is the
        // renamed one.
        currentFile.renameTo(new File(pathenc));
        media.setPathMediaHidden(pathenc);

        // Only when this screen shows the hidden camera album is the new item put at the top of
        // the grid; otherwise it is only stored.
        if (nameAlbum.equals(getString(R.string.hidden_camera))) {
            arrMedias.add(0, media);
            mMediaAdapter.notifyDataSetChanged();
        }

        Toast.makeText(getApplicationContext(), String.format(getString(R.string.toast_camera), getString(R.string.hidden_camera)), Toast.LENGTH_SHORT)
                .show();

        // The row is inserted into the database whichever album is on screen, after the grid
        // update.
        mDbHelper.insertMedia(media);
    }

    /**
     * Announces the hidden album's name so other screens can refresh its size after a hide.
     */
    private void sendBoardcastNameAlbumHidden(String name) {

        Intent intent = new Intent();
        intent.setAction("action_send_name_album_to_hidden");
        intent.putExtra("key_name_album_hidden", name);
        sendBroadcast(intent);
    }

    /**
     * Announces the stock album's id after an unhide or a delete.
     */
    private void sendBoardcastNameAlbumStock(long id) {
        Intent intent = new Intent();
        intent.setAction("action_send_id_album_to_stock");
        intent.putExtra("key_id_album_stock", id);
        sendBroadcast(intent);
    }

    /**
     * Sends the whole target album parcel before a move begins.
     */
    private void sendBroadcastAlbumMove(PicZ_ModelAlbum album) {
        Intent intent = new Intent();
        intent.setAction("action_move_media");
        intent.putExtra("key_move_media", album);
        sendBroadcast(intent);
    }

    /**
     * Rebuilds the selection from scratch: the list is emptied first, then either every item is
     * checked and added or every item is unchecked and the list is left empty. totalsize is not
     * touched here.
     */
    private void setCheckUncheckAll(boolean isCheck) {

        if (arrMediasSelected.size() > 0) {
            arrMediasSelected.clear();
        }

        Iterator<PicZ_ModelMedia> iterator = arrMedias.iterator();
        while (iterator.hasNext()) {
            PicZ_ModelMedia media = iterator.next();
            if (isCheck) {
                media.setChecked(true);
                arrMediasSelected.add(media);
            } else {
                arrMediasSelected.clear();
                media.setChecked(false);
            }
        }
        // setTitleActionMode dereferences mActionMode, so this runs only while a mode exists, as
        // it does from the check-all item and from onDestroyActionMode.
        setTitleActionMode();
        mMediaAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    private void setTitleActionMode() {
        // The title is the count followed by the localized selected word, for example 3 items give
        // "3 " plus that string.
        mActionMode.setTitle(arrMediasSelected.size() + " " + getString(R.string.selected));
    }

    @Override
    @TargetApi(11)
    protected void onActivityResult(int requestCode, int resulCode, Intent data) {
        super.onActivityResult(requestCode, resulCode, data);
        // Request codes used here: 3 gallery picker, 4 camera photo, 11 recorder video, 10 close
        // selection, 12 move target; the viewer is started with 9, which falls to the default.
        switch (requestCode) {

            /** REQUEST FROM ACTVITY GALLERY FOR RESULT BACK TO ALBUM VIEW **/

            case 3:

                if (resulCode == RESULT_OK) {
                    // Each picked item is reloaded by id from mDbHelper so the grid holds the
                    // stored version, and each is put at index 0; picking A then B leaves the grid
                    // starting B, A.
                    ArrayList<PicZ_ModelMedia> arrayList = data.getParcelableArrayListExtra("key_request_arr_media_to_hide");
                    if (arrayList != null && arrayList.size() > 0) {
                        for (PicZ_ModelMedia m : arrayList) {
                            PicZ_ModelMedia model = mDbHelper.getMediaById(m.getIdMedia());
                            arrMedias.add(0, model);
                        }
                        mMediaAdapter.notifyDataSetChanged();
                    }
                }

                break;

            /** REQUEST BACK FROM CAMERA AND RECODER **/

            case 4:

                // In the hidden camera album the capture is handled locally; in any other album
                // the camera helper stores it, using the navigation filter and type 1 for a photo.
                if (resulCode == RESULT_OK && camera != null) {

                    if (nameAlbum.equals(getString(R.string.hidden_camera))) {
                        resultCamera(1);
                    } else {
                        camera.resultCamera(mDbHelper, navigationSelected, 1);
                    }
                }
                break;

            case 11:
                if (resulCode == RESULT_OK && camera != null) {

                    // Same split as request code 4, with type 2 for a recorded video.
                    if (nameAlbum.equals(getString(R.string.hidden_camera))) {
                        resultCamera(2);
                    } else {
                        camera.resultCamera(mDbHelper, navigationSelected, 2);
                    }

                }
                break;

            /** CLOSE ACTION MODE **/

            case 10:
                // A screen returning code 10 ends the selection; the mode's destroy callback then
                // clears the checks.
                if (mActionMode != null) {
                    mActionMode.finish();
                }
                break;

            case 12:

                if (resulCode == RESULT_OK) {
                    // start thread move
                    PicZ_ModelAlbum album = data.getParcelableExtra("key_album_hidden");
                    sendBroadcastAlbumMove(album);
                    if (album != null) {
                        PicZ_Util.MoveMediaToANotherAlbum moveMedia = new PicZ_Util.MoveMediaToANotherAlbum(PicZ_ActivityAlbumView.this, arrMediasSelected, album,
                                new PicZ_MInterface.onTask() {

                                    @Override
                                    public void onTaskComplete(Object obj) {
                                        if (arrMediasSelected != null) {
                                            // The toast reads the selection size before the items
                                            // are removed; finishing the mode then clears the
                                            // selection through onDestroyActionMode.
                                            Toast.makeText(getApplicationContext(),
                                                    String.format(getString(R.string.toast_move), arrMediasSelected.size()), Toast.LENGTH_SHORT).show();
                                            arrMedias.removeAll(arrMediasSelected);
                                            mActionMode.finish();
                                            mMediaAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                        moveMedia.execute();

                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /** OPEN GALLERY TO ADD MEDIA TO THIS ALBUM **/

    public void onClick(View v) {
        // Opens the gallery picker for request code 3 with this album's name and id; the picked
        // items return through onActivityResult.
        Intent intent = new Intent(PicZ_ActivityAlbumView.this, PicZ_ActivityGalleryForResult.class);
        intent.putExtra("key_name_album_hidden", nameAlbum);
        intent.putExtra("key_id_album_hidden", idAlbum);
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Each cell width is the screen width divided by the column count, minus 10 pixels, using
        // integer division; 1080 px across 3 columns gives 360 - 10 = 350.
        int width = wm.getDefaultDisplay().getWidth() / getResources().getInteger(R.integer.number_columns_album_view) - 10;
        mMediaAdapter.setWidthAlbum(width);
        // The first visible position is saved before the column count changes and restored after
        // it, so the grid keeps its place on rotation.
        int position = mGridView.getFirstVisiblePosition();
        mGridView.setNumColumns(getResources().getInteger(R.integer.number_columns_album_view));
        mGridView.setSelection(position);
        mMediaAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_view);

        mActionBar = getActionBar();
        mActionBar.setDisplayHomeAsUpEnabled(false);
        // Ads are set up before the storage check, so they load even when the grid is not set up.
        initAds();
        mStorageHelper = new PicZ_StorageHelper();
        // The database, grid, adapter and receiver are set up only when external storage is
        // writable; otherwise the grid gets no adapter.
        if (mStorageHelper.isExternalStorageAvailableAndWriteable()) {

            mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());
            mDbProvider = PicZ_DbProvider.getinstance(getApplicationContext());
            mGridView = (GridView) findViewById(R.id.gridMedia);

            Intent intent = getIntent();

            // The stock extra is checked first, so if both extras are present the album is treated
            // as public.
            if (intent.getExtras() != null && intent.hasExtra("key_album_stock")) {
                mAlbum = intent.getExtras().getParcelable("key_album_stock");
                if (mAlbum != null) {
                    idAlbum = mAlbum.getIdAlbum();
                    nameAlbum = mAlbum.getNameAlbum();
                    navigationSelected = intent.getExtras().getInt("key_navigation_selected");
                    if (navigationSelected != -1) {
                        if (navigationSelected == 0) {
                            // Filter 0 or -1 loads every medium, 1 loads photos and any other
                            // value loads videos.
                            arrMedias = mDbProvider.getAllMedias(idAlbum);
                        }
                        else if (navigationSelected == 1) {
                            arrMedias = mDbProvider.getAllPhotos(idAlbum);
                        } else {
                            arrMedias = mDbProvider.getAllVideos(idAlbum);
                        }
                    } else {
                        arrMedias = mDbProvider.getAllMedias(idAlbum);
                    }
                    
                    // The adapter's flag is true for a public album, and isPublic later picks the
                    // menus and the stock or hidden variant of each task.
                    mMediaAdapter = new PicZ_AlbumViewMediaAdapter(PicZ_ActivityAlbumView.this, arrMedias, true);
                    isPublic = true;
                }
            } else if (intent.getExtras() != null && intent.hasExtra("key_album_hidden")) {
                mAlbum = intent.getExtras().getParcelable("key_album_hidden");
                if (mAlbum != null) {
                    idAlbum = mAlbum.getIdAlbum();
                    nameAlbum = mAlbum.getNameAlbum();
                    navigationSelected = intent.getExtras().getInt("key_navigation_selected");

                    if (navigationSelected != -1) {
                        if (navigationSelected == 0) {
                            // Hidden albums are read from mDbHelper with the same 0, 1 and
                            // other-value split.
                            arrMedias = mDbHelper.getAllMedia(idAlbum);
                        }
                        else if (navigationSelected == 1) {
                            arrMedias = mDbHelper.getAllPhotos(idAlbum);
                        }
                        else {
                            arrMedias = mDbHelper.getAllVideos(idAlbum);
                        }
                    } 
                   

                    mMediaAdapter = new PicZ_AlbumViewMediaAdapter(PicZ_ActivityAlbumView.this, arrMedias, false);
                    isPublic = false;
                }
            }

            // nameAlbum is still null when neither extra matched, and then the title is left as it
            // is.
            if (nameAlbum != null) {
                mActionBar.setTitle(nameAlbum);
            }
            mTextViewEmpty = (TextView) findViewById(R.id.textEmpty);
            mGridView.setAdapter(mMediaAdapter);
            // The empty-text view shows in place of the grid whenever the adapter has no items.
            mGridView.setEmptyView(mTextViewEmpty);
            mGridView.setOnScrollListener(this);
            mGridView.setOnItemLongClickListener(this);
            mGridView.setOnItemClickListener(this);
            registerBroadcast();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        // Stock and hidden albums get different option menus.
        if (isPublic) {
            menuInflater.inflate(R.menu.menu_album_view_stock, menu);
        } else {
            menuInflater.inflate(R.menu.menu_album_view_hidden, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    @SuppressLint("NewApi")
    @TargetApi(16)
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int idMenu = item.getItemId();
        switch (idMenu) {
            case android.R.id.home:
                // Up or home closes the screen with a slide-right transition.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case R.id.menu_add_media:

                intent = new Intent(PicZ_ActivityAlbumView.this, PicZ_ActivityGalleryForResult.class);
                intent.putExtra("key_name_album_hidden", nameAlbum);
                intent.putExtra("key_id_album_hidden", idAlbum);
                startActivityForResult(intent, 3);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case R.id.menu_camera:

                // A new camera helper is created each time and kept in the field, so
                // onActivityResult can read the captured file's name and path once the camera
                // returns.
                camera = new PicZ_Camera_Gallery(PicZ_ActivityAlbumView.this);
                camera.startCamera(camera.getPathHiddenCam());

                break;

            case R.id.menu_record:

                camera = new PicZ_Camera_Gallery(PicZ_ActivityAlbumView.this);
                camera.startRecord(camera.getPathHiddenCam());

                break;

            case R.id.menu_slide:

                // The slideshow always starts at position 0 with the whole list; an empty album
                // only shows a toast.
                if (arrMedias.size() != 0) {
                    intent = new Intent(PicZ_ActivityAlbumView.this, PicZ_ActivityViewMedia.class);
                    intent.putParcelableArrayListExtra("key_arr_media", arrMedias);
                    intent.putExtra("key_is_public", isPublic);
                    intent.putExtra("key_position_arr_media", 0);
                    intent.putExtra("key_slide_show", true);
                    startActivityForResult(intent, 9);
                } else {
                    Toast.makeText(getApplicationContext(), "No Data To Slide Show", Toast.LENGTH_LONG).show();
                }

                break;
        }
        // The superclass result is returned for every item, handled or not.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Treats the screen as unlocked when the intent's flag is set or no password is stored;
     * otherwise the lock screen is shown. Writing !relock back means relock true stores false, so
     * the next check runs again.
     */
    private void showLockerIfNotUnlocked(boolean relock) {
        boolean unlocked = getIntent().getBooleanExtra(EXTRA_UNLOCKED, false);
        PrefUtils prefUtils = new PrefUtils(this);
        if (prefUtils.isCurrentPasswordEmpty()) {
            unlocked = true;
        }
        if (!unlocked) {
            AppLockMainSer.showCompare(this, getPackageName());
        }
        getIntent().putExtra(EXTRA_UNLOCKED, !relock);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // A long press starts a mode only if none is active, then always toggles the pressed item;
        // returning true consumes the press so no click follows.
        if (!isStartActionMode) {
            mActionMode = startActionMode(new AnActionMode(isPublic));
        }
        setSelectedUnSelected(position);
        return true;
    }

    @Override
    @SuppressLint("NewApi")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // While selecting, a tap toggles the item; otherwise the viewer opens at the tapped
        // position with the full list and filter.
        if (isStartActionMode) {
            setSelectedUnSelected(position);
        } else {
            Intent intent = new Intent(PicZ_ActivityAlbumView.this, PicZ_ActivityViewMedia.class);
            intent.putParcelableArrayListExtra("key_arr_media", arrMedias);
            intent.putExtra("key_is_public", isPublic);
            intent.putExtra("key_position_arr_media", position);
            intent.putExtra("key_navigation_selected", navigationSelected);
            
            startActivityForResult(intent, 9);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            
            
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // mStorageHelper is always non-null here because onCreate creates it before any check.
        if (mStorageHelper.isExternalStorageAvailableAndWriteable()) {
            if (mDbHelper == null) {
                mDbHelper = PicZ_DbHelper.getInstance(getApplicationContext());
            }
            if (IS_START_PASSWORD) {
                // The lock screen is shown only when the stored protect value differs from this
                // fixed constant.
                String value = mDbHelper.getValueProtect();
                if (!"9cfefed8fbdfkdjfdkke332efek34r".equals(value)) {
                    showLockerIfNotUnlocked(true);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (view.getId()) {
            case R.id.gridMedia:
                // Only a fling sets the adapter's scroll flag; every other state clears it, and
                // the adapter is redrawn on each change.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    mMediaAdapter.setScroolState(true);
                } else
                    mMediaAdapter.setScroolState(false);
                mMediaAdapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @TargetApi(11)
    private class AnActionMode implements ActionMode.Callback {
        private boolean isPublic = false;

        public AnActionMode(boolean isPublic) {
            this.isPublic = isPublic;
        }

        @TargetApi(11)
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int idMenu = item.getItemId();
            switch (idMenu) {
                case R.id.menu_check_all:
                    // isCheckAll toggles on each press, so the first press selects everything and
                    // the next clears it.
                    if (!isCheckAll) {
                        setCheckUncheckAll(true);
                        isCheckAll = true;
                    } else {
                        setCheckUncheckAll(false);
                        isCheckAll = false;
                    }
                break;
                case R.id.menu_unhide:
                    // Each completion callback follows the same order: toast with the count,
                    // remove the items from arrMedias, redraw, clear the selection, end the mode,
                    // broadcast. The count must be read before the clear and the removal done
                    // before it.
                    PicZ_Util.UnHideMedia unHideMedia = new PicZ_Util.UnHideMedia(PicZ_ActivityAlbumView.this, arrMediasSelected, null, -1, true,
                            new PicZ_MInterface.onTask() {

                                @Override
                                public void onTaskComplete(Object obj) {
                                    Toast.makeText(getApplicationContext(), String.format(getString(R.string.toast_unhide), arrMediasSelected.size()), Toast.LENGTH_SHORT)
                                            .show();
                                    arrMedias.removeAll(arrMediasSelected);
                                    mMediaAdapter.notifyDataSetChanged();
                                    arrMediasSelected.clear();
                                    // finish mode
                                    mActionMode.finish();
                                    // send boardcast about change size of album
                                    sendBoardcastNameAlbumStock(idAlbum);
                                }
                            });
                    unHideMedia.execute();
                    break;
                case R.id.menu_move:
                    // Opens the picker with the current album under the move extra; the target
                    // comes back as request code 12.
                    Intent intent = new Intent(PicZ_ActivityAlbumView.this, PicZ_ActivityGalleryForResult.class);
                    intent.putExtra("key_extras_move_album", mAlbum);
                    startActivityForResult(intent, 12);
                    break;
                case R.id.menu_delete:
                    // Deletion waits for the user to confirm, then runs the stock or hidden delete
                    // task according to this mode's isPublic.
                    AlertDialog.Builder builder = new AlertDialog.Builder(PicZ_ActivityAlbumView.this);
                    builder.setMessage(getString(R.string.do_you_want_delete));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (isPublic) {
                                PicZ_Util.DeleteMediaStock deleteMedia = new PicZ_Util.DeleteMediaStock(PicZ_ActivityAlbumView.this,
                                        arrMediasSelected, null, navigationSelected, true, new PicZ_MInterface.onTask() {

                                            @Override
                                            public void onTaskComplete(Object obj) {
                                                Toast.makeText(getApplicationContext(),
                                                        String.format(getString(R.string.toast_delete), arrMediasSelected.size()), Toast.LENGTH_SHORT).show();
                                                arrMedias.removeAll(arrMediasSelected);
                                                mMediaAdapter.notifyDataSetChanged();
                                                arrMediasSelected.clear();
                                                // finish mode
                                                mActionMode.finish();
                                                // send boardcast about change
                                                // size of album
                                                sendBoardcastNameAlbumStock(idAlbum);
                                            }
                                        });
                                deleteMedia.execute();

                            } else {
                                PicZ_Util.DeleteMediaHidden deleteMedia = new PicZ_Util.DeleteMediaHidden(PicZ_ActivityAlbumView.this, arrMediasSelected,
                                        null, navigationSelected, true, new PicZ_MInterface.onTask() {

                                    @Override
                                    public void onTaskComplete(Object obj) {
                                        Toast.makeText(getApplicationContext(), String.format(getString(R.string.toast_delete), arrMediasSelected.size()), Toast.LENGTH_SHORT)
                                                .show();
                                        arrMedias.removeAll(arrMediasSelected);
                                        mMediaAdapter.notifyDataSetChanged();
                                        arrMediasSelected.clear();
                                        // finish mode
                                        mActionMode.finish();
                                        // send boardcast about change size of
                                        // album
                                        sendBoardcastNameAlbumStock(idAlbum);
                                    }
                                });
                                deleteMedia.execute();
                            }
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    builder.show();
                    break;

                case R.id.menu_share:
                    if (isPublic) {
                        PicZ_Util util = new PicZ_Util();
                        // The stock share task is an inner class, so it needs a PicZ_Util instance
                        // to create it; the hidden one is a static nested class.
                        util.new ShareFileStock(PicZ_ActivityAlbumView.this, null, arrMediasSelected, navigationSelected).execute();

                    } else {
                        PicZ_Util.ShareFileHidden shareFile = new PicZ_Util.ShareFileHidden(PicZ_ActivityAlbumView.this, null, arrMediasSelected,
                                navigationSelected);
                        shareFile.execute();
                    }
                    break;

                case R.id.menu_hide:
                    // The hide goes ahead only when the free space reported by PicZ_StorageInfo is
                    // at least the selected total, and totalsize is reset to 0 before the task
                    // starts.
                    memory = PicZ_StorageInfo.getavailbaleSpace();
                    if (memory >= totalsize) {
                        totalsize = 0;
                        PicZ_Util.HiddenMedia hiddenMedia = new PicZ_Util.HiddenMedia(PicZ_ActivityAlbumView.this, arrMediasSelected, null, -1, true,
                                new PicZ_MInterface.onTask() {

                                    @TargetApi(11)
                                    @Override
                                    public void onTaskComplete(Object obj) {
                                        Toast.makeText(getApplicationContext(), String.format(getString(R.string.toast_hide), arrMediasSelected.size()), Toast.LENGTH_SHORT)
                                                .show();
                                        arrMedias.removeAll(arrMediasSelected);
                                        mMediaAdapter.notifyDataSetChanged();
                                        arrMediasSelected.clear();
                                        // finish mode
                                        mActionMode.finish();
                                        // send boardcast about change size of
                                        // album
                                        sendBoardcastNameAlbumHidden(nameAlbum);
                                    }
                                });
                        hiddenMedia.execute();

                    } else {
                        // Not enough space: only a toast is shown and the selection and mode stay
                        // as they are.
                        Toast.makeText(getBaseContext(), R.string.please_check_insert_storage, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater menuInflater = getMenuInflater();
            if (isPublic) {
                menuInflater.inflate(R.menu.actionmode_album_view_stock, menu);
            } else {
                menuInflater.inflate(R.menu.actionmode_album_view_hidden, menu);
            }
            // isStartActionMode is set here and cleared in onDestroyActionMode, which decides
            // whether a tap selects or opens the viewer.
            isStartActionMode = true;
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending the mode by any route unchecks every item and empties the selection.
            isStartActionMode = false;
            setCheckUncheckAll(false);
            arrMediasSelected.clear();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the platform the menu was not changed.
            return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(mReciever);
        } catch (Exception e) {
        }
    }

    /**
     * Toggles one item's check and keeps the selection and size total in step; a missing file has
     * length 0 and so adds nothing. Called after onItemLongClick has started the mode, which
     * setTitle needs.
     */
    public void setSelectedUnSelected(int position) {

        PicZ_ModelMedia model = arrMedias.get(position);
        model.isChecked = !arrMedias.get(position).isChecked;

        mMediaAdapter.notifyDataSetChanged();

        if (arrMedias.get(position).isChecked) {
            arrMediasSelected.add(arrMedias.get(position));
            String path = model.pathMediaStock.toString();
            File file = new File(path);
            double fileInKB, fileInMB;
            double currentSize = file.length();
            // Bytes to megabytes by two divisions: 3,145,728 bytes gives 3072 KB and then 3.0 MB.
            fileInKB = currentSize / 1024;
            fileInMB = fileInKB / 1024;
            mb = fileInMB;
            totalsize += mb;

        } else {
            arrMediasSelected.remove(arrMedias.get(position));
            // Unchecking subtracts by the same formula, so checking and unchecking an unchanged
            // file brings totalsize back to its earlier value.
            totalsize -= new File(model.pathMediaStock.toString()).length() / 1024.0 / 1024.0;
        }
        mActionMode.setTitle(arrMediasSelected.size() + " " + getString(R.string.selected));
        mMediaAdapter.notifyDataSetChanged();
    }

    private class Reciever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Removes by index only when the sent position is inside the list; the default -1 is
            // ignored.
            if ("action_send_position_hide_delete".equals(intent.getAction())) {
                int position = intent.getIntExtra("key_send_position_hide_delete", -1);
                if (arrMedias != null && position >= 0 && position < arrMedias.size()) {
                    arrMedias.remove(position);
                    mMediaAdapter.notifyDataSetChanged();
                }
            }

            // A restored item is appended at the end of the grid, not put back at its former
            // index.
            if ("action_send_media_restore".equals(intent.getAction())) {
                if (intent.getExtras() != null) {
                    PicZ_ModelMedia model = intent.getExtras().getParcelable("key_send_media_restore");
                    if (model != null) {
                        arrMedias.add(model);
                        mMediaAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
    

@Override
public void onAdClicked(Ad ad) {
    
}

@Override
public void onAdLoaded(Ad ad) {
    // Callbacks for any ad object other than the one this screen loaded are ignored.
    if (nativeAd == null || nativeAd != ad) {
        return;
    }
    
   // Any earlier view registration is dropped before the ad's text and images are bound to adView
   // again.
   nativeAd.unregisterView();
   inflateAd(nativeAd, adView, this);
        
    
        
    // The listener returns false, so touches on the ad still go on to the normal handlers.
    nativeAd.setOnTouchListener(new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getId();
            }
            // pass on the touch event to parent
            return false;
        }
    });

}

@Override
public void onError(Ad ad, AdError error) {
    
}

/**
 * Inflates the ad unit into its container without attaching it to the root, adds it, then creates
 * the native ad from a placement string resource and starts loading with all media cached; the
 * content is filled in later by onAdLoaded.
 */
protected void initAds(){

    LinearLayout layout_ads = (LinearLayout) findViewById(R.id.layout_ads);
    nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
    LayoutInflater inflater = LayoutInflater.from(this);
	adView = (LinearLayout) inflater.inflate(R.layout.ad_native_unit_main, nativeAdContainer, false);
    nativeAdContainer.addView(adView);
    
    nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_inside));

    nativeAd.setAdListener(this);
    
    // Load a new ad
    nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

}

/**
 * Static, so it works on any view containing these ids: binds the call to action, title and body,
 * makes the unit and its sponsored label visible, then downloads the icon into its view.
 */
public static void inflateAd(NativeAd nativeAd, View adView, Context context) {

    ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
    // Set the title
    TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
    // Set the body text
    TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
    
    Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
    TextView textSponsored = (TextView) adView.findViewById(R.id.text_sponsored);
    LinearLayout nativeMainLayout = (LinearLayout) adView.findViewById(R.id.native_main_layout);
    
     nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
     nativeAdCallToAction.setVisibility(View.VISIBLE);

    nativeAdTitle.setText(nativeAd.getAdTitle());
    nativeAdBody.setText(nativeAd.getAdBody());
    nativeMainLayout.setVisibility(View.VISIBLE);
    textSponsored.setVisibility(View.VISIBLE);

    // Download and display the ad icon.
    NativeAd.Image adIcon = nativeAd.getAdIcon();
    NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

    NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
    int imgViewWidth = adCoverImage.getWidth();
    int imgHeight = adCoverImage.getHeight();
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();

    // The width falls back to the screen width when the ad view has not been laid out yet and
    // still measures 0.
    if (adView.getWidth() > 0) {

        imgViewWidth = adView.getWidth();
    } else {
        imgViewWidth = metrics.widthPixels;
    }

}
}

/*
 * Exercises the device-gallery screen, which lists albums from the media store, on a device
 * holding two Holiday photos and one Clips video. Tests drive it through grid taps, long presses
 * and action-mode menu items. They idle the main looper so loaders and broadcasts settle, then
 * compare the grid's cells, files on disk, the app's hidden-media database (PicZ_DbHelper) and the
 * media store view (PicZ_DbProvider). Free space is faked with ShadowStatFs to reach the path
 * where hiding is refused. The AsyncTask executor is swapped to replay taps whose loader has not
 * run yet.
 */
package com.melravel.hidepic.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.host.MarshalledBroadcasts;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepicvideo.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MarshalledBroadcasts.class)
public class StockGalleryTest {
    /**
     * External storage root, set again before each test in device().
     */
    File root;

    /** Two photos in DCIM/Holiday and a video (any bytes) in DCIM/Clips. */
    @Before
    public void device() throws Exception {
        root = Environment.getExternalStorageDirectory();
        new File(root, "DCIM/Clips").mkdirs();
        // Its 2048-byte size is what the free-space checks in hideWeighsWhatIsSelectedNow compare
        // against.
        Files.write(new File(root, "DCIM/Clips/trip.mp4").toPath(), new byte[2048]);
        // Called after the video is written, so Clips is indexed by the time the screen lists
        // albums.
        StartApp.prepareDevice();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The album cells a grid shows: "name | count". */
    static String shown(GridView grid) {
        // Idles first so pending loader results reach the adapter before the cells are read.
        idle();
        List<String> cells = new ArrayList<>();
        // Reads only the children the grid has laid out, which covers every album in these small
        // data sets.
        for (int i = 0; i < grid.getChildCount(); i++) {
            cells.add(((TextView) grid.getChildAt(i).findViewById(R.id.textNameAlbum)).getText().toString());
        }
        return cells.toString();
    }

    static void longPress(AdapterView<?> grid, int position) {
        // Calls the listener directly with id 0, which starts the screen's action mode without a
        // touch event.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
    }

    static void act(ActionMode mode, int item) {
        // Flag 0 runs the item's action as a click would; idling afterwards lets the work and
        // broadcasts it triggers finish.
        mode.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    static Activity openMain() throws Exception {
        // Passes the first run with password 1234 and returns the main screen.
        return StartApp.unlockFirstRun("1234");
    }

    @Test
    public void hideButtonHidesADeviceAlbum() throws Exception {
        Activity main = openMain();
        main.findViewById(R.id.buttonhide).performClick();
        // The hide button starts the stock gallery; StartApp.start turns that intent into a
        // running activity.
        PicZ_StockGalleryFragment stock = (PicZ_StockGalleryFragment) StartApp.start(shadowOf(main).getNextStartedActivity());
        GridView grid = stock.findViewById(R.id.gridAlbum);
        // Albums are listed by name with their media counts: Clips holds the video, Holiday the
        // two photos.
        assertEquals("[Clips | 1, Holiday | 2]", shown(grid));
        Files.write(new File(root, "DCIM/Holiday/sea.mp4").toPath(), new byte[2048]);
        // Indexes sea.mp4 so that the reload from the All button below counts it.
        StartApp.rescanMedia();
        stock.findViewById(R.id.btn1).performClick();
        assertEquals("[Clips | 1, Holiday | 3]", shown(grid));
        // btn3 keeps only videos, so Holiday drops to sea.mp4 alone.
        stock.findViewById(R.id.btn3).performClick();
        assertEquals("[Clips | 1, Holiday | 1]", shown(grid));
        // btn2 keeps only photos, so Clips disappears and Holiday counts its two photos.
        stock.findViewById(R.id.btn2).performClick();
        assertEquals("[Holiday | 2]", shown(grid));
        // Selecting Holiday under the photo filter hides only its photos; sea.mp4 stays in
        // DCIM/Holiday.
        longPress(grid, 0);
        act(stock.mActionMode, R.id.menu_hide);
        String[] hidden = new File(root, ".HidePictures/Holiday").list();
        Arrays.sort(hidden);
        // Each hidden photo gets an .easyh file plus an .easyh_Thumb file beside it.
        assertEquals("[beach.jpg.easyh, beach.jpg.easyh.easyh_Thumb, hill.jpg.easyh, hill.jpg.easyh.easyh_Thumb]", Arrays.toString(hidden));
        assertEquals("[sea.mp4]", Arrays.toString(new File(root, "DCIM/Holiday").list()));
        // The app database lists both photos under the Holiday bucket id, while the media store
        // has none left.
        assertEquals(2, PicZ_DbHelper.getInstance(stock).getAllPhotos(StartApp.bucket("DCIM/Holiday")).size());
        assertTrue(PicZ_DbProvider.getinstance(stock).getAllPhotos(StartApp.bucket("DCIM/Holiday")).isEmpty());
        assertEquals("[]", shown(grid));
        // The main screen's grid shows the new hidden album.
        assertEquals("[Holiday | 2]", shown(main.findViewById(R.id.gridAlbum)));
    }

    @Test
    public void shareRefuseTooBigAndDelete() throws Exception {
        // Opened directly, without the lock screen.
        PicZ_StockGalleryFragment stock = (PicZ_StockGalleryFragment) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), PicZ_StockGalleryFragment.class));
        GridView grid = stock.findViewById(R.id.gridAlbum);
        assertEquals("[Clips | 1, Holiday | 2]", shown(grid));
        // Position 1 is Holiday in the name-ordered grid.
        longPress(grid, 1);
        act(stock.mActionMode, R.id.menu_share);
        // Sharing goes through a chooser started for a result; the actual send intent travels in
        // its EXTRA_INTENT.
        Intent chooser = shadowOf(stock).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // Both Holiday photos are shared as file URIs in one SEND_MULTIPLE.
        assertEquals(2, uris.size());
        assertTrue(uris.contains(Uri.fromFile(new File(root, "DCIM/Holiday/beach.jpg"))));
        // Returning from the chooser ends the action mode.
        shadowOf(stock).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(stock.isStartActionMode);

        // 100 blocks with none free or available, so any hide must be refused.
        ShadowStatFs.registerStats(root, 100, 0, 0);
        longPress(grid, 0);
        act(stock.mActionMode, R.id.menu_hide);
        assertEquals(stock.getString(R.string.please_check_insert_storage), ShadowToast.getTextOfLatestToast());
        // The refused hide leaves the video in place, and the action mode stays open for the
        // delete below.
        assertTrue(new File(root, "DCIM/Clips/trip.mp4").exists());
        act(stock.mActionMode, R.id.menu_delete);
        // Delete asks first; only the positive button removes the file and its media store row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(new File(root, "DCIM/Clips/trip.mp4").exists());
        assertTrue(PicZ_DbProvider.getinstance(stock).getAllVideos(StartApp.bucket("DCIM/Clips")).isEmpty());
        // Clips drops out of the grid once its only video is gone.
        assertEquals("[Holiday | 2]", shown(grid));
    }

    @Test
    public void deviceAlbumViewHidesSelectedItems() throws Exception {
        PicZ_StockGalleryFragment stock = (PicZ_StockGalleryFragment) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), PicZ_StockGalleryFragment.class));
        GridView grid = stock.findViewById(R.id.gridAlbum);
        shown(grid);
        // Opening an album starts the album screen for a result; delivering that result later
        // makes the gallery refresh.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent open = shadowOf(stock).getNextStartedActivityForResult().intent;
        Activity album = StartApp.start(open);
        GridView items = album.findViewById(R.id.gridMedia);
        longPress(items, 0);
        // Reads the selected item's file name from the adapter, so the checks below do not depend
        // on which photo comes first.
        String name = new File(((PicZ_ModelMedia) items.getAdapter().getItem(0)).getPathMediaStock()).getName();
        // The album screen's action mode is reached through reflection.
        act(ReflectionHelpers.getField(album, "mActionMode"), R.id.menu_hide);
        assertTrue(new File(root, ".HidePictures/Holiday/" + name + ".easyh").exists());
        assertFalse(new File(root, "DCIM/Holiday/" + name).exists());
        // The album screen drops the hidden item, leaving one Holiday photo in each store.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(1, PicZ_DbHelper.getInstance(album).getAllPhotos(StartApp.bucket("DCIM/Holiday")).size());
        assertEquals(1, PicZ_DbProvider.getinstance(album).getAllPhotos(StartApp.bucket("DCIM/Holiday")).size());
        // Delivering the album screen's result reloads the gallery, so Holiday now counts 1.
        shadowOf(stock).receiveResult(open, Activity.RESULT_OK, null);
        assertEquals("[Clips | 1, Holiday | 1]", shown(grid));
    }

    @Test
    public void rotationAndRepeatedAllListEachAlbumOnceAndTheMenuOpens() throws Exception {
        ActivityController<PicZ_StockGalleryFragment> screen = Robolectric.buildActivity(PicZ_StockGalleryFragment.class).setup();
        PicZ_StockGalleryFragment stock = screen.get();
        GridView grid = stock.findViewById(R.id.gridAlbum);
        assertEquals("[Clips | 1, Holiday | 2]", shown(grid));
        Configuration rotated = new Configuration(stock.getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(rotated);
        // After rotation each album must still appear once, not twice from a second load.
        assertEquals("[Clips | 1, Holiday | 2]", shown(grid));

        // All is tapped again while its loader has not run yet.
        List<Runnable> waiting = new ArrayList<>();
        // Background tasks are queued instead of run, so both taps below start loaders before
        // either delivers.
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        stock.findViewById(R.id.btn1).performClick();
        stock.findViewById(R.id.btn1).performClick();
        // Running both queued loads must still list each album once.
        waiting.forEach(Runnable::run);
        assertEquals("[Clips | 1, Holiday | 2]", shown(grid));

        // The options menu's dropbox item opens the backup screen.
        stock.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_dropbox, 0);
        assertEquals(PicZ_ActivityBackup.class.getName(), shadowOf(stock).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hideWeighsWhatIsSelectedNow() throws Exception {
        PicZ_StockGalleryFragment stock = (PicZ_StockGalleryFragment) StartApp.start(
                new Intent(RuntimeEnvironment.getApplication(), PicZ_StockGalleryFragment.class));
        GridView grid = stock.findViewById(R.id.gridAlbum);
        shown(grid);
        ShadowStatFs.registerStats(root, 100, 1, 1); // 4096 bytes free; trip.mp4 has 2048
        // Two selections that are cancelled must not count toward the size weighed at hide time;
        // only the third does, and 2048 bytes fits in 4096.
        for (int i = 0; i < 2; i++) {
            longPress(grid, 0);
            stock.mActionMode.finish();
        }
        longPress(grid, 0);
        act(stock.mActionMode, R.id.menu_hide);
        // The hide went through, so the video left DCIM/Clips.
        assertFalse(new File(root, "DCIM/Clips/trip.mp4").exists());

        // No free space from here on.
        ShadowStatFs.registerStats(root, 100, 0, 0);
        assertEquals("[Holiday | 2]", shown(grid));
        longPress(grid, 0);
        // The tap and check-all change the selection after the long press; the hide must weigh the
        // selection as it stands when it runs.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        act(stock.mActionMode, R.id.menu_check_all);
        act(stock.mActionMode, R.id.menu_hide);
        assertEquals(stock.getString(R.string.please_check_insert_storage), ShadowToast.getTextOfLatestToast());
        // The refused hide leaves beach.jpg in place.
        assertTrue(new File(root, "DCIM/Holiday/beach.jpg").exists());
    }
}

/*
 * Robolectric tests for the hidden gallery's main screen, with albums and media written straight
 * into the database rather than onto disk. Before each test, the device is prepared,
 * Wellcome_trackingOperatons.addWelcome is called and the database helper is kept. openGallery
 * then starts MainAppLockActivity with "key_no_pass" set and idles the looper. The tests cover
 * album counts under each navigation filter, creating albums from the new-album prompt, reloading
 * after a rotation, and reloadApp restarting the screen.
 */
package com.melravel.hidepic.gallery;

import static com.melravel.hidepic.host.StartApp.answerPrompt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.model.PicZ_ModelMediaOfAlbum;
import com.melravel.hidepic.gallery.preference.PicZ_IntPref;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepic.lock.schema.Wellcome_trackingOperatons;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepicvideo.R;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HiddenGalleryTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private PicZ_DbHelper db;

    @Before
    public void device() throws Exception {
        StartApp.prepareDevice();
        Wellcome_trackingOperatons.addWelcome("wellcome", "FirstTime", 1L, app);
        db = PicZ_DbHelper.getInstance(app);
    }

    /**
     * Inserts one album row and photos + videos media rows. Media ids are id * 100 + i, so album 1
     * gets 100, 101 and 102. The first photos rows are type 1 and the rest type 2, which the
     * navigation filters treat as photo and video. Dates rise with i.
     */
    private void album(long id, String name, int photos, int videos) {
        PicZ_ModelAlbum album = new PicZ_ModelAlbum();
        album.setIdAlbum(id);
        album.setNameAlbum(name);
        album.setPathAlbum("/hidden/" + name);
        album.setTypeStorage(1);
        db.insertAlbum(album);
        for (int i = 0; i < photos + videos; i++) {
            PicZ_ModelMedia media = new PicZ_ModelMedia();
            media.setIdAlbum(id);
            media.setIdMedia(id * 100 + i);
            media.setTypeMedia(i < photos ? 1 : 2);
            media.setPathMediaHidden("/hidden/" + name + "/m" + i);
            media.setDate(String.valueOf(1000 + i));
            db.insertMedia(media);
        }
    }

    private Activity openGallery() {
        Activity main = Robolectric.buildActivity(MainAppLockActivity.class,
                new android.content.Intent(app, MainAppLockActivity.class).putExtra("key_no_pass", true)).setup().get();
        // Idles the main looper so posted work has run before callers read the grid.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Binds a fresh cell for this position and returns its album label, written as "name | count".
     */
    private static String row(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.textNameAlbum))
                .getText().toString();
    }

    @Test
    public void mainScreenListsHiddenAlbumsAndFiltersThemByNavigation() {
        album(1, "Trip", 2, 1);
        album(2, "Films", 0, 2);
        Activity main = openGallery();
        GridView grid = main.findViewById(R.id.gridAlbum);
        assertEquals(2, grid.getAdapter().getCount());
        // Trip has 2 photos and 1 video, so under navigation 0 its count is 3.
        assertEquals("Trip | 3", row(grid, 0));
        PicZ_ModelMediaOfAlbum preview = ((PicZ_ModelAlbum) grid.getAdapter().getItem(0)).getMediaOfAlbum();
        assertEquals("/hidden/Trip/m1", preview.getPathMediaHidden4());

        // The chosen navigation is stored under "key_position_list_navigation". Navigation 2
        // counts only videos, which keeps Films and gives Trip a count of 1.
        main.getActionBar().setSelectedNavigationItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, PicZ_IntPref.getPreference(main, "key_position_list_navigation", 0));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Trip | 1", row(grid, 1));

        // Navigation 1 drops Films, which has no photos. A newly opened gallery still shows one
        // album, so the filter is kept.
        main.getActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Trip | 2", row(grid, 0));
        assertEquals(1, ((GridView) openGallery().findViewById(R.id.gridAlbum)).getAdapter().getCount());
    }

    @Test
    public void newAlbumButtonCreatesTheAlbumAndRefusesEmptyOrTakenNames() {
        album(1, "Trip", 1, 0);
        Activity main = openGallery();
        GridView grid = main.findViewById(R.id.gridAlbum);

        main.findViewById(R.id.buttonnewalbum).performClick();
        answerPrompt("Secret");
        // The new album is listed first, with a count of 0, and its folder is created under the
        // app's folder on external storage.
        assertEquals("Secret | 0", row(grid, 0));
        assertTrue(db.checkExistsAlbum("Secret"));
        File root = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.fol_name));
        assertTrue(new File(root, "Secret").isDirectory());

        main.findViewById(R.id.buttonnewalbum).performClick();
        // An empty name and a name already in use each raise their own toast and add no album,
        // leaving only Trip and Secret.
        answerPrompt("");
        assertEquals(app.getString(R.string.please_enter_name_album), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.buttonnewalbum).performClick();
        answerPrompt("Trip");
        assertEquals(app.getString(R.string.album_exists), ShadowToast.getTextOfLatestToast());
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void rotationListsEachAlbumOnceFilledOnTheMainThread() {
        album(1, "Trip", 2, 1);
        album(2, "Films", 0, 2);
        ActivityController<MainAppLockActivity> screen = Robolectric.buildActivity(MainAppLockActivity.class,
                new android.content.Intent(app, MainAppLockActivity.class).putExtra("key_no_pass", true)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = screen.get().findViewById(R.id.gridAlbum);
        // Loaders run on a thread of their own; what the list holds when that thread ends is noted.
        int[] filledOffMainThread = {0};
        // Each AsyncTask runs on a new thread, and the test waits for it before adding the
        // adapter's count to the total. The total stays 0 only if the adapter was still empty
        // after every background run.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            filledOffMainThread[0] += grid.getAdapter().getCount();
        });
        Configuration rotated = new Configuration(screen.get().getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The checks below use the grid taken before the change and expect exactly two albums, so
        // neither a doubled list nor an empty one passes.
        screen.configurationChange(rotated);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, filledOffMainThread[0]);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Trip | 3", row(grid, 0));
    }

    @Test
    public void reloadAppReopensTheMainScreenWithoutPassword() throws Exception {
        Activity main = openGallery();
        ((PicZ_FragmentActivityMain) ((MainAppLockActivity) main).getSupportFragmentManager().findFragmentByTag("main"))
                .reloadApp();
        android.content.Intent again = shadowOf(main).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("key_no_pass", false));
        assertEquals(MainAppLockActivity.class, StartApp.start(again).getClass());
    }
}

/*
 * Robolectric test of the action mode on the main screen's hidden-album grid, using the helpers in
 * StockGalleryTest. Holiday, with two photos, and Clips, with one video, are hidden. The test then
 * checks that select-all toggles, that sharing two albums sends all their files in one multi-item
 * intent, that unhide returns Holiday to its folder and to the device grid, and that delete
 * removes Clips from disk and database. The Config annotation installs MarshalledBroadcasts as a
 * shadow for the whole class.
 */
package com.melravel.hidepic.gallery;

import static com.melravel.hidepic.gallery.StockGalleryTest.act;
import static com.melravel.hidepic.gallery.StockGalleryTest.longPress;
import static com.melravel.hidepic.gallery.StockGalleryTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.host.MarshalledBroadcasts;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepicvideo.R;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MarshalledBroadcasts.class)
public class HiddenAlbumsActionModeTest {

    @Test
    public void checkShareUnhideAndDeleteHiddenAlbums() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "DCIM/Clips").mkdirs();
        // The 2048 bytes give trip.mp4 the nonzero length that the share check requires.
        Files.write(new File(root, "DCIM/Clips/trip.mp4").toPath(), new byte[2048]);
        StartApp.prepareDevice();
        // This bucket id is used after the unhide to look Holiday up in both the device provider
        // and the hidden-media table.
        long holiday = StartApp.bucket("DCIM/Holiday");
        StartApp.hideFolders("DCIM/Holiday", "DCIM/Clips");
        Activity main = StockGalleryTest.openMain();
        main.findViewById(R.id.buttonhide).performClick();
        GridView device = StartApp.start(shadowOf(main).getNextStartedActivity()).findViewById(R.id.gridAlbum);
        // Both folders are hidden, so the device album grid opens empty. The same grid is checked
        // again after the unhide.
        assertEquals("[]", shown(device));

        GridView grid = main.findViewById(R.id.gridAlbum);
        // The fragment is its grid's item-click listener, which gives the test access to
        // onItemClick and the mActionMode field.
        PicZ_HiddenGalleryFragment gallery = (PicZ_HiddenGalleryFragment) grid.getOnItemClickListener();
        assertEquals("[Holiday | 2, Clips | 1]", shown(grid));
        longPress(grid, 0);
        act(gallery.mActionMode, R.id.menu_check_all);
        assertEquals("2 selected", gallery.mActionMode.getTitle().toString());
        act(gallery.mActionMode, R.id.menu_check_all);
        assertEquals("0 selected", gallery.mActionMode.getTitle().toString());

        longPress(grid, 0);
        // The long-press selects Holiday, and clicking position 1 adds Clips, so the share covers
        // both albums.
        gallery.onItemClick(grid, grid.getChildAt(1), 1, 0);
        act(gallery.mActionMode, R.id.menu_share);
        Intent send = shadowOf(main).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("*/*", send.getType()); // photos and a video
        List<String> shared = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertTrue(new File(uri.getPath()).length() > 0);
            shared.add(uri.getLastPathSegment());
        }
        // Sorted so the check ignores the order of the streams.
        Collections.sort(shared);
        assertEquals("[beach.jpg, hill.jpg, trip.mp4]", shared.toString());
        // A second click on Clips deselects it, which leaves only Holiday for the unhide.
        gallery.onItemClick(grid, grid.getChildAt(1), 1, 0);

        act(gallery.mActionMode, R.id.menu_unhide);
        String[] back = new File(root, "DCIM/Holiday").list();
        Arrays.sort(back);
        assertEquals("[beach.jpg, hill.jpg]", Arrays.toString(back));
        // After the unhide, the device provider lists Holiday's two photos and the hidden table
        // has no media for that bucket.
        assertEquals(2, PicZ_DbProvider.getinstance(main).getAllPhotos(holiday).size());
        assertTrue(PicZ_DbHelper.getInstance(main).getAllMedia(holiday).isEmpty());
        assertEquals("[Clips | 1]", shown(grid));
        // The device grid opened earlier now shows Holiday without being reopened.
        assertEquals("[Holiday | 2]", shown(device));

        longPress(grid, 0);
        act(gallery.mActionMode, R.id.menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StockGalleryTest.idle();
        // Delete removes the hidden folder, the original device file and the album row.
        assertFalse(new File(root, ".HidePictures/Clips").exists());
        assertFalse(new File(root, "DCIM/Clips/trip.mp4").exists());
        assertFalse(PicZ_DbHelper.getInstance(main).checkExistsAlbum("Clips"));
        assertEquals("[]", shown(grid));
    }
}

/*
 * Robolectric tests for the screen that shows one hidden album. The static helpers are shared with
 * other test classes. open starts the activity an intent names, after passing it through
 * MarshalledBroadcasts.parcelled. returnResult hands one screen's result to the screen that
 * started it. select, act and confirm drive the grid's long-press action mode, its menu and the
 * latest dialog, and each of the last three idles the main looper so posted work has run before
 * assertions. The first test runs unhide, delete, share, move and add-media on a hidden Holiday
 * album. The second checks the photo and video filters, the play icon, the selection count and an
 * add that hides nothing.
 */
package com.melravel.hidepic.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.host.MarshalledBroadcasts;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepicvideo.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HiddenAlbumViewTest {

    /**
     * Resolves a path under the external storage root, where these tests write device media and
     * check hidden and unhidden files.
     */
    static File file(String path) {
        return new File(Environment.getExternalStorageDirectory(), path);
    }


    /**
     * Every intent one screen hands to another in these tests goes through this helper.
     */
    static Activity open(Intent intent) throws Exception {
        return StartApp.start(MarshalledBroadcasts.parcelled(intent));
    }

    /**
     * Sends from's result code and intent to the onActivityResult of to, under the given request.
     * A null result intent is passed on as null rather than handed to parcelled. The looper is
     * then idled so work the receiver posts has run.
     */
    static void returnResult(Activity from, Activity to, Intent request) {
        Intent result = shadowOf(from).getResultIntent();
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), result == null ? null : MarshalledBroadcasts.parcelled(result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActionMode mode(Activity activity) {
        // The open action mode is held in the private field mActionMode, so it is read by
        // reflection.
        return ReflectionHelpers.getField(activity, "mActionMode");
    }

    /** Long-presses the grid item and returns it. */
    static PicZ_ModelMedia select(Activity albumView, int position) {
        GridView grid = albumView.findViewById(R.id.gridMedia);
        // The long-click listener is called directly with a null view. This opens the action mode
        // that mode and act rely on.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, position, 0);
        return (PicZ_ModelMedia) grid.getAdapter().getItem(position);
    }

    static void act(Activity activity, int menuId) {
        // Runs the action-mode menu item with this id, as a tap would. An action mode must already
        // be open, so call select first.
        mode(activity).getMenu().performIdentifierAction(menuId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void confirm() {
        // Presses the positive button of the most recent dialog, so the step before this must have
        // shown one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** "Add media" in an album view: the first device album, its first media ticked, hidden or not, then Back. */
    static Activity addFirstDeviceMedia(Activity view, boolean hide) throws Exception {
        shadowOf(view).clickMenuItem(R.id.menu_add_media);
        Intent add = shadowOf(view).getNextStartedActivity();
        Activity gallery = open(add);
        ((GridView) gallery.findViewById(R.id.gridAlbum)).performItemClick(null, 0, 0);
        Intent pick = shadowOf(gallery).getNextStartedActivity();
        Activity device = open(pick);
        ((GridView) device.findViewById(R.id.gridMedia)).performItemClick(null, 0, 0);
        if (hide) {
            act(device, R.id.menu_hide);
        }
        mode(device).finish();
        device.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Results travel back in the reverse of start order: first the device album to the gallery
        // for the pick request, then the gallery to the album view for the add request. The
        // gallery is returned so callers can read its result code.
        returnResult(device, gallery, pick);
        returnResult(gallery, view, add);
        return gallery;
    }

    /**
     * Builds the intent the way the gallery does: the stored album whose id equals dir's bucket id
     * goes under "key_album_hidden". If no album matches, no album extra is put. The navigation
     * index goes under "key_navigation_selected": 0 lists all media, 1 photos and 2 videos, as the
     * counts in the second test show.
     */
    static Activity openHidden(String dir, int navigation) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicZ_ActivityAlbumView.class);
        for (Object album : PicZ_DbHelper.getInstance(RuntimeEnvironment.getApplication()).getAllAlbum()) {
            if (((PicZ_ModelAlbum) album).getIdAlbum() == StartApp.bucket(dir)) {
                intent.putExtra("key_album_hidden", (PicZ_ModelAlbum) album);
            }
        }
        intent.putExtra("key_navigation_selected", navigation);
        return open(intent);
    }

    @Test
    public void hiddenAlbumUnhidesDeletesSharesMovesAndAddsMedia() throws Exception {
        StartApp.prepareDevice();
        StartApp.writeImage(file("DCIM/Holiday/cove.jpg"), 0xffaa3300);
        StartApp.writeImage(file("DCIM/Trip/sea.jpg"), 0xff00aa00);
        StartApp.hideFolders("DCIM/Holiday", "DCIM/Trip");
        Activity main = StartApp.unlockFirstRun("1234");
        GridView albums = main.findViewById(R.id.gridAlbum);
        // The test does not rely on the order of the album grid, so Holiday's position is found by
        // name: 0 if the first entry is Holiday, otherwise 1.
        int holiday = "Holiday".equals(((PicZ_ModelAlbum) albums.getAdapter().getItem(0)).getNameAlbum()) ? 0 : 1;
        albums.performItemClick(null, holiday, 0);
        Activity view = open(shadowOf(main).getNextStartedActivity());
        GridView grid = view.findViewById(R.id.gridMedia);
        // Holiday holds cove.jpg plus the two photos the prepared device already has there.
        assertEquals(3, grid.getCount());
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(view);

        PicZ_ModelMedia unhidden = select(view, 0);
        act(view, R.id.menu_unhide);
        assertTrue(new File(unhidden.getPathMediaStock()).exists());
        assertFalse(new File(unhidden.getPathMediaHidden()).exists());
        // The device-side provider now lists only the unhidden file for the Holiday bucket, while
        // the other two stay hidden.
        assertEquals(1, PicZ_DbProvider.getinstance(view).getAllMedias(StartApp.bucket("DCIM/Holiday")).size());

        PicZ_ModelMedia deleted = select(view, 0);
        act(view, R.id.menu_delete);
        confirm();
        assertFalse(new File(deleted.getPathMediaHidden()).exists());
        // The deleted media keeps its database row, but its hidden path is cleared.
        assertNull(db.getMediaById(deleted.getIdMedia()).getPathMediaHidden());

        PicZ_ModelMedia moved = select(view, 0);
        act(view, R.id.menu_share);
        // Share starts an intent that wraps the real send under EXTRA_INTENT, and that send's
        // stream must name a file that exists.
        Intent send = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).exists());
        // The selection stays open after share, so move applies to the item that was just shared.
        act(view, R.id.menu_move);
        Intent move = shadowOf(view).getNextStartedActivity();
        Activity target = open(move);
        GridView others = target.findViewById(R.id.gridAlbum);
        // Trip is the only move target, since the album being viewed is not offered.
        assertEquals(1, others.getCount());
        // turning the device keeps the move targets
        target.onConfigurationChanged(target.getResources().getConfiguration());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, others.getCount());
        others.performItemClick(null, 0, 0);
        confirm();
        returnResult(target, view, move);
        // Of the three items, one is now unhidden, one deleted and one moved, so the grid is
        // empty.
        assertEquals(0, grid.getCount());
        assertEquals(StartApp.bucket("DCIM/Trip"), db.getMediaById(moved.getIdMedia()).getIdAlbum());
        assertTrue(new File(moved.getPathMediaHidden()).exists());

        // Hiding the first device media puts the earlier unhidden file back into Holiday. The new
        // grid item therefore has that stock path, a hidden file on disk and the Holiday bucket
        // id.
        addFirstDeviceMedia(view, true);
        assertEquals(1, grid.getCount());
        PicZ_ModelMedia added = (PicZ_ModelMedia) grid.getAdapter().getItem(0);
        assertEquals(unhidden.getPathMediaStock(), added.getPathMediaStock());
        assertTrue(new File(added.getPathMediaHidden()).exists());
        assertEquals(StartApp.bucket("DCIM/Holiday"), added.getIdAlbum());
    }

    @Test
    public void albumViewListsTheNavigationsMediaAndTracksTheSelection() throws Exception {
        StartApp.prepareDevice();
        // Only the .mp4 name marks this file as a video; its 64 zero bytes are no real clip.
        Files.write(file("DCIM/Holiday/clip.mp4").toPath(), new byte[64]);
        StartApp.hideFolders("DCIM/Holiday");
        GridView photos = openHidden("DCIM/Holiday", 1).findViewById(R.id.gridMedia);
        GridView videos = openHidden("DCIM/Holiday", 2).findViewById(R.id.gridMedia);
        // Navigation 1 lists the two photos and navigation 2 the one video, while navigation 0
        // below lists all three.
        assertEquals(2, photos.getCount());
        assertEquals(1, videos.getCount());
        // a video's cell shows the play icon; a photo bound to that cell again hides it
        View cell = videos.getAdapter().getView(0, null, videos);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.imagePlay).getVisibility());
        // The video's cell is passed back as the convertView for a photo. This checks that the
        // adapter resets the play icon instead of keeping the recycled state.
        assertEquals(View.GONE, photos.getAdapter().getView(0, cell, photos).findViewById(R.id.imagePlay).getVisibility());

        Activity view = openHidden("DCIM/Holiday", 0);
        GridView grid = view.findViewById(R.id.gridMedia);
        String selected = " " + view.getString(R.string.selected);
        // The long-press selects item 0, and each tap on item 1 toggles it, so the count goes to 2
        // and back to 1. The first check-all selects all three items and the second clears them to
        // 0.
        select(view, 0);
        grid.performItemClick(null, 1, 0);
        assertEquals("2" + selected, mode(view).getTitle());
        grid.performItemClick(null, 1, 0);
        assertEquals("1" + selected, mode(view).getTitle());
        act(view, R.id.menu_check_all);
        assertEquals("3" + selected, mode(view).getTitle());
        act(view, R.id.menu_check_all);
        assertEquals("0" + selected, mode(view).getTitle());

        // "add media" left without hiding anything: the album stays as it was
        mode(view).finish();
        // With Holiday fully hidden, Trip's new photo, found by the rescan, gives the device
        // gallery an album to open.
        StartApp.writeImage(file("DCIM/Trip/sea.jpg"), 0xff00aa00);
        StartApp.rescanMedia();
        Activity gallery = addFirstDeviceMedia(view, false);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        assertTrue(file("DCIM/Trip/sea.jpg").exists());
        assertEquals(3, grid.getCount());
    }
}

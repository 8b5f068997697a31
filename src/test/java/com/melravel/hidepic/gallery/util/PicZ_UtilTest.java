/*
 * Robolectric tests of the PicZ_Util background tasks (hide, unhide, move, restore, share and
 * wipe) and of two bitmap decoders, run against the emulated external storage. Each task test
 * first calls StartApp.prepareDevice and builds a plain Activity as host. It then passes each task
 * through run() and checks the folders, the media provider's counts and the app's own database.
 * run() executes the AsyncTask and then idles the main looper, so work posted back to the main
 * thread has run before any assertion reads files or rows.
 */
package com.melravel.hidepic.gallery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepicvideo.R;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicZ_UtilTest {

    /**
     * Idling after execute is what lets the assertions see the task's finished state; without it
     * they would read storage half-way through.
     */
    static void run(AsyncTask<Void, ?, ?> task) {
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sorts the names because File.list gives no fixed order, so string comparisons would be
     * flaky.
     */
    static String list(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return Arrays.toString(names);
    }

    @Test
    public void hideAndUnhideTakeTheChosenKindAndDropTheEmptiedAlbum() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "DCIM/Holiday").mkdirs();
        // The video is put in place before prepareDevice, so it is already on storage when the
        // device is set up.
        Files.write(new File(root, "DCIM/Holiday/surf.mp4").toPath(), new byte[2048]);
        StartApp.prepareDevice();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PicZ_DbProvider store = PicZ_DbProvider.getinstance(host);
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(host);
        File stock = new File(root, "DCIM/Holiday");
        // Both the provider's counts (numberPhoto, numberVideo) and the app's (getNumberPhoto) are
        // keyed by this bucket id.
        long id = StartApp.bucket("DCIM/Holiday");

        // Kind 1 hides the photos: each one leaves a ".easyh" copy plus a ".easyh.easyh_Thumb"
        // thumbnail in .HidePictures/Holiday, and surf.mp4 stays in the stock folder.
        run(new PicZ_Util.HiddenMedia(host, null, store.getAllAlbumByNameAlbum(id), 1, true, o -> { }));
        File hidden = new File(root, ".HidePictures/Holiday");
        assertEquals("[beach.jpg.easyh, beach.jpg.easyh.easyh_Thumb, hill.jpg.easyh, hill.jpg.easyh.easyh_Thumb]",
                list(hidden));
        assertEquals("[surf.mp4]", list(stock));
        // The provider no longer lists the photos (0), while the app's database now records both
        // of them (2).
        assertEquals(0, store.numberPhoto(id));
        assertEquals(2, db.getNumberPhoto(id));
        // Kind 0 moves the video into the same hidden folder as "surf.mp4.easyhv": 4 photo files
        // plus 1 video gives the 5 checked below.
        run(new PicZ_Util.HiddenMedia(host, null, store.getAllAlbumByNameAlbum(id), 0, true, o -> { }));
        assertTrue(new File(hidden, "surf.mp4.easyhv").exists());
        assertEquals(5, hidden.list().length);
        assertEquals(0, store.numberVideo(id));
        // Photos and video share one album row, because both hides targeted the same bucket.
        assertEquals(1, db.getAllAlbum().size());

        // Unhiding reads its albums from the app's database. Kind 1 brings back the photos and
        // deletes their thumbnails, so only the hidden video is left.
        run(new PicZ_Util.UnHideMedia(host, null, db.getAllAlbum(), 1, true, o -> { }));
        assertEquals("[beach.jpg, hill.jpg]", list(stock));
        assertEquals("[surf.mp4.easyhv]", list(hidden));
        assertEquals(2, store.numberPhoto(id));
        // The album row survives while the folder still holds the hidden video.
        assertTrue(db.checkExistsAlbum("Holiday"));
        // Kind 2 unhides the video. The folder is then empty, so it is deleted and its album row
        // is dropped.
        run(new PicZ_Util.UnHideMedia(host, null, db.getAllAlbum(), 2, true, o -> { }));
        assertEquals("[beach.jpg, hill.jpg, surf.mp4]", list(stock));
        assertEquals(1, store.numberVideo(id));
        assertFalse(hidden.exists());
        assertFalse(db.checkExistsAlbum("Holiday"));
    }

    /** An album of storage type 2 in dir, holding the hidden photos a.jpg and b.jpg. */
    static void album(PicZ_DbHelper db, File dir) throws Exception {
        dir.mkdirs();
        PicZ_ModelAlbum album = new PicZ_ModelAlbum();
        // The album id is derived from the folder name's hash, so the folders "Trip" and "Pets"
        // give two separate rows.
        album.setIdAlbum(dir.getName().hashCode());
        album.setNameAlbum(dir.getName());
        album.setPathAlbum(dir.getPath());
        album.setTypeStorage(2);
        db.insertAlbum(album);
        for (String name : new String[] {"a.jpg", "b.jpg"}) {
            // Each hidden file is named as the real file plus ".easyh", the same form HiddenMedia
            // writes in the first test.
            File file = new File(dir, name + ".easyh");
            Files.write(file.toPath(), new byte[64]);
            PicZ_ModelMedia media = new PicZ_ModelMedia();
            // The media id is the hidden path's hash, so every file gets its own row.
            media.setIdMedia(file.getPath().hashCode());
            media.setIdAlbum(album.getIdAlbum());
            media.setNameMedia(name);
            media.setPathMediaHidden(file.getPath());
            media.setTypeMedia(1);
            db.insertMedia(media);
        }
    }

    @Test
    public void moveTakesEveryItemOfEveryAlbumAndKeepsWhatItCannotCopy() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        StartApp.prepareDevice();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(host);
        // copyFile reports a copy it cannot make by returning false instead of throwing; the
        // target folder "none" is never created.
        assertFalse(PicZ_Util.copyFile(new File(root, "DCIM/Holiday/beach.jpg").getPath(),
                new File(root, "none/beach.jpg").getPath()));
        album(db, new File(root, "card/Trip"));
        album(db, new File(root, "card/Pets"));
        // A plain file already stands where Pets' folder would go, so its copy fails and the
        // originals stay in card/Pets.
        Files.write(new File(root, ".HidePictures/Pets").toPath(), new byte[1]); // a file holds the album's name

        run(new PicZ_Util.MoveMedia(host, 1));
        // Trip's files are moved under the same names, and the source folder stays behind, empty.
        assertEquals("[a.jpg.easyh, b.jpg.easyh]", list(new File(root, ".HidePictures/Trip")));
        assertEquals("[]", list(new File(root, "card/Trip")));
        assertEquals("[a.jpg.easyh, b.jpg.easyh]", list(new File(root, "card/Pets")));
    }

    @Test
    public void restoreShareAndWipeOfHiddenAlbumsRunToTheirEnd() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        StartApp.prepareDevice();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(host);
        album(db, new File(root, ".HidePictures/Trip"));
        album(db, new File(root, ".HidePictures/Pets"));

        // RestoreLostMedia ends by showing a dialog whose message is the security_settings text.
        run(new PicZ_Util.RestoreLostMedia(host));
        assertEquals(host.getString(R.string.security_settings),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        run(new PicZ_Util.ShareFileHidden(host, db.getAllAlbum(), null, 2)); // videos: there are none
        // With nothing to share, no activity is started.
        assertNull(shadowOf(host).getNextStartedActivityForResult());
        // WideData removes both hidden album folders from disk and every album row from the
        // database.
        run(new PicZ_Util.WideData(host, o -> { }));
        assertFalse(new File(root, ".HidePictures/Trip").exists());
        assertFalse(new File(root, ".HidePictures/Pets").exists());
        assertTrue(db.getAllAlbum().isEmpty());
    }

    @Test
    public void decodersScaleAndCropAsAsked() throws Exception {
        File tall = new File(Environment.getExternalStorageDirectory(), "tall.png");
        try (OutputStream out = new FileOutputStream(tall)) {
            // The source is a 100x200 PNG, twice as tall as it is wide.
            Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asking PicZ_BitmapUtils for 100 on this image gives a bitmap 20 pixels wide.
        assertEquals(20, PicZ_BitmapUtils.decodeFile(host, tall.getPath(), 100).getWidth());
        // With crop on, the result fills the 50x50 box exactly.
        Bitmap cropped = PicZ_BitmapHelper.decodeFile(tall, 50, 50, true);
        assertEquals("50x50", cropped.getWidth() + "x" + cropped.getHeight());
        // Without crop, the aspect ratio is kept: the width is fitted to 50 and the height follows
        // at twice that, 100.
        Bitmap scaled = PicZ_BitmapHelper.decodeFile(tall, 50, 50, false);
        assertEquals("50x100", scaled.getWidth() + "x" + scaled.getHeight());
    }
}

/*
 * Simulates another app sharing images into this one. The send intent is resolved through the
 * manifest's filters and launched, then the result is checked on disk, in the app's album
 * database, in the media store and in the latest toast. Sharing a known media row moves the file
 * under .HidePictures/<folder> with an .easyh suffix, records it in the album named after its
 * folder, and removes it from the media store. Content the media store cannot resolve gives the
 * failure toast and leaves the file where it was.
 */
package com.melravel.hidepic.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepicvideo.R;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {
    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Hidden copies of DCIM/Holiday media land here; the album folder keeps the source folder's
     * name.
     */
    private final File hidden = new File(Environment.getExternalStorageDirectory(), ".HidePictures/Holiday");

    /** First run done and a password set, as a user has it before sharing from another app. */
    private static Activity setUp() throws Exception {
        StartApp.prepareDevice();
        return StartApp.unlockFirstRun("1234");
    }

    /** Another app shares: Android picks the receiving screen by the manifest's filters. */
    private static Activity share(Activity from, Intent send) throws Exception {
        // If no intent filter matches, resolveActivity returns null and this line throws before
        // any screen starts.
        ActivityInfo target = from.getPackageManager().resolveActivity(send, 0).activityInfo;
        return StartApp.start(send.setClassName(target.packageName, target.name));
    }

    private static Uri image(Activity a, String name) {
        try (Cursor c = a.getContentResolver().query(IMAGES, new String[] {"_id"}, "_display_name=?",
                new String[] {name}, null)) {
            // Looks the row up by display name; null means the media store holds no such file,
            // which is how the test proves a hidden file left the index.
            return c.moveToFirst() ? Uri.withAppendedPath(IMAGES, c.getString(0)) : null;
        }
    }

    private static int hiddenInAlbum(Activity a, String album) {
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(a);
        // Resolves the album name to its id first, then counts the rows stored under that id.
        return db.getAllMedia(db.getIdAlbumByNameAlbum(album)).size();
    }

    @Test
    public void sharedPhotoIsHiddenIntoItsAlbum() throws Exception {
        Activity app = setUp();
        Activity shown = share(app, new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, image(app, "beach.jpg")));
        // The media is hidden even though the screen shown is the lock screen.
        assertEquals(MainAppLockActivity.class, shown.getClass());
        assertEquals("1 media hidden", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {"beach.jpg.easyh"}, hidden.list());
        assertEquals(1, hiddenInAlbum(app, "Holiday"));
        assertEquals(null, image(app, "beach.jpg"));
    }

    @Test
    public void severalSharedAndUnknownMedia() throws Exception {
        // Written before setUp so that cove.jpg has a media store row by the time it is looked up
        // below.
        StartApp.writeImage(new File(Environment.getExternalStorageDirectory(), "DCIM/Holiday/cove.jpg"), 0xff00ff00);
        Activity app = setUp();
        ArrayList<Uri> both = new ArrayList<>(Arrays.asList(image(app, "beach.jpg"), image(app, "hill.jpg")));
        share(app, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, both));
        assertEquals("2 media hidden", ShadowToast.getTextOfLatestToast());
        assertEquals(2, hiddenInAlbum(app, "Holiday"));
        // A second share into the same album adds to it rather than replacing it: the count goes
        // from 2 to 3.
        share(app, new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(
                Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(image(app, "cove.jpg")))));
        assertEquals("1 media hidden", ShadowToast.getTextOfLatestToast());
        assertEquals(3, hiddenInAlbum(app, "Holiday"));

        // Not in the media store: a file it never indexed, and a row it does not have.
        File plain = new File(Environment.getExternalStorageDirectory(), "Download/plain.jpg");
        StartApp.writeImage(plain, 0xff00ff00);
        // A file URI with no media store row and a content URI for id 99, which the store does not
        // have; both must fail without touching the hidden folder.
        for (Uri unknown : new Uri[] {Uri.fromFile(plain), Uri.withAppendedPath(IMAGES, "99")}) {
            // Cleared so that the toast checked next can only come from this share.
            ShadowToast.reset();
            share(app, new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, unknown));
            assertEquals(app.getString(R.string.hide_media_failed), ShadowToast.getTextOfLatestToast());
        }
        // Still the three files hidden earlier: neither unknown share added one, and the plain
        // file stays in Download.
        assertEquals(3, hidden.list().length);
        assertEquals(true, plain.exists());
    }
}

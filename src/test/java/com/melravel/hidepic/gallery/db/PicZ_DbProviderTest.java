/*
 * Checks the media store view used by the device gallery: the album listed for each bucket,
 * filtered counts, preview slots, the media of one album, and deleting and re-adding rows. The
 * device holds Holiday's two photos plus surf.mp4, and a lone trip.mp4 in Clips. The videos are
 * written before prepareDevice, and the counts below show they are indexed.
 */
package com.melravel.hidepic.gallery.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.host.StartApp;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PicZ_DbProviderTest {

    @Test
    public void bucketsAreListedOnceWithTheirCountsAndRowsComeAndGo() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        for (String video : new String[] {"DCIM/Holiday/surf.mp4", "DCIM/Clips/trip.mp4"}) {
            new File(root, video).getParentFile().mkdirs();
            Files.write(new File(root, video).toPath(), new byte[16]);
        }
        StartApp.prepareDevice();
        PicZ_DbProvider store = PicZ_DbProvider.getinstance(RuntimeEnvironment.getApplication());
        // Albums are keyed by bucket id, looked up here from the folder path.
        long holiday = StartApp.bucket("DCIM/Holiday");
        long clips = StartApp.bucket("DCIM/Clips");

        ArrayList<PicZ_ModelAlbum> mixed = store.getAllAlbumByNameAlbum(holiday);
        assertEquals(1, mixed.size());
        assertEquals("Holiday", mixed.get(0).getNameAlbum());
        // All media counts two photos plus surf.mp4 for 3; the photo-only listing gives 2.
        assertEquals(3, mixed.get(0).getNumberMedia());
        assertEquals(2, ((PicZ_ModelAlbum) store.getAllAlbumPhotosByNameAlbum(false, holiday).get(0)).getNumberMedia());
        assertTrue(store.getAllAlbumVideosByNameAlbum(false, holiday, mixed).isEmpty());
        PicZ_ModelAlbum films = (PicZ_ModelAlbum) store.getAllAlbumByNameAlbum(clips).get(0);
        assertEquals(1, films.getNumberMedia());
        // A video-only album fills preview slot 4 with its video, while its photo preview slot 4
        // is NONE.
        assertTrue(films.getMediaOfAlbum().isVideo4());
        assertEquals("NONE", store.getMediaOfAlbumPhoto(clips).getPathMediaStock4());

        ArrayList<PicZ_ModelMedia> media = store.getAllMedias(holiday);
        assertEquals(3, media.size());
        // Photos come before videos: index 0 is a photo and index 2 is surf.mp4.
        assertFalse(media.get(0).isVideo());
        assertTrue(media.get(2).isVideo());
        assertEquals("surf.mp4", media.get(2).getNameMedia());
        store.deletePhotosProvider(media.get(0).getIdMedia());
        store.deleteVideosProvider(media.get(2).getIdMedia());
        assertEquals(1, store.numberPhoto(holiday));
        assertEquals(0, store.numberVideo(holiday));
        // Re-inserting surf.mp4 at its old path brings Holiday's video count back to 1.
        store.insertMedia("surf.mp4", media.get(2).getPathMediaStock(), "5", true);
        assertEquals(1, store.numberVideo(holiday));
        // A content URI the media store has no row for is no media, not a failed lookup.
        assertNull(store.getMediaByUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99").toString()));
    }
}

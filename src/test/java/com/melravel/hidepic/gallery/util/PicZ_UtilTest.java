package com.melravel.hidepic.gallery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.host.StartApp;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicZ_UtilTest {

    static void run(AsyncTask<Void, ?, ?> task) {
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String list(File dir) {
        String[] names = dir.list();
        Arrays.sort(names);
        return Arrays.toString(names);
    }

    @Test
    public void hideAndUnhideTakeTheChosenKindAndDropTheEmptiedAlbum() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "DCIM/Holiday").mkdirs();
        Files.write(new File(root, "DCIM/Holiday/surf.mp4").toPath(), new byte[2048]);
        StartApp.prepareDevice();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PicZ_DbProvider store = PicZ_DbProvider.getinstance(host);
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(host);
        File stock = new File(root, "DCIM/Holiday");
        long id = StartApp.bucket("DCIM/Holiday");

        run(new PicZ_Util.HiddenMedia(host, null, store.getAllAlbumByNameAlbum(id), 1, true, o -> { }));
        File hidden = new File(root, ".HidePictures/Holiday");
        assertEquals("[beach.jpg.easyh, beach.jpg.easyh.easyh_Thumb, hill.jpg.easyh, hill.jpg.easyh.easyh_Thumb]",
                list(hidden));
        assertEquals("[surf.mp4]", list(stock));
        assertEquals(0, store.numberPhoto(id));
        assertEquals(2, db.getNumberPhoto(id));
        run(new PicZ_Util.HiddenMedia(host, null, store.getAllAlbumByNameAlbum(id), 0, true, o -> { }));
        assertTrue(new File(hidden, "surf.mp4.easyhv").exists());
        assertEquals(5, hidden.list().length);
        assertEquals(0, store.numberVideo(id));
        assertEquals(1, db.getAllAlbum().size());

        run(new PicZ_Util.UnHideMedia(host, null, db.getAllAlbum(), 1, true, o -> { }));
        assertEquals("[beach.jpg, hill.jpg]", list(stock));
        assertEquals("[surf.mp4.easyhv]", list(hidden));
        assertEquals(2, store.numberPhoto(id));
        assertTrue(db.checkExistsAlbum("Holiday"));
        run(new PicZ_Util.UnHideMedia(host, null, db.getAllAlbum(), 2, true, o -> { }));
        assertEquals("[beach.jpg, hill.jpg, surf.mp4]", list(stock));
        assertEquals(1, store.numberVideo(id));
        assertFalse(hidden.exists());
        assertFalse(db.checkExistsAlbum("Holiday"));
    }
}

/*
 * Checks two parts of the app database directly: the album preview built from stored media rows,
 * and the key-value store. Rows are inserted with hidden path /h/<id>, so each preview slot can be
 * matched back to the row that filled it.
 */
package com.melravel.hidepic.gallery.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.model.PicZ_ModelMediaOfAlbum;
import com.melravel.hidepic.host.StartApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PicZ_DbHelperTest {
    private PicZ_DbHelper db;

    @Before
    public void device() throws Exception {
        StartApp.prepareDevice();
        db = PicZ_DbHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Type 1 rows count as photos and type 2 rows as videos in the assertions below.
     */
    private void media(long album, long id, int type, String date) {
        PicZ_ModelMedia media = new PicZ_ModelMedia();
        media.setIdAlbum(album);
        media.setIdMedia(id);
        media.setTypeMedia(type);
        media.setPathMediaHidden("/h/" + id);
        media.setDate(date);
        db.insertMedia(media);
    }

    @Test
    public void previewTakesNewestPhotosFirstAndFillsFreeSlotsWithVideos() {
        media(1, 11, 1, "100");
        media(1, 12, 1, "300");
        media(1, 13, 2, "200");
        PicZ_ModelMediaOfAlbum mixed = db.getMediaOfAlbum(1);
        // Slot 4 holds the newest photo (date 300) and slot 3 the next (date 100). The video (date
        // 200) fills slot 2 once the photos run out, and slot 1 stays NONE.
        assertEquals("/h/12", mixed.getPathMediaHidden4());
        assertEquals("/h/11", mixed.getPathMediaHidden3());
        assertEquals("/h/13", mixed.getPathMediaHidden2());
        assertTrue(mixed.isVideo2());
        assertEquals("NONE", mixed.getPathMediaHidden());
        assertEquals(2, db.getNumberPhoto(1));
        assertEquals(1, db.getNumberVideo(1));

        media(2, 21, 2, "100");
        PicZ_ModelMediaOfAlbum videos = db.getMediaOfAlbum(2);
        // With no photos, the album's only video takes slot 4 itself.
        assertEquals("/h/21", videos.getPathMediaHidden4());
        assertTrue(videos.isVideo4());
        assertEquals(0, db.getNumberPhoto(2));
        // An album with no rows gives NONE rather than null.
        assertEquals("NONE", db.getMediaOfAlbum(3).getPathMediaHidden4());
    }

    @Test
    public void valueStoreKeepsOneValuePerKey() {
        assertNull(db.getValue(PicZ_DbHelper.KEY_PASSWORD));
        assertFalse(db.checkExistsValues(PicZ_DbHelper.KEY_PASSWORD));
        // Updating a missing key creates nothing; the value must be inserted first.
        db.updateValue(PicZ_DbHelper.KEY_PASSWORD, "ignored");
        assertFalse(db.checkExistsValues(PicZ_DbHelper.KEY_PASSWORD));
        db.insertValue(PicZ_DbHelper.KEY_PASSWORD, "a");
        db.updateValue(PicZ_DbHelper.KEY_PASSWORD, "b");
        // The update replaced the inserted value.
        assertEquals("b", db.getValue(PicZ_DbHelper.KEY_PASSWORD));
        assertTrue(db.checkExistsValues(PicZ_DbHelper.KEY_PASSWORD));
    }
}

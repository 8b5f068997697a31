/*
 * Checks under Robolectric that photos and videos taken through the app's camera entry points end
 * up hidden in one HiddenCamera album. A helper acts as the camera app: it takes the capture
 * intent a screen sent and writes a small JPEG at its EXTRA_OUTPUT, then the test hands back a
 * result and idles the main looper. The tests cover the main camera button, a fuller copy the
 * camera filed itself, each in-app camera place including the device gallery and a device album,
 * and the quick photo and video shortcuts with and without their toast.
 */
package com.melravel.hidepic.gallery;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.widget.GridView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.preference.PicZ_BooleanPref;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepic.lock.schema.CameraTrackingOperations;
import com.melravel.hidepic.lock.schema.RateReviewTracker;
import com.melravel.hidepicvideo.R;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * The capture actions each screen is expected to send.
     */
    private static final String PHOTO = MediaStore.ACTION_IMAGE_CAPTURE, VIDEO = MediaStore.ACTION_VIDEO_CAPTURE;

    private static Activity unlockedMain() throws Exception {
        StartApp.prepareDevice();
        Activity main = StartApp.unlockFirstRun("1234");
        return main;
    }

    /** The camera app: takes the capture intent the screen sent and writes a picture at its EXTRA_OUTPUT. */
    private static Intent shoot(Activity from, String action) throws Exception {
        // The screen must already have started its capture for a result, or this read finds
        // nothing.
        Intent capture = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(action, capture.getAction());
        try (OutputStream out = from.getContentResolver().openOutputStream(
                (Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // An 8×8 JPEG is written through the content resolver, so the output holds a real,
            // non-empty picture.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SystemClock.sleep(1000); // the next capture gets its own time-stamped name
        return capture;
    }

    private static void answer(Activity from, Intent capture, int result) {
        // The result carries no data intent, so the screen has to find the picture at the output
        // it chose.
        shadowOf(from).receiveResult(capture, result, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void chooseCamera(Activity screen, int button, int item) {
        screen.findViewById(button).performClick();
        // In these tests item 0 leads to a photo capture and item 1 to a video capture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    private static Activity next(Activity from) throws Exception {
        return StartApp.start(shadowOf(from).getNextStartedActivity());
    }

    private static String openedAlbum(Activity from) {
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(PicZ_ActivityAlbumView.class.getName(), view.getComponent().getClassName());
        // The album view receives its album as the key_album_hidden extra, so its name tells which
        // album opened.
        return ((PicZ_ModelAlbum) view.getParcelableExtra("key_album_hidden")).getNameAlbum();
    }

    private static int count(Activity a, Uri table) {
        try (Cursor c = a.getContentResolver().query(table, null, null, null, null)) {
            // Counts every row of a media-store table; the assertions expect the device's own two
            // images.
            return c.getCount();
        }
    }

    private static String[] cameraAlbum() {
        String[] names = new File(Environment.getExternalStorageDirectory(), ".HidePictures/HiddenCamera").list();
        // Strips a leading capitals, underscore and digits prefix such as IMG_ and a time stamp,
        // leaving the extension chain, for example ".jpg.easyh".
        for (int i = 0; i < names.length; i++) names[i] = names[i].replaceAll("^[A-Z]+_\\d+", "");
        // Sorted so the array assertions do not depend on listing order.
        java.util.Arrays.sort(names);
        return names;
    }

    private static int mediaInCameraAlbum(Activity a) {
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(a);
        // Counts database rows of the album named by the hidden_camera string, not files on disk.
        return db.getAllMedia(db.getIdAlbumByNameAlbum(a.getString(R.string.hidden_camera))).size();
    }

    @Test
    public void cameraButtonHidesPhotoAndOpensHiddenCameraAlbum() throws Exception {
        Activity main = unlockedMain();
        chooseCamera(main, R.id.buttoncameranew, 0);
        answer(main, shoot(main, PHOTO), Activity.RESULT_OK);
        Activity view = next(main);
        assertEquals("HiddenCamera", view.getActionBar().getTitle().toString());
        assertEquals(1, ((GridView) view.findViewById(R.id.gridMedia)).getCount());
        assertArrayEquals(new String[] {".jpg.easyh"}, cameraAlbum());
        // The device's own photos keep their media-store rows; the row the capture added is gone.
        assertEquals(2, count(main, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        // The capture is tracked in its own database, so rating afterwards is still recorded.
        assertEquals("SecretCamera", CameraTrackingOperations.getCameraStatus(main));
        main.onBackPressed();
        // Back shows the rating dialog because no rating is stored yet, and its confirm button
        // records "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment_confirm).performClick();
        assertEquals("1", RateReviewTracker.getRateStatus(main));
    }

    @Test
    public void aFullerPictureTheCameraFiledItselfReplacesTheSmallerCapture() throws Exception {
        Activity main = unlockedMain();
        chooseCamera(main, R.id.buttoncameranew, 0);
        Intent capture = shoot(main, PHOTO);
        // An 8192-byte file with its own media-store row is added before the result, larger than
        // the small JPEG at the output.
        File full = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.jpg");
        full.getParentFile().mkdirs();
        Files.write(full.toPath(), new byte[8192]);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, full.getPath());
        main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        answer(main, capture, Activity.RESULT_OK);
        File[] hidden = new File(Environment.getExternalStorageDirectory(), ".HidePictures/HiddenCamera").listFiles();
        assertEquals(1, hidden.length);
        // The single hidden file has the 8192 bytes, so the larger picture was kept and only one
        // file hidden.
        assertEquals(8192, hidden[0].length());
    }

    @Test
    public void everyCameraPlaceFilesIntoTheOneHiddenCameraAlbum() throws Exception {
        Activity main = unlockedMain();
        chooseCamera(main, R.id.menu_camera_gallery, 1);
        answer(main, shoot(main, VIDEO), Activity.RESULT_OK);
        Activity view = next(main);
        // Inside the album view the camera menu item captures directly, with no chooser.
        view.onOptionsItemSelected(new RoboMenuItem(R.id.menu_camera));
        answer(view, shoot(view, PHOTO), Activity.RESULT_OK);
        assertEquals(2, ((GridView) view.findViewById(R.id.gridMedia)).getCount());
        assertEquals("Saved to HiddenCamera", ShadowToast.getTextOfLatestToast());

        // buttonhide leads to the device gallery, whose camera menu and album record item must
        // also file into HiddenCamera.
        main.findViewById(R.id.buttonhide).performClick();
        Activity stock = next(main);
        chooseCamera(stock, R.id.menu_camera_gallery, 0);
        answer(stock, shoot(stock, PHOTO), Activity.RESULT_OK);
        assertEquals("HiddenCamera", openedAlbum(stock));
        ((GridView) stock.findViewById(R.id.gridAlbum)).performItemClick(null, 0, 0);
        Activity deviceAlbum = next(stock);
        deviceAlbum.onOptionsItemSelected(new RoboMenuItem(R.id.menu_record));
        answer(deviceAlbum, shoot(deviceAlbum, VIDEO), Activity.RESULT_OK);
        assertEquals("HiddenCamera", openedAlbum(deviceAlbum));

        // Four captures from four places still leave a single HiddenCamera album holding all four
        // media.
        assertEquals(1, PicZ_DbHelper.getInstance(main).getAllAlbumByNameAlbum("HiddenCamera").size());
        assertEquals(4, mediaInCameraAlbum(main));
        // The entry points leave different suffixes, easyh and easyhv from some and Zngl and ZnglZ
        // from others, so all four names differ.
        assertArrayEquals(new String[] {".jpg.Zngl", ".jpg.easyh", ".mp4.ZnglZ", ".mp4.easyhv"}, cameraAlbum());
        assertEquals(2, count(main, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        // The image rows stay at the device's two and no video rows exist, so no capture leaves a
        // media-store row behind.
        assertEquals(0, count(main, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
    }

    @Test
    public void quickShortcutsHideWithNoScreenAndToastUnlessTurnedOff() throws Exception {
        StartApp.prepareDevice();
        ActivityController<PicZ_QuickCapture> quick = Robolectric.buildActivity(PicZ_QuickCapture.class).setup();
        Intent capture = shoot(quick.get(), PHOTO);
        // The camera covers the shortcut; coming back, Android restarts it before handing over the result.
        quick.pause().stop().restart();
        answer(quick.get(), capture, Activity.RESULT_OK);
        // No second capture is started: the shortcut takes one picture and finishes.
        assertNull(shadowOf(quick.get()).getNextStartedActivityForResult());
        assertTrue(quick.get().isFinishing());
        assertEquals("Saved to HiddenCamera", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new String[] {".jpg.Zngl"}, cameraAlbum());

        Activity cancelled = Robolectric.buildActivity(PicZ_QuickCapture.class).setup().get();
        // The capture is answered as cancelled without shooting, so no file exists and the failure
        // toast shows.
        answer(cancelled, shadowOf(cancelled).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED);
        assertEquals(cancelled.getString(R.string.take_a_photo_failed), ShadowToast.getTextOfLatestToast());

        // Turning off showToastCame silences the saved toast for the next shortcut; the reset
        // clears earlier toasts from the count.
        PicZ_BooleanPref.setPreference(cancelled, "showToastCame", false);
        ShadowToast.reset();
        ActivityController<PicZ_QuickRecord> record = Robolectric.buildActivity(PicZ_QuickRecord.class).setup();
        capture = shoot(record.get(), VIDEO);
        record.pause().stop().restart();
        answer(record.get(), capture, Activity.RESULT_OK);
        assertNull(shadowOf(record.get()).getNextStartedActivityForResult());
        assertEquals(0, ShadowToast.shownToastCount());
        // Two media: the photo from the first shortcut and this video, since the cancelled capture
        // adds nothing.
        assertEquals(2, mediaInCameraAlbum(record.get()));
    }
}

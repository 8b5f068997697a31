/*
 * Robolectric tests of intruder photos. A wrong password starts Out_side_cameraAction, which saves
 * a picture into Pictures/.GalleryHideIntruder. The list screen shows these pictures in a grid,
 * where tapping an item opens a dialog whose option 0 views the picture and option 1 asks to
 * delete it. @Before registers a front camera as id 1. photograph() drives the camera screen by
 * raising its preview surface, then lets queued work and a second of simulated time pass.
 */
package com.melravel.hidepic.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import com.melravel.hidepic.gallery.PicZ_ActivityMainLauncher1;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepic.lock.lock.Out_side_cameraAction;
import com.melravel.hidepic.lock.ui.Hidden_Pic_View;
import com.melravel.hidepic.lock.ui.VideoViewActivity;
import com.melravel.hidepicvideo.R;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IntruderTest {
    /**
     * Every count in these tests is read from this folder on disk.
     */
    private final File intruders = new File(Environment.getExternalStorageDirectory(), "Pictures/.GalleryHideIntruder");

    @Before
    public void device() throws Exception {
        StartApp.prepareDevice();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** Out_side_cameraAction as Android runs it: its preview's surface comes up and the camera answers. */
    private static Activity photograph(Intent intent) throws Exception {
        Activity camera = StartApp.start(intent);
        ViewGroup frame = camera.findViewById(R.id.content_frame);
        // The preview is found as the first child of the first child of content_frame.
        SurfaceView preview = (SurfaceView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        // Robolectric's fake surface never comes up by itself, so each registered callback is told
        // surfaceCreated, as the platform would do.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Under Robolectric this advances the simulated clock by one second rather than blocking.
        SystemClock.sleep(1000);
        return camera;
    }

    private static void chooseOnItem(GridView grid, int position, int option) {
        grid.performItemClick(null, position, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    private static void confirmDelete(GridView grid, int position, int button) {
        // Option 1 is delete; the confirmation dialog it opens is answered with the given button.
        chooseOnItem(grid, position, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wrongPasswordPhotographsTheIntruderWhoIsListedShownAndDeleted() throws Exception {
        // First run: welcome screen, main screen, and "1234" becomes the password.
        Activity launcher = Robolectric.buildActivity(PicZ_ActivityMainLauncher1.class).setup().get();
        Activity welcome = StartApp.start(shadowOf(launcher).getNextStartedActivity());
        welcome.findViewById(R.id.btnNext).performClick();
        StartApp.start(shadowOf(welcome).getNextStartedActivity());
        StartApp.answerPrompt("1234");

        Activity main = Robolectric.buildActivity(PicZ_ActivityMainLauncher1.class).setup().get();
        // The wrong password sends the launcher to the camera screen, whose start intent is then
        // photographed.
        StartApp.answerPrompt("0000");
        Activity camera = photograph(shadowOf(main).getNextStartedActivity());
        // After one capture, the camera screen finishes itself and exactly one file exists.
        assertTrue(camera.isFinishing());
        String[] taken = intruders.list();
        assertEquals(1, taken.length);

        StartApp.answerPrompt("1234");
        shadowOf(main).clickMenuItem(R.id.INTRUDER);
        // The INTRUDER menu item opens the list of captured pictures.
        Activity list = StartApp.start(shadowOf(main).getNextStartedActivity());
        GridView grid = list.findViewById(R.id.listView);
        assertEquals(1, grid.getCount());

        chooseOnItem(grid, 0, 0);
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Hidden_Pic_View.class.getName(), play.getComponent().getClassName());
        // The viewer receives the full path of the saved file under the extra "prajeet".
        assertEquals(new File(intruders, taken[0]).getPath(), play.getStringExtra("prajeet"));
        // The viewer's content root is an ImageView showing the picture.
        assertTrue(((ViewGroup) StartApp.start(play).findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);

        // Confirming the delete removes the item from both the grid and the folder.
        confirmDelete(grid, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, grid.getCount());
        assertEquals(0, intruders.list().length);
    }

    @Test
    public void deleteRemovesOnlyTheConfirmedPicture() throws Exception {
        // Two direct starts of the camera screen give two pictures, with no password step.
        Intent intruder = new Intent().setClassName("com.melravel.hidepicvideo", Out_side_cameraAction.class.getName());
        photograph(intruder);
        photograph(intruder);
        Activity list = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.listView);
        assertEquals(2, grid.getCount());
        chooseOnItem(grid, 1, 0);
        // Keeps the file behind item 1 so the test can check that exactly that file is removed.
        File second = new File(shadowOf(list).getNextStartedActivity().getStringExtra("prajeet"));

        // The negative button cancels, so both files stay.
        confirmDelete(grid, 1, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, intruders.list().length);
        confirmDelete(grid, 1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, grid.getCount());
        assertEquals(1, intruders.list().length);
        assertFalse(second.exists());
    }

    @Test
    public void oneCameraDevicePreviewsAndATurnedScreenKeepsOneCamera() throws Exception {
        // Only one camera is left, id 0; its facing keeps the CameraInfo default, which is
        // back-facing.
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<Out_side_cameraAction> screen = Robolectric.buildActivity(Out_side_cameraAction.class).setup();
        ViewGroup frame = screen.get().findViewById(R.id.content_frame);
        SurfaceView preview = (SurfaceView) ((ViewGroup) frame.getChildAt(0)).getChildAt(0);
        ((SurfaceHolder.Callback) preview).surfaceCreated(preview.getHolder());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // The opened camera is read from the view's mCamera field and must be previewing.
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(preview, "mCamera")).isPreviewing());

        // After recreation, content_frame still holds a single preview, so rotation does not stack
        // a second camera view.
        screen.recreate();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.content_frame)).getChildCount());
    }
}

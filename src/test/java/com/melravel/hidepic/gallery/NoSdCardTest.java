/*
 * Launches the app with external storage unmounted and checks that it routes to the no-card
 * screen. It then checks that the retry button relaunches the launcher, and that a media-mounted
 * broadcast closes the no-card screen.
 */
package com.melravel.hidepic.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import com.melravel.hidepicvideo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoSdCardTest {

    @Test
    public void withoutStorageTheScreenWaitsForMountAndRetries() throws Exception {
        // Set before the launcher is built, so the routing it does during setup already sees no
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Activity launcher = Robolectric.buildActivity(PicZ_ActivityMainLauncher1.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PicZ_ActivityNoSdCard.class.getName(), next.getComponent().getClassName());
        // Built from the launcher's own intent, so the no-card screen gets whatever extras the
        // launcher sent.
        Activity noCard = Robolectric.buildActivity(PicZ_ActivityNoSdCard.class, next).setup().get();

        noCard.findViewById(R.id.btnTryAgain).performClick();
        Intent retry = shadowOf(noCard).getNextStartedActivity();
        assertEquals(PicZ_ActivityMainLauncher1.class.getName(), retry.getComponent().getClassName());

        // Retrying alone must not finish the screen; only the mount broadcast below should.
        assertFalse(noCard.isFinishing());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        noCard.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                Uri.fromFile(Environment.getExternalStorageDirectory())));
        // Idling the main looper delivers the queued broadcast to the screen's receiver before
        // finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(noCard.isFinishing());
    }
}

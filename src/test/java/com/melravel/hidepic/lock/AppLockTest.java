/*
 * Robolectric tests of the start and lock flow. They cover the first run from the launcher through
 * the welcome screen to MainAppLockActivity, and a password prompt that stores the password on
 * first use and checks it afterwards. They also cover skipping the prompt on demand and showing it
 * again after another screen pauses. @Before prepares the device for every test. launch() builds
 * the launcher and idles the main looper so the prompt it posts is already showing. Prompts are
 * answered through StartApp.answerPrompt.
 */
package com.melravel.hidepic.lock;

import static com.melravel.hidepic.host.StartApp.answerPrompt;
import static com.melravel.hidepic.host.StartApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import com.melravel.hidepic.gallery.PicZ_ActivityChangeIcon;
import com.melravel.hidepic.gallery.PicZ_ActivityMainLauncher1;
import com.melravel.hidepic.gallery.PicZ_ActivityWellcome;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.util.PicZ_Md5;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepic.lock.lock.Out_side_cameraAction;
import com.melravel.hidepic.lock.schema.Wellcome_trackingOperatons;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepic.lock.utilmain.PrefUtils;
import com.melravel.hidepicvideo.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Before
    public void device() throws Exception {
        StartApp.prepareDevice();
    }

    private static Activity launch() {
        Activity launcher = Robolectric.buildActivity(PicZ_ActivityMainLauncher1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void firstRunGoesThroughTheWelcomeScreenToTheGallery() throws Exception {
        // On a first run with no welcome record, the launcher forwards to the welcome screen and
        // finishes itself.
        Activity launcher = launch();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(PicZ_ActivityWellcome.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        Activity welcome = start(next);
        // the volume keys are left to the system; Back is taken (it goes to the home screen)
        assertFalse(welcome.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // Back is consumed (true) and replaced by an intent with the HOME category.
        assertTrue(welcome.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(welcome).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        welcome.findViewById(R.id.btnNext).performClick();
        // Tapping Next stores "wellcome" as the welcome status and then opens MainAppLockActivity.
        assertEquals("wellcome", Wellcome_trackingOperatons.getWelcomeStatus(welcome));
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainAppLockActivity.class.getName(), main.getComponent().getClassName());

        Activity gallery = start(main);
        assertFalse(gallery.isFinishing());
        // The gallery does not send the user anywhere else and shows its new-album button.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(gallery.findViewById(R.id.buttonnewalbum).isShown());
    }

    @Test
    public void thePromptSetsThePasswordThenAsksForIt() throws Exception {
        // Stores the same welcome record that the Next button leaves behind in the first test.
        Wellcome_trackingOperatons.addWelcome("wellcome", "FirstTime", 1L, RuntimeEnvironment.getApplication());
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(RuntimeEnvironment.getApplication());
        PrefUtils prefs = new PrefUtils(RuntimeEnvironment.getApplication());

        launch();
        // An empty password is refused with a toast. Nothing is stored, and the prompt stays on
        // screen.
        answerPrompt("");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lock_empty_password),
                ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.isCurrentPasswordEmpty());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        answerPrompt("2468");
        // The database keeps the MD5 of the password under KEY_PASSWORD, not the digits
        // themselves.
        assertEquals(PicZ_Md5.md5("2468"), db.getValue(PicZ_DbHelper.KEY_PASSWORD));
        assertFalse(prefs.isCurrentPasswordEmpty());

        Activity again = launch();
        // Keeps the first prompt so the test can check that this same dialog closes after the
        // right password.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // A wrong password shows a toast, starts Out_side_cameraAction and leaves a prompt
        // showing.
        answerPrompt("1111");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lock_wrong_password),
                ShadowToast.getTextOfLatestToast());
        assertEquals(Out_side_cameraAction.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The right password closes the prompt and leaves the launcher running.
        answerPrompt("2468");
        assertFalse(prompt.isShowing());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void showWithoutPasswordSkipsThePromptAndAPausedScreenAsksAgain() throws Exception {
        Wellcome_trackingOperatons.addWelcome("wellcome", "FirstTime", 1L, RuntimeEnvironment.getApplication());
        // Writes the password directly in the MD5 form that the prompt itself stores.
        PicZ_DbHelper.getInstance(RuntimeEnvironment.getApplication())
                .insertValue(PicZ_DbHelper.KEY_PASSWORD, PicZ_Md5.md5("2468"));
        Activity help = Robolectric.buildActivity(Activity.class).setup().get();
        // showWithoutPassword starts the main screen; starting it shows no prompt at all.
        MainAppLockActivity.showWithoutPassword(help);
        start(shadowOf(help).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ActivityController<PicZ_ActivityChangeIcon> screen =
                Robolectric.buildActivity(PicZ_ActivityChangeIcon.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        screen.pause().resume();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}

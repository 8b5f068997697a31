/*
 * Robolectric tests of the Unlock_Rating dialog that Back raises on the main screen, and of its
 * listener fallback. openMain prepares the device, unlocks a first run with "1234" and clears the
 * intents started so far, so the next started intent comes from the dialog.
 */
package com.melravel.hidepic.lock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import com.melravel.hidepic.gallery.rating.Unlock_Rating;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepic.lock.schema.RateReviewTracker;
import com.melravel.hidepicvideo.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @Test
    public void backAsksForRatingUntilRated() throws Exception {
        Activity main = openMain();
        // The first Back shows the dialog instead of leaving. Rate opens this package's Play Store
        // page and stores "1" as the rate status. The dialog closes and the screen stays.
        main.onBackPressed();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof Unlock_Rating && prompt.isShowing());
        prompt.findViewById(R.id.btn_comment_confirm).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), store.getDataString());
        assertEquals("1", RateReviewTracker.getRateStatus(main));
        assertFalse(prompt.isShowing() || main.isFinishing());

        // Once rated, Back finishes the screen and no new dialog appears.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancelLeavesWithoutRecording() throws Exception {
        Activity main = openMain();
        main.onBackPressed();
        // Cancel finishes the screen and leaves the status at "0".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comment_cancel).performClick();
        assertTrue(main.isFinishing());
        assertEquals("0", RateReviewTracker.getRateStatus(main));
    }

    @Test
    public void withoutButtonListenersEachChoiceReachesTheRatingListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both button listeners are null, so the clicks fall through to the rating listener.
        Unlock_Rating rating = new Unlock_Rating(activity, "title", "content", "rate", "later", null, null);
        List<Integer> chosen = new ArrayList<>();
        rating.setListener((action, dialog) -> chosen.add(action));
        rating.show();
        rating.findViewById(R.id.btn_comment_confirm).performClick();
        rating.findViewById(R.id.btn_comment_cancel).performClick();
        // Rate reports 1 and cancel reports 2, in the order they were clicked.
        assertEquals(Arrays.asList(1, 2), chosen);
    }

    static Activity openMain() throws Exception {
        StartApp.prepareDevice();
        Activity main = StartApp.unlockFirstRun("1234");
        shadowOf(main).clearNextStartedActivities();
        return main;
    }
}

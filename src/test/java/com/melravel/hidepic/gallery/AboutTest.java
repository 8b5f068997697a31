/*
 * Drives the About screen reached from the main menu's HELP item under Robolectric, clicking each
 * row and checking the intent it starts. After a first-run unlock, the share, rate, help, terms
 * and suggest rows, the licence dialog, Back to the main screen, and the main screen's feedback
 * and rating items are checked in turn. Every check reads the next started activity, so each click
 * must be followed by its own read.
 */
package com.melravel.hidepic.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepic.lock.ui.MainAppLockActivity;
import com.melravel.hidepicvideo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutRowsAndGalleryLinksSendTheirIntents() throws Exception {
        StartApp.prepareDevice();
        Activity main = StartApp.unlockFirstRun("1234");
        shadowOf(main).clickMenuItem(R.id.HELP);
        // The HELP click only records an intent; StartApp.start turns it into the running About
        // activity.
        Activity about = StartApp.start(shadowOf(main).getNextStartedActivity());

        Intent share = click(about, R.id.share);
        // Share is wrapped in a chooser, so the real SEND intent sits in its EXTRA_INTENT.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND + " text/plain",
                share.getAction() + " " + sent.getAction() + " " + sent.getType());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details"));
        Intent rate = click(about, R.id.rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertEquals("http://help.example/guide", click(about, R.id.help).getDataString());
        assertEquals("http://help.example/terms", click(about, R.id.terms).getDataString());
        Intent mail = click(about, R.id.suggest);
        assertEquals(Intent.ACTION_SENDTO + " mailto", mail.getAction() + " " + mail.getData().getScheme());

        about.findViewById(R.id.license).performClick();
        AlertDialog license = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(license.isShowing());
        assertEquals("file:///android_asset/licenses.html",
                shadowOf((WebView) shadowOf(license).getView()).getLastLoadedUrl());
        // Opening the asset proves licenses.html is packaged and not only that the WebView was
        // pointed at it; open throws if the file is missing.
        about.getAssets().open("licenses.html").close();

        about.onBackPressed();
        Intent back = shadowOf(about).getNextStartedActivity();
        assertEquals(MainAppLockActivity.class.getName(), back.getComponent().getClassName());
        // The returning intent carries KEY_NO_PASS, so the main screen skips its password prompt.
        assertTrue(back.getBooleanExtra(PicZ_Config.KEY_NO_PASS, false));
        assertTrue(about.isFinishing());

        shadowOf(main).clickMenuItem(R.id.feedback);
        Intent feedback = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " mailto", feedback.getAction() + " " + feedback.getData().getScheme());
        shadowOf(main).clickMenuItem(R.id.rating_menu);
        Intent store = shadowOf(main).getNextStartedActivity();
        // Unlike the About rate row, the menu item targets the Play Store app package directly.
        assertEquals("com.android.vending " + Intent.ACTION_VIEW, store.getPackage() + " " + store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melravel.hidepicvideo", store.getDataString());
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click reads only the intent
     * that click started.
     */
    static Intent click(Activity about, int row) {
        about.findViewById(row).performClick();
        return shadowOf(about).getNextStartedActivity();
    }
}

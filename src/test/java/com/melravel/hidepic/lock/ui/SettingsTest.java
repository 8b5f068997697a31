/*
 * Robolectric tests that settings are written in the types and values their readers expect, and
 * that the chosen language is applied. The first test changes settings while the main screen is
 * stopped and restarts it to see their effect. choose() taps a preference by key and, for a list,
 * picks an entry in its dialog. A negative index only taps, as for a checkbox.
 */
package com.melravel.hidepic.lock.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import com.melravel.hidepic.gallery.PicZ_ActivityChangeIcon;
import com.melravel.hidepic.gallery.PicZ_ActivityMainLauncher1;
import com.melravel.hidepic.gallery.util.PicZ_Config;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepicvideo.R;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsAreStoredAsTheirReadersReadThem() throws Exception {
        StartApp.prepareDevice();
        Activity launcher = Robolectric.buildActivity(PicZ_ActivityMainLauncher1.class).setup().get();
        Activity welcome = StartApp.start(shadowOf(launcher).getNextStartedActivity());
        welcome.findViewById(R.id.btnNext).performClick();
        ActivityController<MainAppLockActivity> main = Robolectric.buildActivity(MainAppLockActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup();
        StartApp.answerPrompt("1234");
        // With default settings the album grid has two columns.
        assertEquals(2, ((GridView) main.get().findViewById(R.id.gridAlbum)).getNumColumns());
        shadowOf(main.get()).clickMenuItem(R.id.settings);
        PreferenceActivity settings = (PreferenceActivity) StartApp.start(shadowOf(main.get()).getNextStartedActivity());
        // The main screen is stopped while settings change and restarted afterwards, so it reads
        // them again.
        main.pause().stop();
        choose(settings, "key_view_style", 1);
        choose(settings, "slideShowSpeed", 3);
        choose(settings, "playvideo", 1);
        choose(settings, "showToastCame", -1);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Entry 1 of the view style is stored as the int 2, entry 3 of the slideshow speed as the
        // int 8, and entry 1 of playvideo as the string "2".
        assertEquals(2, prefs.getInt("key_view_style", 0));
        assertEquals(8, prefs.getInt("slideShowSpeed", 0));
        assertEquals("2", prefs.getString("playvideo", null));
        // The tapped showToastCame checkbox ends up stored as false.
        assertFalse(prefs.getBoolean("showToastCame", true));
        main.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // View style 2 gives a one-column album grid after the restart.
        assertEquals(1, ((GridView) main.get().findViewById(R.id.gridAlbum)).getNumColumns());

        main.pause().stop();
        choose(settings, "hideHiddenGallery", -1);
        main.restart().start().resume();
        // hideHiddenGallery hides the tabs and leaves the pager with no pages.
        assertEquals(View.GONE, main.get().findViewById(R.id.tabs).getVisibility());
        assertEquals(0, ((ViewPager) main.get().findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void languageIsAppliedWhenChosenOnStartAndOnConfigurationChange() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceActivity settings = Robolectric.buildActivity(SettingsFragment.class).setup().get();
        // Entry 2 of the language list is saved as "2" and switches the app to German.
        choose(settings, app.getString(R.string.pref_key_langauge), 2);
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(app).getString("pref_key_langauge", null));
        assertEquals("de", locale(app));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_langauge", "6").commit();
        // The stored value "6" is applied when the application is created, giving French.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("fr", locale(app));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_key_langauge", "10").commit();
        ActivityController<PicZ_ActivityChangeIcon> screen = Robolectric.buildActivity(PicZ_ActivityChangeIcon.class).setup();
        Configuration rotated = new Configuration(screen.get().getResources().getConfiguration());
        rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The stored value "10" is applied on a configuration change, giving Russian.
        screen.configurationChange(rotated);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ru", locale(app));
    }

    @Test
    public void defaultLanguageFollowsTheDeviceWhenListed() {
        Context app = RuntimeEnvironment.getApplication();
        // A listed device language (German) becomes the app's language. An unlisted one (Swedish)
        // falls back to English.
        Locale.setDefault(Locale.GERMANY);
        PicZ_Config.setLanguage(app);
        assertEquals("de", locale(app));
        Locale.setDefault(new Locale("sv"));
        PicZ_Config.setLanguage(app);
        assertEquals("en", locale(app));
    }

    static String locale(Context app) {
        return app.getResources().getConfiguration().locale.getLanguage();
    }

    /** Taps the setting with this key; for a list, picks the entry at index in its dialog. */
    static void choose(PreferenceActivity settings, String key, int index) {
        PreferenceScreen screen = settings.getPreferenceScreen();
        // The position of a preference in the list view is assumed to match its index on the
        // screen.
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            if (screen.getPreference(i).getKey().equals(key)) {
                settings.getListView().performItemClick(null, i, 0);
            }
        }
        if (index >= 0) {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(index);
            dialog.dismiss(); // what the list's posted dismiss does on a device
        }
        // Idles the main looper so the saves and listeners set off by the tap have run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Robolectric tests for the icon-change screen. Tapping one of its five rows must leave exactly
 * the matching launcher alias enabled and the other four disabled, check only that row's radio
 * button, and store the row number under "key_change_icon". One test reaches the screen from the
 * main menu after a first-run unlock, then checks that a reopened screen shows the stored choice.
 * The other test builds the screen directly and walks the rows from 5 down to 1.
 */
package com.melravel.hidepic.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepicvideo.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeIconTest {
    /**
     * Row n uses index n - 1 in each of these three arrays, so all three must keep the same length
     * and order.
     */
    static final Class<?>[] LAUNCHERS = {PicZ_ActivityMainLauncher1.class, PicZ_ActivityMainLauncher2.class,
            PicZ_ActivityMainLauncher3.class, PicZ_ActivityMainLauncher4.class, PicZ_ActivityMainLauncher5.class};
    static final int[] ROWS = {R.id.linearLauncher1, R.id.linearLauncher2, R.id.linearLauncher3,
            R.id.linearLauncher4, R.id.linearLauncher5};
    static final int[] RADIOS = {R.id.rad1, R.id.rad2, R.id.rad3, R.id.rad4, R.id.rad5};

    @Test
    public void menuOpensScreenAndRowSwitchesLauncher() throws Exception {
        StartApp.prepareDevice();
        Activity main = StartApp.unlockFirstRun("1234");
        shadowOf(main).clickMenuItem(R.id.CHANGE_APP_ICON);
        Activity screen = StartApp.start(shadowOf(main).getNextStartedActivity());
        screen.findViewById(R.id.linearLauncher3).performClick();
        assertStates(screen, 3);
        assertEquals(screen.getString(R.string.lock_icon_changed),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A new instance started from the same intent must show rad3 checked, so the choice is
        // read back from storage.
        Activity reopened = StartApp.start(screen.getIntent());
        assertTrue(((RadioButton) reopened.findViewById(R.id.rad3)).isChecked());
    }

    @Test
    public void eachRowEnablesOnlyItsLauncher() throws Exception {
        Activity screen = Robolectric.buildActivity(PicZ_ActivityChangeIcon.class).setup().get();
        // Walking down ends on row 1, and the last dialog must then carry the "restored" text
        // rather than "changed".
        for (int n = 5; n >= 1; n--) {
            screen.findViewById(ROWS[n - 1]).performClick();
            assertStates(screen, n);
        }
        assertEquals(screen.getString(R.string.lock_icon_restored),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    static void assertStates(Activity screen, int chosen) {
        PackageManager pm = screen.getPackageManager();
        for (int n = 1; n <= 5; n++) {
            int state = pm.getComponentEnabledSetting(new ComponentName(screen, LAUNCHERS[n - 1]));
            // For chosen = 2, launcher 2 must read ENABLED and launchers 1, 3, 4 and 5 DISABLED,
            // and only rad2 may be checked.
            assertEquals("launcher " + n, n == chosen ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state);
            assertEquals("radio " + n, n == chosen, ((RadioButton) screen.findViewById(RADIOS[n - 1])).isChecked());
        }
        // The default 0 matches no row, so this fails if nothing was stored.
        assertEquals(chosen, PreferenceManager.getDefaultSharedPreferences(screen).getInt("key_change_icon", 0));
    }
}

/*
 * Exercises the Dropbox backup screen end to end under Robolectric with native graphics, backing
 * up into a temporary folder named by the dropbox.root system property. Each test first hides
 * DCIM/Holiday through the app, leaving hidden files under .HidePictures/Holiday with their
 * database rows. The first test links an account, backs up, wipes database and files, restores and
 * reopens the gallery; the second covers offline refusal, a missing hidden file, restoring over
 * existing rows, an unreadable album folder and a backup removed mid-restore.
 */
package com.melravel.hidepic.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.preference.PicZ_StringPref;
import com.melravel.hidepic.host.StartApp;
import com.melravel.hidepicvideo.R;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackupTest {
    /**
     * dropbox is the backup target, fresh for each test; holiday is where the app keeps the hidden
     * Holiday files.
     */
    private File dropbox, holiday;

    /** Device images of DCIM/Holiday hidden by the app's own hide path; Dropbox kept in a temp folder. */
    private void hideHoliday() throws Exception {
        StartApp.prepareDevice();
        dropbox = Files.createTempDirectory("dropbox").toFile();
        // Set before any backup runs, so the uploads land in this folder and can be listed
        // directly.
        System.setProperty("dropbox.root", dropbox.getPath());
        holiday = new File(Environment.getExternalStorageDirectory(), ".HidePictures/Holiday");
        StartApp.hideFolders("DCIM/Holiday");
    }

    private static void idle() {
        // Runs posted main-thread work so dialogs and notifications exist before they are
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void press(int button) {
        // Always acts on the newest dialog, so no other dialog may open between showing the target
        // and pressing it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /** Restore: picks the first backup listed and confirms. */
    private static void restoreFirst(Activity backup) {
        backup.findViewById(R.id.linearRestore).performClick();
        // The backup list appears only after posted work runs, so idle comes before choosing item
        // 0.
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        press(AlertDialog.BUTTON_POSITIVE);
    }

    private static String notification(Context context, int id) {
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
        // Null when nothing was posted under that id; otherwise "title: text", the form the
        // assertions compare.
        return n == null ? null : shadowOf(n).getContentTitle() + ": " + shadowOf(n).getContentText();
    }

    /** The action bar's progress spinner, which backup and restore show while they run. */
    private static boolean spinning(Activity a) {
        // The spinner has a framework id with no public constant, so it is looked up by name.
        int id = a.getResources().getIdentifier("progress_circular", "id", "android");
        return a.getWindow().getDecorView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static long restoreBroadcasts() {
        // Counts only broadcasts whose action is action_send_media_restore or
        // action_send_album_restore.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> i.getAction().matches("action_send_(media|album)_restore")).count();
    }

    @Test
    public void backupThenRestoreIntoEmptiedDatabase() throws Exception {
        hideHoliday();
        Activity main = StartApp.unlockFirstRun("1234");
        shadowOf(main).clickMenuItem(R.id.backup);
        ActivityController<PicZ_ActivityBackup> screen = Robolectric.buildActivity(PicZ_ActivityBackup.class,
                shadowOf(main).getNextStartedActivity()).setup();
        Activity backup = screen.get();

        // On mobile data (Robolectric's default: mobile on, Wi-Fi off).
        // Not linked: Backup starts the sign-in; coming back saves the tokens (after the lock prompt).
        backup.findViewById(R.id.linearBackup).performClick();
        screen.pause().resume();
        StartApp.answerPrompt("1234");
        assertNotNull(PicZ_StringPref.getPreference(backup, "key_key_dropbox", null));
        assertNotNull(PicZ_StringPref.getPreference(backup, "key_secret_dropbox", null));
        assertEquals(backup.getString(R.string.had_link_to_dropbox),
                PicZ_StringPref.getPreference(backup, "key_sum_pref_backup", null));

        backup.findViewById(R.id.linearBackup).performClick();
        // With the account linked, Backup now asks for confirmation and the positive button starts
        // the upload.
        press(AlertDialog.BUTTON_POSITIVE);
        File[] backups = dropbox.listFiles();
        // Each backup is one Backup_Media_ folder in the target, holding one folder per album.
        assertEquals(1, backups.length);
        assertTrue(backups[0].getName().startsWith("Backup_Media_"));
        String[] uploaded = new File(backups[0], "Holiday").list();
        assertEquals(2, uploaded.length);
        // Uploaded names append "@zngl@" and digits to the hidden name; either file may list
        // first, hence the alternation.
        assertTrue(uploaded[0].matches("(beach|hill)\\.jpg\\.Zngl@zngl@\\d+"));
        assertEquals("Backup finished: 2 files backed up", notification(backup, 1));

        // A new start: the app database and the hidden files are gone.
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(backup);
        // After this the backup folder is the only copy of the album and its files.
        db.wipeDataBase();
        for (File f : holiday.listFiles()) f.delete();
        restoreFirst(backup);
        assertEquals(1, db.getAllAlbum().size());
        // Restore recreates the album row by name, its two media rows, and the files under their
        // .Zngl names.
        assertEquals(2, db.getAllMedia(db.getIdAlbumByNameAlbum("Holiday")).size());
        assertTrue(new File(holiday, "beach.jpg.Zngl").length() > 0);
        assertTrue(new File(holiday, "hill.jpg.Zngl").length() > 0);
        assertEquals(3L, restoreBroadcasts());
        assertEquals("Restore finished: 2 files restored", notification(backup, 2));

        // Back to the gallery, which lists the restored album.
        backup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Activity gallery = StartApp.start(shadowOf(backup).getNextStartedActivity());
        assertEquals(1, ((GridView) gallery.findViewById(R.id.gridAlbum)).getAdapter().getCount());
    }

    @Test
    public void offlineRefusedMissingFileReportedPresentMediaKept() throws Exception {
        hideHoliday();
        // Built directly, without unlocking first, since only the backup screen is under test
        // here.
        Activity backup = Robolectric.buildActivity(PicZ_ActivityBackup.class).setup().get();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) backup.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With mobile cleared there is no network at all, so both buttons must answer with the
        // offline toast.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // Wi-Fi is off already
        String offline = backup.getString(R.string.please_check_connect_internet);
        for (int id : new int[] {R.id.linearBackup, R.id.linearRestore}) {
            // Reset so the toast read belongs to this click and not the previous one.
            ShadowToast.reset();
            backup.findViewById(id).performClick();
            assertEquals(offline, ShadowToast.getTextOfLatestToast());
        }

        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Both token preferences mark the account as linked, so Backup goes straight to its
        // confirmation.
        PicZ_StringPref.setPreference(backup, "key_key_dropbox", "k");
        PicZ_StringPref.setPreference(backup, "key_secret_dropbox", "s");
        // A hidden media whose file is gone is reported; the others still go up.
        new File(holiday, "hill.jpg.easyh").delete();
        backup.findViewById(R.id.linearBackup).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        String[] uploaded = new File(dropbox.listFiles()[0], "Holiday").list();
        assertEquals(1, uploaded.length);
        assertTrue(uploaded[0].startsWith("beach.jpg.Zngl@zngl@"));
        // One missing file turns the whole notification into a failure, though the other file was
        // uploaded.
        assertEquals(backup.getString(R.string.backup_title_failed) + ": " + backup.getString(R.string.not_found_file),
                notification(backup, 1));
        // The spinner must be hidden again after a failed backup too.
        assertFalse(spinning(backup));

        // Restoring over a database that still holds the media adds nothing.
        PicZ_DbHelper db = PicZ_DbHelper.getInstance(backup);
        // Taken before the restore so the count below is on this same row and not on a new album
        // of the same name.
        long album = db.getIdAlbumByNameAlbum("Holiday");
        restoreFirst(backup);
        assertEquals(1, db.getAllAlbum().size());
        assertEquals(2, db.getAllMedia(album).size());
        // No .Zngl copy is written, so media already present are neither added nor overwritten.
        assertFalse(new File(holiday, "beach.jpg.Zngl").exists());
        assertEquals(0L, restoreBroadcasts());
        assertEquals("Restore finished: 0 files restored", notification(backup, 2));

        // An album folder that cannot be listed is skipped and the restore is reported as failed.
        File saved = dropbox.listFiles()[0];
        // Zoo links to a folder that does not exist, so the backup shows an album folder whose
        // listing fails.
        Files.createSymbolicLink(new File(saved, "Zoo").toPath(), new File(dropbox, "gone").toPath());
        restoreFirst(backup);
        assertEquals(1, db.getAllAlbum().size());
        assertEquals("Restore failed: 0/1 files restored", notification(backup, 2));
        // So is a backup that is gone by the time the restore starts.
        backup.findViewById(R.id.linearRestore).performClick();
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The backup is moved after it was chosen in the list but before confirming, so the chosen
        // folder no longer exists.
        assertTrue(saved.renameTo(new File(dropbox, "moved")));
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Restore failed: 0/0 files restored", notification(backup, 2));
        assertFalse(spinning(backup));
    }
}

// Start example (not a test of the app): runs the app under Robolectric, its host here, from its
// launcher, the way a user would, and prints what each screen shows. Run it with the README's start command.
package com.melravel.hidepic.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import com.melravel.hidepic.gallery.PicZ_ActivityMainLauncher1;
import com.melravel.hidepic.gallery.db.PicZ_DbHelper;
import com.melravel.hidepic.gallery.db.PicZ_DbProvider;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepicvideo.R;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** What the host gives the app: mounted storage with free space, a few photos, the media store. */
    public static void prepareDevice() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        ShadowStatFs.registerStats(root, 1 << 20, 1 << 19, 1 << 19);
        for (String name : new String[] {"DCIM/Holiday/beach.jpg", "DCIM/Holiday/hill.jpg"}) {
            writeImage(new File(root, name), 0xff3366cc);
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MediaStoreStandIn.register();
        // A new device for each run: the app database is a singleton kept by the class, not by Android.
        Field db = PicZ_DbHelper.class.getDeclaredField("mDbHelper");
        db.setAccessible(true);
        db.set(null, null);
    }

    public static void writeImage(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The media store's album id of a folder under external storage (the bucket_id Android derives). */
    public static long bucket(String dir) {
        return new File(Environment.getExternalStorageDirectory(), dir).getPath().toLowerCase().hashCode();
    }

    /** Indexes the files made since the media store started, as the media scanner would. */
    public static void rescanMedia() {
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("media");
        ((MediaStoreStandIn) client.getLocalContentProvider()).rescan();
        client.close();
    }

    /** Hides these device albums through the app's own hide task, as the device gallery does. */
    public static void hideFolders(String... dirs) {
        rescanMedia();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        for (String dir : dirs) {
            new PicZ_Util.HiddenMedia(host, PicZ_DbProvider.getinstance(host).getAllMedias(bucket(dir)), null, -1,
                    true, result -> { }).execute();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity an intent names, as Android would. */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Goes from the launcher through the welcome screen and the password prompt to the gallery. */
    public static Activity unlockFirstRun(String password) throws Exception {
        Activity launcher = Robolectric.buildActivity(PicZ_ActivityMainLauncher1.class).setup().get();
        Activity welcome = start(shadowOf(launcher).getNextStartedActivity());
        welcome.findViewById(R.id.btnNext).performClick();
        Activity main = start(shadowOf(welcome).getNextStartedActivity());
        answerPrompt(password);
        return main;
    }

    /** Types into the latest prompt and presses its OK button. */
    public static void answerPrompt(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void describe(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        out.append(indent).append(view.getClass().getSimpleName()).append(id.isEmpty() ? "" : " #" + id);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            out.append(" items=").append(((AdapterView<?>) view).getAdapter().getCount());
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    static void show(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        describe(activity.getWindow().getDecorView(), "", out);
        System.out.print(out);
    }

    @Test
    public void start() throws Exception {
        prepareDevice();
        Activity launcher = Robolectric.buildActivity(PicZ_ActivityMainLauncher1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show(launcher);
        Activity welcome = start(shadowOf(launcher).getNextStartedActivity());
        show(welcome);
        welcome.findViewById(R.id.btnNext).performClick();
        Activity main = start(shadowOf(welcome).getNextStartedActivity());
        System.out.println("== prompt: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        answerPrompt("1234");
        show(main);
        View decor = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getAbsolutePath());
    }
}

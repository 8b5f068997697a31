// Host stand-in for the device's MediaStore provider (authority "media"), used by the start example
// and the tests: Robolectric has none. Images and video live in SQLite tables; on start (and on
// rescan()) it indexes the image/video files under external storage as the media scanner does.
package com.melravel.hidepic.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import java.io.File;
import java.io.FileNotFoundException;
import org.robolectric.Robolectric;

public class MediaStoreStandIn extends ContentProvider {
    private static final String[] TABLES = {"images", "video"};
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI("media", "external/images/media", 0);
        MATCHER.addURI("media", "external/images/media/#", 1);
        MATCHER.addURI("media", "external/video/media", 2);
        MATCHER.addURI("media", "external/video/media/#", 3);
    }
    private SQLiteDatabase db;
    /** One _id sequence for images and video, as the device's single files table has. */
    private long lastId;

    public static MediaStoreStandIn register() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    @Override
    public boolean onCreate() {
        // This stub keeps its index in an in-memory database, so rows vanish with the provider,
        // unlike the device's persistent MediaStore.
        db = SQLiteDatabase.create(null);
        for (String t : TABLES) {
            db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                    + " _display_name TEXT, bucket_id INTEGER, bucket_display_name TEXT,"
                    + " date_modified INTEGER, mime_type TEXT)");
        }
        rescan();
        return true;
    }

    /** Drops rows whose file is gone and adds the files not yet indexed. */
    public void rescan() {
        for (String t : TABLES) {
            Cursor c = db.query(t, new String[]{"_id", "_data"}, null, null, null, null, null);
            while (c.moveToNext()) {
                if (!new File(c.getString(1)).exists()) {
                    db.delete(t, "_id=?", new String[]{c.getString(0)});
                }
            }
            c.close();
        }
        scan(Environment.getExternalStorageDirectory());
    }

    private void scan(File dir) {
        File[] files = dir.listFiles();
        if (files == null || new File(dir, ".nomedia").exists()) return;
        for (File f : files) {
            if (f.getName().startsWith(".")) continue;
            if (f.isDirectory()) {
                scan(f);
                continue;
            }
            String mime = mime(f.getName());
            // Only image and video MIME types are indexed in this stub; the device's scanner also
            // indexes other media such as audio.
            int kind = mime == null ? -1 : mime.startsWith("image/") ? 0 : mime.startsWith("video/") ? 2 : -1;
            if (kind < 0 || DatabaseUtils.queryNumEntries(db, TABLES[kind / 2], "_data=?",
                    new String[]{f.getPath()}) > 0) continue;
            ContentValues v = new ContentValues();
            v.put("_data", f.getPath());
            insert(TABLES[kind / 2], v);
        }
    }

    private static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    private long insert(String table, ContentValues values) {
        File f = new File(values.getAsString("_data"));
        File dir = f.getParentFile();
        if (!values.containsKey("bucket_display_name")) values.put("bucket_display_name", dir.getName());
        if (!values.containsKey("bucket_id")) values.put("bucket_id", dir.getPath().toLowerCase().hashCode());
        if (!values.containsKey("_display_name")) values.put("_display_name", f.getName());
        if (!values.containsKey("mime_type")) values.put("mime_type", mime(f.getName()));
        if (!values.containsKey("date_modified")) values.put("date_modified", f.lastModified() / 1000);
        values.put("_id", ++lastId);
        return db.insert(table, null, values);
    }

    private int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) throw new IllegalArgumentException("Unknown URI " + uri);
        return code;
    }

    private static String where(int code, String selection) {
        return code % 2 == 1 ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] args(int code, Uri uri, String[] selectionArgs) {
        return code % 2 == 1 ? DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int code = match(uri);
        return db.query(TABLES[code / 2], projection, where(code, selection),
                args(code, uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = insert(TABLES[match(uri) / 2], new ContentValues(values));
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int code = match(uri);
        return db.delete(TABLES[code / 2], where(code, selection), args(code, uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int code = match(uri);
        return db.update(TABLES[code / 2], values, where(code, selection), args(code, uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        int code = match(uri);
        if (code % 2 == 0) return "vnd.android.cursor.dir/" + (code == 0 ? "image" : "video");
        Cursor c = query(uri, new String[]{"mime_type"}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** MediaStore.scanFile, which Android applies to a capture intent's file:// EXTRA_OUTPUT: indexes that
     *  one file (even in a hidden folder) and hands back its URI, where the camera app then writes. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Every call in this stub is treated as a scan of the path in arg, whatever the method
        // name; the device's provider chooses its action by the method name.
        String mime = mime(arg);
        int kind = mime != null && mime.startsWith("video/") ? 1 : 0;
        ContentValues v = new ContentValues();
        v.put("_data", arg);
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(kind == 0
                ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                insert(TABLES[kind], v)));
        return out;
    }

    /** Opens the item's file: MediaStore's getThumbnail loads thumbnails through it, a camera app writes it. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[]{"_data"}, null, null, null);
        String path = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        if (path == null) throw new FileNotFoundException(uri.toString());
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
    }
}

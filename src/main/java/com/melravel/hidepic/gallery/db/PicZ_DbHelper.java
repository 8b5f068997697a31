/*
 * Stores albums, media entries and key/value profile settings in one SQLite database and turns
 * query rows into album and media model objects. getInstance hands out one shared instance whose
 * constructor opens the database file and puts the writable handle in the static mDB, which every
 * other method uses, so getInstance must have succeeded before any other call. Album listings
 * combine three lookups per album: the album row, up to four preview slots from getMediaOfAlbum,
 * getMediaOfAlbumPhoto or getMediaOfAlbumVideo, and counts from getNumberPhoto and getNumberVideo.
 * Throughout, media type 1 is handled as a photo and type 2 as a video, and the string NONE with
 * id -1 marks an empty preview slot.
 */
package com.melravel.hidepic.gallery.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.melravel.hidepic.gallery.model.PicZ_ModelAlbum;
import com.melravel.hidepic.gallery.model.PicZ_ModelMedia;
import com.melravel.hidepic.gallery.model.PicZ_ModelMediaOfAlbum;
import com.melravel.hidepic.gallery.util.PicZ_Util;
import com.melravel.hidepicvideo.R;

import java.io.File;
import java.util.ArrayList;

public class PicZ_DbHelper {

    /**
     * Column names of the profile table, which holds settings as key/value text pairs; the KEY_
     * constants below are strings stored in its key column, not column names.
     */
    public static final String KEY = "key";
    public static final String VALUE = "value";
    public static final String KEY_ENABLE_PROTECT = "key_enable_protect";
    public static final String KEY_PASSWORD = "key_pass";


    public static final String KEY_CALL_TO_OPEN = "key_call_to_open";
    public static final String KEY_QUESTION = "key_question";
    public static final String KEY_ANSWER = "key_answer";
    public static final String KEY_EMAIL = "key_email";
    /**
     * Integer column of the profile table, written only by insertValuePassword and
     * updateValuePassword.
     */
    public static final String TYPE = "type";

    public static final String TABLE_PROFILE = "tbProfile";


    /**
     * Shared instance from getInstance; it is rebuilt whenever mDB is still null, for example
     * after the constructor failed to open the file.
     */
    private static PicZ_DbHelper mDbHelper = null;
    /**
     * Open handle shared by every instance and used by all query methods without a null check, so
     * it must be set before they run.
     */
    public static SQLiteDatabase mDB;
    public final static int DATABASE_VERSION = 1;
    private Context context;

    // TABLE ALBUM:
    public static final String TABLE_ALBUM = "tbAlbum";
    /**
     * Album table columns. _id is the row key SQLite generates, while _id_album is the
     * app-assigned album id that album queries, updates and deletes match on, and that media rows
     * use to point at their album.
     */
    public static final String ID = "_id";
    public static final String ID_ALBUM = "_id_album";
    public static final String NAME_ALBUM = "name_album";
    public static final String PATH_ALBUM = "path_album";
    /**
     * Integer column present in both tables; getAllAlbum(int) filters albums by it, while
     * setValueMedia never writes it for media rows.
     */
    public static final String TYPE_STORAGE = "type_storage";


    // TABLE MEDIA
    public static final String TABLE_MEDIA = "tbMedia";
    /**
     * Media table columns. _id_media is the app-assigned id used by lookups, type_media is 1 for
     * photos and 2 for videos, and the listings order by the date text in descending order.
     */
    public static final String ID_MEDIA = "_id_media";
    public static final String PATH_MEDIA_STOCK = "path_media_stock";
    public static final String PATH_MEDIA_HIDDEN = "path_media_hidden";
    public static final String NAME_MEDIA = "name_media";
    public static final String TYPE_MEDIA = "type_media";
    public static final String DATE = "date";


    /**
     * The instance is created on the first call, and again while the database is not open. The
     * context passed on later calls is otherwise ignored.
     */
    public static PicZ_DbHelper getInstance(Context context) {
        if (mDbHelper == null || mDB == null) {
            // The constructor sets the static mDB as a side effect, and that is what lets the next
            // call reuse this instance.
            mDbHelper = new PicZ_DbHelper(context);
        }
        return mDbHelper;
    }

    // *******************************************************
    // private inner class DatabaseHelper
    // *******************************************************

    private class DatabaseHelper extends SQLiteOpenHelper {

        // ********************************************************
        // Class Methods
        // ********************************************************

        // constructor ----------------------------------------
        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            // When name is an absolute path, SQLiteOpenHelper opens the file at that path instead
            // of in the app's default database directory.
            super(context, name, factory, version);
        }

        // when database created, call onCreate-----------------
        @Override
        public void onCreate(SQLiteDatabase db) {

            // Runs once, when the database file is first created. The declared type LONG gives the
            // id columns numeric affinity in SQLite, so queries that compare them with a quoted
            // literal such as '42' still match a stored integer 42.
            String sql = " CREATE TABLE "
                    + TABLE_ALBUM
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "_id_album LONG, "
                    + NAME_ALBUM + " TEXT, "
                    + PATH_ALBUM + " TEXT, "
                    + TYPE_STORAGE + " INTEGER " + " ) ";

            db.execSQL(sql);

            // Media rows link to an album only through the _id_album value; no foreign key ties
            // the tables, so deleteAlbumById leaves the album's media rows in place.
            sql = " CREATE TABLE "
                    + TABLE_MEDIA
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "_id_media LONG, "
                    + "_id_album LONG, "
                    + PATH_MEDIA_STOCK + " TEXT, "
                    + PATH_MEDIA_HIDDEN + " TEXT, "
                    + NAME_MEDIA + " TEXT, "
                    + TYPE_MEDIA + " INTEGER, "
                    + DATE + " TEXT, "
                    + TYPE_STORAGE + " INTEGER " + " ) ";

            db.execSQL(sql);


            // Nothing makes key unique, so insertValue can add a second row for a key that already
            // exists, and getValue then returns whichever row the cursor yields first.
            sql = " CREATE TABLE "
                    + TABLE_PROFILE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + KEY + " TEXT, "
                    + VALUE + " TEXT, "
                    + TYPE + " INTEGER" + ") ";

            db.execSQL(sql);

        }

        /**
         * Empty, so opening an existing file with a higher DATABASE_VERSION leaves its tables
         * unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }

    }

    /**
     * Opens or creates the database file and stores the handle in the static mDB. Any exception
     * while getting the directory, creating it or opening the file is caught and only shown as a
     * short toast, which leaves mDB as it was before this call.
     */
    @SuppressLint("NewApi")
    public PicZ_DbHelper(Context context) {

        this.context = context;

        try {


            // The directory comes from PicZ_Util, and the file inside it is named by the db_name
            // string resource; if the directory cannot be made, opening the file below throws and
            // ends in the catch.
            File path = PicZ_Util.getPathInternal12(context, 1);

            if (!path.exists()) {

                path.mkdirs();

            }
            File file = new File(path, context.getString(R.string.db_name));
            DatabaseHelper helper = null;

            // Below API level 11 an existing file in that directory is opened by its path, and
            // otherwise the bare name opens a database in the app's default location; from API 11
            // on the absolute path is always used.
            if (Build.VERSION.SDK_INT < 11) {

                if (file.exists()) {
                    helper = new DatabaseHelper(context, file.getAbsolutePath(), null, DATABASE_VERSION);
                } else {
                    helper = new DatabaseHelper(context, context.getString(R.string.db_name), null, DATABASE_VERSION);
                }

            } else {
                helper = new DatabaseHelper(context, file.getAbsolutePath(), null, DATABASE_VERSION);

            }

            // The first open of a new file runs onCreate, so the three tables exist before any
            // query method reads them.
            mDB = helper.getWritableDatabase();
        } catch (Exception e) {

            // Every failure shows the same not_found_sdcard message, whatever the exception was.
            Toast.makeText(context, context.getString(R.string.not_found_sdcard), Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Photos come first and videos after them, each group newest first, so the whole list is not
     * in date order. Example: photos dated B and A and one video dated C give [B, A, C] even when
     * C is the newest.
     */
    public ArrayList getAllMedia(long id) {


        ArrayList mList = new ArrayList();
        mList.addAll(getAllPhotos(id));
        mList.addAll(getAllVideos(id));

        return mList;
    }

    /**
     * Empties all three tables, the profile settings included, but keeps the schema and the open
     * handle.
     */
    public void wipeDataBase() {
        mDB.delete(TABLE_ALBUM, null, null);
        mDB.delete(TABLE_MEDIA, null, null);
        mDB.delete(TABLE_PROFILE, null, null);
    }

    /**
     * Reads every type 1 row of one album, newest date first, into new PicZ_ModelMedia objects. An
     * exception while reading is printed, and the rows read up to that point are returned.
     */
    public ArrayList getAllPhotos(long idAlbum) {

        Cursor allPhoto = null;
        ArrayList mList = new ArrayList();
        try {
            allPhoto = mDB.query(TABLE_MEDIA, null, " " + ID_ALBUM + " = '" + idAlbum
                    + "' AND " + TYPE_MEDIA + "='1' ", null, null, null, DATE + " DESC ");

            while (allPhoto.moveToNext()) {

                // Each row gets a new object, so list entries are distinct, but they are built in
                // the shared field mMedia, which keeps the last one afterwards.
                mMedia = new PicZ_ModelMedia();

                mMedia.setIdMedia(allPhoto.getLong(allPhoto
                        .getColumnIndex(ID_MEDIA)));
                mMedia.setPathMediaStock(allPhoto.getString(allPhoto
                        .getColumnIndex(PATH_MEDIA_STOCK)));
                mMedia.setPathMediaHidden(allPhoto.getString(allPhoto
                        .getColumnIndex(PATH_MEDIA_HIDDEN)));
                mMedia.setNameMedia(allPhoto.getString(allPhoto
                        .getColumnIndex(NAME_MEDIA)));
                mMedia.setTypeMedia(allPhoto.getInt(allPhoto
                        .getColumnIndex(TYPE_MEDIA)));
                // The album id comes from the argument rather than the row; the query filtered on
                // it, so the values are equal.
                mMedia.setIdAlbum(idAlbum);
                mMedia.setDate(allPhoto.getString(allPhoto
                        .getColumnIndex(DATE)));

                // The query only returns type 1 rows, so this branch always marks the item as a
                // photo.
                if (mMedia.getTypeMedia() == 1) {
                    mMedia.setVideo(false);
                } else {
                    mMedia.setVideo(true);
                }
                mList.add(mMedia);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            allPhoto.close();
        }

        return mList;

    }

    /**
     * Scratch field shared by getAllPhotos and getAllVideos, so those two must not run at the same
     * time on one instance.
     */
    PicZ_ModelMedia mMedia, mMedia4;

    /**
     * Same row mapping as getAllPhotos, but filtered to type 2 rows.
     */
    public ArrayList getAllVideos(long idAlbum) {

        Cursor allVideo = null;
        ArrayList mList = new ArrayList();

        try {
            allVideo = mDB.query(TABLE_MEDIA, null, " " + ID_ALBUM + " = '" + idAlbum
                            + "' AND " + TYPE_MEDIA + "='2' ", null, null, null,
                    DATE + " DESC ");

            while (allVideo.moveToNext()) {

                mMedia = new PicZ_ModelMedia();

                mMedia.setIdMedia(allVideo.getLong(allVideo
                        .getColumnIndex(ID_MEDIA)));
                mMedia.setPathMediaStock(allVideo.getString(allVideo
                        .getColumnIndex(PATH_MEDIA_STOCK)));
                mMedia.setPathMediaHidden(allVideo.getString(allVideo
                        .getColumnIndex(PATH_MEDIA_HIDDEN)));
                mMedia.setNameMedia(allVideo.getString(allVideo
                        .getColumnIndex(NAME_MEDIA)));
                mMedia.setTypeMedia(allVideo.getInt(allVideo
                        .getColumnIndex(TYPE_MEDIA)));
                mMedia.setIdAlbum(idAlbum);
                mMedia.setDate(allVideo.getString(allVideo
                        .getColumnIndex(DATE)));

                // Rows here all have type 2, so the else branch runs and each item is marked as a
                // video.
                if (mMedia.getTypeMedia() == 1) {
                    mMedia.setVideo(false);
                } else {
                    mMedia.setVideo(true);
                }
                mList.add(mMedia);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            allVideo.close();
        }
        return mList;
    }

    /**
     * Copies the first row whose _id_media matches, reading columns by their position in the
     * select list. With no match a blank PicZ_ModelMedia comes back instead of null, without even
     * its id set; the date is never selected, so it stays unset either way.
     */
    public PicZ_ModelMedia getMediaById(long _id) {

        PicZ_ModelMedia media = new PicZ_ModelMedia();
        Cursor cursor = null;

        String query = " select " + ID_ALBUM + "," + PATH_MEDIA_STOCK
                + "," + PATH_MEDIA_HIDDEN + "," + NAME_MEDIA + ","
                + TYPE_MEDIA
                + " from " + TABLE_MEDIA + " where " + ID_MEDIA + " = '"
                + _id + "' ";

        try {
            cursor = mDB.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    cursor.moveToFirst();

                    media.setIdMedia(_id);
                    media.setIdAlbum(cursor.getLong(0)); // _id_album
                    media.setPathMediaStock(cursor.getString(1)); // path_media_stock
                    media.setPathMediaHidden(cursor.getString(2)); // path_media_hidden
                    media.setNameMedia(cursor.getString(3)); // name_media
                    media.setTypeMedia(cursor.getInt(4)); // type
                }
            }

        } finally {
            // There is no catch here, so a query error reaches the caller after tryClose has
            // absorbed the null cursor.
            tryClose(cursor);
        }

        return media;
    }

    /**
     * Rewrites every column that setValueMedia fills on the rows whose _id_media equals the
     * model's id, _id_media itself included with the same value; with no matching row nothing
     * changes.
     */
    public void updateMedia(PicZ_ModelMedia mMedia) {
        ContentValues values = new ContentValues();
        setValueMedia(mMedia, values);
        mDB.update(TABLE_MEDIA, values, " " + ID_MEDIA + " = '"
                + mMedia.getIdMedia() + "'  ", null);
    }

    /**
     * Removes only the database rows; no file at the stored paths is touched here.
     */
    public void deleteMediaById(long _id) {
        mDB.delete(TABLE_MEDIA, " " + ID_MEDIA + " = '" + _id + "' ", null);
    }

    /**
     * count(*) returns exactly one row, so the loop body runs once and returns whether the count
     * is above zero; the final false is reached only if the cursor yields no row.
     */
    public boolean checkExistsMedia(long _id_media) {

        String query = " select count(*) from " + TABLE_MEDIA + " where "
                + ID_MEDIA + " = '" + _id_media + "'  ";
        Cursor cursor = null;
        try {
            cursor = mDB.rawQuery(query, null);

            if (cursor != null) {

                while (cursor.moveToNext()) {

                    int cont = cursor.getInt(0);

                    if (cont == 0) {

                        return false;

                    } else {

                        return true;

                    }

                }
            }
        } finally {
            tryClose(cursor);
        }

        return false;

    }

    /**
     * Returns the SQLite _id of the new row, or -1 if the insert fails; that _id is a different
     * number from the model's _id_media.
     */
    public long insertMedia(PicZ_ModelMedia mMedia) {

        ContentValues values = new ContentValues();
        setValueMedia(mMedia, values);
        return mDB.insert(TABLE_MEDIA, null, values);

    }

    /**
     * Returns an open cursor over _id_album, name_album and path_album of all albums; the caller
     * owns it and has to close it.
     */
    public Cursor getCursorAlbum() {

        String query = " select " + ID_ALBUM + "," + NAME_ALBUM + ","
                + PATH_ALBUM + " from " + TABLE_ALBUM + " ";

        return mDB.rawQuery(query, null);

    }

    /**
     * Runs the same unfiltered query as getCursorAlbum, so the cursor holds albums of either media
     * type.
     */
    public Cursor getCursorAlbumPhotos() {

        String query = " select " + ID_ALBUM + "," + NAME_ALBUM + ","
                + PATH_ALBUM + " from " + TABLE_ALBUM + " ";

        return mDB.rawQuery(query, null);

    }

    /**
     * Also the same unfiltered album query, with no video filter.
     */
    public Cursor getCursorAlbumVideos() {

        String query = " select " + ID_ALBUM + "," + NAME_ALBUM + ","
                + PATH_ALBUM + " from " + TABLE_ALBUM + " ";

        return mDB.rawQuery(query, null);

    }

    /**
     * Collects path_album of every album row in query order; a null path is added as null.
     */
    public ArrayList getAllPathAlbum() {
        Cursor cursor = null;
        ArrayList mList = new ArrayList();

        try {
            String query = " select " + PATH_ALBUM + " from " + TABLE_ALBUM
                    + "  ";

            cursor = mDB.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        mList.add(cursor.getString(0));

                    }
                }
            }
        } finally {
            tryClose(cursor);
        }

        return mList;
    }

    /**
     * Builds one PicZ_ModelAlbum per album row, with mixed preview slots from getMediaOfAlbum and
     * a count of photos plus videos. Each album runs several more queries while this cursor is
     * still open on the same connection.
     */
    public ArrayList getAllAlbum() {
        Cursor cursor = null;
        ArrayList mList = new ArrayList();

        try {
            String query = " select " + ID_ALBUM + "," + NAME_ALBUM + ","
                    + PATH_ALBUM + " from " + TABLE_ALBUM + " ";

            cursor = mDB.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        PicZ_ModelAlbum mAlbum = new PicZ_ModelAlbum();

                        mAlbum.setIdAlbum(cursor.getLong(0)); // _id_album
                        mAlbum.setNameAlbum(cursor.getString(1)); // name_album
                        mAlbum.setPathAlbum(cursor.getString(2)); // path_album

                        mAlbum.setMediaOfAlbum(getMediaOfAlbum(mAlbum
                                .getIdAlbum()));

                        int numberPhoto = getNumberPhoto(mAlbum.getIdAlbum());

                        int numberVideo = getNumberVideo(mAlbum.getIdAlbum());

                        // Example: an album with 3 photos and 2 videos gets numberMedia 5.
                        mAlbum.setNumberMedia(numberPhoto + numberVideo);

                        mList.add(mAlbum);

                    }
                }
            }
        } finally {
            tryClose(cursor);
        }

        return mList;
    }

    // ==============================START ALBUM=================================================

    public ArrayList getAllAlbumByNameAlbum(String nameAlbum) {

        // Returns at most one album. The photo lookup adds it only if it has a photo, because
        // getAllMedia lists photos first; the video lookup adds it only if its first media is a
        // video, which means no photos. Both run with isFirst true, so the count is always photos
        // plus videos.
        ArrayList mList = new ArrayList();

        mList.addAll(getAllAlbumPhotosByNameAlbum(true, nameAlbum));

        // mList already holds the photo result here; passing it lets the video lookup compare the
        // name with its first entry and skip a duplicate.
        mList.addAll(getAllAlbumVideosNameAlbum(true, nameAlbum, mList));

        return mList;

    }

    /**
     * Builds the four preview slots for an album. Photos fill them newest first through
     * getMediaOfAlbumPhoto, in the order slot 4, 3, 2, then the one without a suffix; any slots
     * still holding NONE after that are filled with the newest videos.
     */
    public PicZ_ModelMediaOfAlbum getMediaOfAlbum(long id) {

        Cursor cursor = null;
        PicZ_ModelMediaOfAlbum mMediaPhoto = getMediaOfAlbumPhoto(id);

        // An empty slot 4 means no photo path was found, so the preview is rebuilt from videos
        // alone and the photo result is dropped.
        if (mMediaPhoto.getPathMediaHidden4() == null) {


            mMediaPhoto = getMediaOfAlbumVideo(id);

        } else if ("NONE".equals(mMediaPhoto.getPathMediaHidden4())) {


            mMediaPhoto = getMediaOfAlbumVideo(id);

        } else if (mMediaPhoto.getPathMediaHidden3() == null
                || "NONE".equals(mMediaPhoto.getPathMediaHidden3())
                || mMediaPhoto.getPathMediaHidden2() == null
                || "NONE".equals(mMediaPhoto.getPathMediaHidden2())
                || mMediaPhoto.getPathMediaHidden() == null
                || "NONE".equals(mMediaPhoto.getPathMediaHidden())) {

            // fill the free photo slots with the newest videos of the album
            try {
                // Reads at most three videos, since slot 4 already holds a photo. Example: two
                // photos fill slots 4 and 3; the first video takes slot 2, the second the last
                // slot, and a third finds no free slot and is skipped.
                cursor = mDB
                        .query(TABLE_MEDIA, new String[]{PATH_MEDIA_HIDDEN,
                                        ID_MEDIA}, " " + ID_ALBUM + " = '" + id
                                        + "' " + "AND " + TYPE_MEDIA + "='2' ", null,
                                null, null, DATE + " DESC limit 3");

                if (cursor != null) {
                    if (cursor.getCount() > 0) {

                        Log.e("cursorVideo", String.valueOf(cursor.getCount()));
                        while (cursor.moveToNext()) {

                            // Reached when only one photo was found: the video takes slot 3, and
                            // the two lower slots are reset to NONE so the next rows can fill
                            // them.
                            if (mMediaPhoto.getPathMediaHidden3() == null
                                    || "NONE".equals(mMediaPhoto.getPathMediaHidden3())) {

                                mMediaPhoto
                                        .setIdMedia3(cursor.getLong(1));
                                mMediaPhoto
                                        .setPathMediaHidden3(cursor
                                                .getString(0));

                                mMediaPhoto.setVideo3(true);
                                // Video

                                mMediaPhoto.setIdMedia2(-1);
                                mMediaPhoto.setPathMediaHidden2("NONE");
                                mMediaPhoto.setVideo2(false);
                                mMediaPhoto.setIdMedia(-1);
                                mMediaPhoto.setPathMediaHidden("NONE");
                                mMediaPhoto.setVideo(false);

                            } else if (mMediaPhoto.getPathMediaHidden2() == null
                                    || "NONE".equals(mMediaPhoto
                                    .getPathMediaHidden2())) {

                                mMediaPhoto
                                        .setIdMedia2(cursor.getLong(1));

                                mMediaPhoto
                                        .setPathMediaHidden2(cursor
                                                .getString(0));

                                mMediaPhoto.setVideo2(true); // Video

                                mMediaPhoto.setIdMedia(-1);
                                mMediaPhoto.setPathMediaHidden("NONE");
                                mMediaPhoto.setVideo(false);
                            } else if (mMediaPhoto.getPathMediaHidden() == null
                                    || "NONE".equals(mMediaPhoto
                                    .getPathMediaHidden())) {

                                mMediaPhoto
                                        .setIdMedia(cursor.getLong(1));

                                mMediaPhoto
                                        .setPathMediaHidden(cursor
                                                .getString(0));

                                mMediaPhoto.setVideo(true); // Video
                            }
                        }

                    }

                }
            } finally {
                tryClose(cursor);
            }

        }

        // When all four slots hold photos no video query runs, and the photo result is returned
        // unchanged.
        return mMediaPhoto;
    }

    /**
     * Fills the four preview slots with the album's newest photos, reading at most four rows. Each
     * row takes the highest free slot and resets every lower slot to NONE, so unused slots read
     * NONE rather than null. Example: three photos fill slots 4, 3 and 2, and the last slot stays
     * NONE with id -1.
     */
    public PicZ_ModelMediaOfAlbum getMediaOfAlbumPhoto(long id) {

        Cursor cursor = null;
        PicZ_ModelMediaOfAlbum mMedia = new PicZ_ModelMediaOfAlbum();

        try {
            cursor = mDB.query(TABLE_MEDIA, new String[]{
                            PATH_MEDIA_HIDDEN, ID_MEDIA}, " " + ID_ALBUM + " = '" + id
                            + "' " + "AND " + TYPE_MEDIA + "='1' ", null, null, null,
                    DATE + " DESC limit 4");

            // With no photos every slot is NONE with id -1, which is the empty marker
            // getMediaOfAlbum tests for on slot 4.
            if (cursor != null
                    && cursor.getCount() == 0) {

                mMedia.setPathMediaHidden4("NONE");
                mMedia.setIdMedia4(-1);
                mMedia.setVideo4(false); // Photo

                mMedia.setPathMediaHidden3("NONE");
                mMedia.setIdMedia3(-1);
                mMedia.setVideo3(false); // Photo

                mMedia.setPathMediaHidden2("NONE");
                mMedia.setIdMedia2(-1);
                mMedia.setVideo2(false); // Photo

                mMedia.setPathMediaHidden("NONE");
                mMedia.setIdMedia(-1);
                mMedia.setVideo(false); // Photo

                return mMedia;
            }

            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        // The continue after each filled slot keeps one row from filling two
                        // slots.
                        if (mMedia.getPathMediaHidden4() == null
                                || "NONE".equals(mMedia.getPathMediaHidden4())) {

                            mMedia.setPathMediaHidden4(cursor
                                    .getString(0));
                            mMedia.setIdMedia4(cursor
                                    .getLong(1));
                            mMedia.setVideo4(false);// Photo

                            mMedia.setPathMediaHidden3("NONE");
                            mMedia.setIdMedia3(-1);
                            mMedia.setVideo3(false);// Photo

                            mMedia.setPathMediaHidden2("NONE");
                            mMedia.setIdMedia2(-1);
                            mMedia.setVideo2(false);// Photo

                            mMedia.setPathMediaHidden("NONE");
                            mMedia.setIdMedia(-1);
                            mMedia.setVideo(false);// Photo

                            continue;
                        }

                        if (mMedia.getPathMediaHidden3() == null
                                || "NONE".equals(mMedia.getPathMediaHidden3())) {

                            mMedia.setPathMediaHidden3(cursor
                                    .getString(0));
                            mMedia.setIdMedia3(cursor
                                    .getLong(1));
                            mMedia.setVideo3(false);// Photo

                            mMedia.setPathMediaHidden2("NONE");
                            mMedia.setIdMedia2(-1);
                            mMedia.setVideo2(false);// Photo

                            mMedia.setPathMediaHidden("NONE");
                            mMedia.setIdMedia(-1);
                            mMedia.setVideo(false);// Photo

                            continue;
                        }

                        if (mMedia.getPathMediaHidden2() == null
                                || "NONE".equals(mMedia.getPathMediaHidden2())) {

                            mMedia.setPathMediaHidden2(cursor
                                    .getString(0));
                            mMedia.setIdMedia2(cursor
                                    .getLong(1));
                            mMedia.setVideo2(false);// Photo

                            mMedia.setPathMediaHidden("NONE");
                            mMedia.setIdMedia(-1);
                            mMedia.setVideo(false);// Photo
                            continue;
                        }

                        if (mMedia.getPathMediaHidden() == null
                                || "NONE".equals(mMedia.getPathMediaHidden())) {

                            mMedia.setPathMediaHidden(cursor
                                    .getString(0));
                            mMedia.setIdMedia(cursor.getLong(1));
                            mMedia.setVideo(false);// Photo
                            continue;
                        }
                    }

                    return mMedia;
                }
            }

        } finally {
            tryClose(cursor);
        }
        return mMedia;

    }

    /**
     * Lists only albums whose first entry in getAllMedia is a photo, which holds exactly when the
     * album has at least one photo, because photos come before videos there. The count and the
     * preview slots use photos only.
     */
    public ArrayList getAllAlbumPhotos() {

        Cursor cursor = null;
        ArrayList mList = new ArrayList();

        try {
            String query = " select " + ID_ALBUM + "," + NAME_ALBUM + ","
                    + PATH_ALBUM + " from " + TABLE_ALBUM + " ";

            cursor = mDB.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        PicZ_ModelAlbum mAlbum = new PicZ_ModelAlbum();

                        ArrayList listAlbum = getAllMedia(cursor
                                .getLong(0));

                        // only the first media of the album decides its type
                        boolean check = false;
                        // An album with no media leaves check false and is skipped.
                        for (Object mMedia : listAlbum) {
                            PicZ_ModelMedia md = (PicZ_ModelMedia) mMedia;
                            if (md.getTypeMedia() == 1) {
                                check = true;
                            }
                            break;
                        }

                        if (check) {

                            mAlbum.setIdAlbum(cursor.getLong(0)); // _id_album
                            mAlbum.setNameAlbum(cursor.getString(1)); // name_album
                            mAlbum.setPathAlbum(cursor.getString(2)); // path_album

                            mAlbum.setMediaOfAlbum(getMediaOfAlbumPhoto(mAlbum
                                    .getIdAlbum()));

                            int numberPhoto = getNumberPhoto(mAlbum
                                    .getIdAlbum());
                            mAlbum.setNumberMedia(numberPhoto);

                            mList.add(mAlbum);
                        }
                    }
                }
            }
        } finally {
            tryClose(cursor);
        }

        return mList;
    }

    /**
     * Finds the album through a bound name argument and returns it only if it has at least one
     * photo. With isFirst true the slots come from getMediaOfAlbum and the count is photos plus
     * videos; with false both are photos only.
     */
    public ArrayList getAllAlbumPhotosByNameAlbum(boolean isFirst,
                                                  String nameAlbum) {

        Cursor cursor = null;
        ArrayList mList = new ArrayList();

        try {
            String query = " select " + ID_ALBUM + "," + NAME_ALBUM + ","
                    + PATH_ALBUM + " from " + TABLE_ALBUM + " where "
                    + NAME_ALBUM + " = ?  ";

            cursor = mDB.rawQuery(query, new String[]{String.valueOf(nameAlbum)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // if rather than while: with duplicate names only the first matching row is
                    // considered.
                    if (cursor.moveToNext()) {

                        PicZ_ModelAlbum mAlbum = new PicZ_ModelAlbum();

                        ArrayList listAlbum = getAllMedia(cursor
                                .getLong(0));

                        boolean check = false;
                        for (Object mMedia : listAlbum) {
                            PicZ_ModelMedia md = (PicZ_ModelMedia) mMedia;
                            if (md.getTypeMedia() == 1) {
                                check = true;
                            }
                            break;
                        }

                        if (check) {

                            mAlbum.setIdAlbum(cursor.getLong(0)); // _id_album
                            mAlbum.setNameAlbum(cursor.getString(1)); // name_album
                            mAlbum.setPathAlbum(cursor.getString(2)); // path_album

                            if (isFirst) {
                                mAlbum.setMediaOfAlbum(getMediaOfAlbum(mAlbum
                                        .getIdAlbum()));

                                int numberPhoto = getNumberPhoto(mAlbum
                                        .getIdAlbum());

                                int numberVideo = getNumberVideo(mAlbum
                                        .getIdAlbum());

                                mAlbum.setNumberMedia(numberPhoto + numberVideo);

                            } else {

                                int numberPhoto = getNumberPhoto(mAlbum
                                        .getIdAlbum());

                                mAlbum.setNumberMedia(numberPhoto);

                                mAlbum.setMediaOfAlbum(getMediaOfAlbumPhoto(mAlbum
                                        .getIdAlbum()));
                            }

                            mList.add(mAlbum);
                        }
                    }
                }
            }
        } finally {
            tryClose(cursor);
        }

        return mList;
    }

    /**
     * Returns the named album only when its first entry in getAllMedia is a video, which means it
     * has videos and no photos. listPhotos may be null; otherwise the album is skipped when its
     * name equals the name of the first entry in that list.
     */
    public ArrayList getAllAlbumVideosNameAlbum(boolean isFirst,
                                                String nameAlbum, ArrayList listPhotos) {

        Cursor cursor = null;
        ArrayList mList = new ArrayList();

        try {
            String query = " select " + ID_ALBUM + "," + NAME_ALBUM + ","
                    + PATH_ALBUM + " from " + TABLE_ALBUM + " where "
                    + NAME_ALBUM + " = ?  ";

            cursor = mDB.rawQuery(query, new String[]{String.valueOf(nameAlbum)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {

                        PicZ_ModelAlbum mAlbum = new PicZ_ModelAlbum();

                        // skip the album if it is already the first entry of the photo list
                        boolean checkDuplicate = false;
                        if (listPhotos != null) {

                            // The break stops after the first element, so only that album's name
                            // is compared, and elements must be PicZ_ModelAlbum objects for the
                            // cast to work.
                            for (Object md : listPhotos) {

                                PicZ_ModelAlbum mModelAlbum = (PicZ_ModelAlbum) md;

                                if (mModelAlbum
                                        .getNameAlbum()
                                        .equals(cursor
                                                .getString(1))) {
                                    checkDuplicate = true;
                                }
                                break;
                            }
                        }

                        if (!checkDuplicate) {

                            ArrayList listAlbum = getAllMedia(cursor
                                    .getLong(0));

                            boolean check = false;
                            for (Object mMedia : listAlbum) {
                                PicZ_ModelMedia md = (PicZ_ModelMedia) mMedia;

                                if (md.getTypeMedia() == 2) {
                                    check = true;
                                }
                                break;
                            }

                            if (check) {

                                mAlbum.setIdAlbum(cursor
                                        .getLong(0)); // _id_album
                                mAlbum.setNameAlbum(cursor
                                        .getString(1)); // name_album
                                mAlbum.setPathAlbum(cursor
                                        .getString(2)); // path_album

                                // Preview slots always come from videos here, unlike the photo
                                // lookup, where isFirst also changes the slots.
                                mAlbum.setMediaOfAlbum(getMediaOfAlbumVideo(mAlbum
                                        .getIdAlbum()));

                                // An album that gets here has no photos, so getNumberPhoto returns
                                // 0 and both branches give the same count.
                                if (isFirst) {
                                    int numberPhoto = getNumberPhoto(mAlbum
                                            .getIdAlbum());

                                    int numberVideo = getNumberVideo(mAlbum
                                            .getIdAlbum());

                                    mAlbum.setNumberMedia(numberPhoto
                                            + numberVideo);

                                } else {

                                    int numberVideo = getNumberVideo(mAlbum
                                            .getIdAlbum());

                                    mAlbum.setNumberMedia(numberVideo);
                                }

                                mList.add(mAlbum);
                            }
                        }

                    }
                }
            }
        } finally {
            tryClose(cursor);
        }

        return mList;
    }

    /**
     * Mirrors getMediaOfAlbumPhoto with type 2 rows: up to four newest videos fill slots 4, 3, 2
     * and the unsuffixed one and are marked as videos, while unused slots stay NONE with id -1 and
     * the photo flag.
     */
    public PicZ_ModelMediaOfAlbum getMediaOfAlbumVideo(long id) {

        Cursor cursor = null;
        PicZ_ModelMediaOfAlbum mMedia = new PicZ_ModelMediaOfAlbum();

        try {
            cursor = mDB.query(TABLE_MEDIA, new String[]{
                            PATH_MEDIA_HIDDEN, ID_MEDIA}, " " + ID_ALBUM + " = '" + id
                            + "' " + "AND " + TYPE_MEDIA + "='2' ", null, null, null,
                    DATE + " DESC limit 4");

            // With no videos every slot is NONE, the same empty model the photo version builds.
            if (cursor != null
                    && cursor.getCount() == 0) {

                mMedia.setPathMediaHidden4("NONE");
                mMedia.setIdMedia4(-1);
                mMedia.setVideo4(false); // Photo

                mMedia.setPathMediaHidden3("NONE");
                mMedia.setIdMedia3(-1);
                mMedia.setVideo3(false); // Photo

                mMedia.setPathMediaHidden2("NONE");
                mMedia.setIdMedia2(-1);
                mMedia.setVideo2(false); // Photo

                mMedia.setPathMediaHidden("NONE");
                mMedia.setIdMedia(-1);
                mMedia.setVideo(false); // Photo

                return mMedia;
            }

            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        if (mMedia.getPathMediaHidden4() == null
                                || "NONE".equals(mMedia.getPathMediaHidden4())) {

                            mMedia.setPathMediaHidden4(cursor
                                    .getString(0));
                            mMedia.setIdMedia4(cursor
                                    .getLong(1));
                            mMedia.setVideo4(true);// Video

                            mMedia.setPathMediaHidden3("NONE");
                            mMedia.setIdMedia3(-1);
                            mMedia.setVideo3(false);// Photo

                            mMedia.setPathMediaHidden2("NONE");
                            mMedia.setIdMedia2(-1);
                            mMedia.setVideo2(false);// Photo

                            mMedia.setPathMediaHidden("NONE");
                            mMedia.setIdMedia(-1);
                            mMedia.setVideo(false);// Photo

                            continue;
                        }

                        if (mMedia.getPathMediaHidden3() == null
                                || "NONE".equals(mMedia.getPathMediaHidden3())) {

                            mMedia.setPathMediaHidden3(cursor
                                    .getString(0));
                            mMedia.setIdMedia3(cursor
                                    .getLong(1));
                            mMedia.setVideo3(true);// Video

                            mMedia.setPathMediaHidden2("NONE");
                            mMedia.setIdMedia2(-1);
                            mMedia.setVideo2(false);// Photo

                            mMedia.setPathMediaHidden("NONE");
                            mMedia.setIdMedia(-1);
                            mMedia.setVideo(false);// Photo

                            continue;
                        }

                        if (mMedia.getPathMediaHidden2() == null
                                || "NONE".equals(mMedia.getPathMediaHidden2())) {

                            mMedia.setPathMediaHidden2(cursor
                                    .getString(0));
                            mMedia.setIdMedia2(cursor
                                    .getLong(1));
                            mMedia.setVideo2(true);// Video

                            mMedia.setPathMediaHidden("NONE");
                            mMedia.setIdMedia(-1);
                            mMedia.setVideo(false);// Photo
                            continue;
                        }

                        if (mMedia.getPathMediaHidden() == null
                                || "NONE".equals(mMedia.getPathMediaHidden())) {

                            mMedia.setPathMediaHidden(cursor
                                    .getString(0));
                            mMedia.setIdMedia(cursor.getLong(1));
                            mMedia.setVideo(true);// Video
                            continue;
                        }
                    }

                    return mMedia;
                }
            }

        } finally {
            tryClose(cursor);
        }
        return mMedia;
    }

    /**
     * Same album mapping as getAllAlbum() but limited to rows whose type_storage matches. The
     * number is put in as a quoted literal, and the column's integer affinity turns '2' back into
     * 2 for the comparison.
     */
    public ArrayList getAllAlbum(int typeStorage) {

        Cursor cursor = null;
        ArrayList mList = new ArrayList();

        try {
            String query = " select " + ID_ALBUM + "," + NAME_ALBUM + ","
                    + PATH_ALBUM + " from " + TABLE_ALBUM + " where "
                    + TYPE_STORAGE + " = '" + typeStorage + "' ";

            cursor = mDB.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        PicZ_ModelAlbum mAlbum = new PicZ_ModelAlbum();

                        mAlbum.setIdAlbum(cursor.getLong(0)); // _id_album
                        mAlbum.setNameAlbum(cursor.getString(1)); // name_album
                        mAlbum.setPathAlbum(cursor.getString(2)); // path_album

                        mAlbum.setMediaOfAlbum(getMediaOfAlbum(mAlbum
                                .getIdAlbum()));

                        int numberPhoto = getNumberPhoto(mAlbum.getIdAlbum());
                        int numberVideo = getNumberVideo(mAlbum.getIdAlbum());

                        mAlbum.setNumberMedia(numberPhoto + numberVideo);

                        mList.add(mAlbum);

                    }
                }
            }
        } finally {
            tryClose(cursor);
        }

        return mList;
    }

    /**
     * count(*) yields a single row, so the loop sets count once, and 0 stays only if no row comes
     * back. Example: an album with 3 type 1 rows and 2 type 2 rows gives 3.
     */
    public int getNumberPhoto(long id) {

        Cursor cursor = null;

        int count = 0;

        String query = " select count(*) from " + TABLE_MEDIA + " where "
                + ID_ALBUM + " = '" + id + "' AND " + " " + TYPE_MEDIA
                + " = '1'  ";

        try {
            cursor = mDB.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        count = cursor.getInt(0);

                    }
                }
            }
        } finally {
            tryClose(cursor);
        }
        return count;

    }

    /**
     * Same query as getNumberPhoto with type 2; the album in that example gives 2.
     */
    public int getNumberVideo(long id) {

        Cursor cursor = null;
        int count = 0;
        String sql = " select count(*) from " + TABLE_MEDIA + " where "
                + ID_ALBUM + " = '" + id + "' AND " + " " + TYPE_MEDIA
                + " = '2'  ";

        try {
            cursor = mDB.rawQuery(sql, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {

                        count = cursor.getInt(0);

                    }
                }
            }
        } finally {
            tryClose(cursor);
        }
        return count;
    }

    /**
     * Returns the _id_album of the first album with this exact name, or 0 when no row matches.
     */
    public long getIdAlbumByNameAlbum(String nameAlbum) {

        Cursor cursor = null;

        long idAlbum = 0;
        String query = " select " + ID_ALBUM + " from " + TABLE_ALBUM
                + " where " + NAME_ALBUM + " = ?  ";

        try {
            cursor = mDB.rawQuery(query, new String[]{String.valueOf(nameAlbum)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {

                        idAlbum = cursor.getLong(0);

                    }
                }
            }
        } finally {
            tryClose(cursor);
        }

        return idAlbum;

    }

    /**
     * The name is bound as an argument, and the default binary collation makes the match
     * case-sensitive; the result is true when one or more albums have the name.
     */
    public boolean checkExistsAlbum(String nameAlbum) {

        String query = " select count(*) from " + TABLE_ALBUM + " where "
                + NAME_ALBUM + " = ?  ";
        Cursor cursor = null;
        try {
            cursor = mDB.rawQuery(query, new String[]{String.valueOf(nameAlbum)});

            if (cursor != null) {

                while (cursor.moveToNext()) {

                    int cont = cursor.getInt(0);

                    if (cont == 0) {

                        return false;

                    } else {

                        return true;

                    }

                }
            }
        } finally {
            tryClose(cursor);
        }


        return false;

    }

    /**
     * Deletes album rows with this _id_album only; media rows carrying the same _id_album stay in
     * the media table.
     */
    public void deleteAlbumById(long idAlbum) {

        mDB.delete(TABLE_ALBUM, " " + ID_ALBUM + " = '" + idAlbum + "' ", null);

    }

    /**
     * Returns the SQLite _id of the new row, or -1 on failure. Nothing prevents a second album
     * with the same name or _id_album, so checkExistsAlbum is the way to test a name before
     * inserting.
     */
    public long insertAlbum(PicZ_ModelAlbum mAlbum) {

        ContentValues values = new ContentValues();
        setValueAlbum(mAlbum, values);
        return mDB.insert(TABLE_ALBUM, null, values);

    }

    /**
     * Overwrites the mapped columns of every row with the model's _id_album; a model with no
     * stored row changes nothing.
     */
    public void updateAlbum(PicZ_ModelAlbum mAlbum) {
        ContentValues values = new ContentValues();
        setValueAlbum(mAlbum, values);
        mDB.update(TABLE_ALBUM, values, " " + ID_ALBUM + "='"
                + (mAlbum.getIdAlbum()) + "'  ", null);
    }

    /**
     * Fills the four columns that insertAlbum and updateAlbum write; the row _id is left to
     * SQLite.
     */
    public void setValueAlbum(PicZ_ModelAlbum mAlbum, ContentValues values) {
        values.put(ID_ALBUM, mAlbum.getIdAlbum()); // _id_album
        values.put(NAME_ALBUM, mAlbum.getNameAlbum()); // name_album
        values.put(PATH_ALBUM, mAlbum.getPathAlbum()); // path_album
        values.put(TYPE_STORAGE, mAlbum.getTypeStorage()); // type_storage
    }

    /**
     * type_storage is not put, so inserted media rows leave it null and updateMedia keeps whatever
     * it holds.
     */
    public void setValueMedia(PicZ_ModelMedia mMedia, ContentValues values) {

        values.put(ID_MEDIA, mMedia.getIdMedia());
        values.put(ID_ALBUM, mMedia.getIdAlbum());
        values.put(PATH_MEDIA_STOCK, mMedia.getPathMediaStock());
        values.put(PATH_MEDIA_HIDDEN, mMedia.getPathMediaHidden());
        values.put(NAME_MEDIA, mMedia.getNameMedia());
        values.put(TYPE_MEDIA, mMedia.getTypeMedia());
        values.put(DATE, mMedia.getDate());

    }

    /**
     * Swallows any exception from close, including the one from a null cursor left by a failed
     * query, so the finally blocks that call this never replace the query's own exception.
     */
    public void tryClose(Cursor cursor) {
        try {
            cursor.close();
        } catch (Exception e) {
            Log.e("fail close cursor", "");
        }

    }

    // ====================> VALUE
    // ==================================================================

    public void insertValue(String key, String value) {
        // Always adds a new row, even when the key exists, and leaves type null; checkExistsValues
        // tells whether updateValue is the call to use instead.
        ContentValues values = new ContentValues();
        values.put(KEY, key);
        values.put(VALUE, value);
        mDB.insert(TABLE_PROFILE, null, values);
    }

    /**
     * The same insert as insertValue, plus the integer type column.
     */
    public void insertValuePassword(String key, String value, int type) {
        ContentValues values = new ContentValues();
        values.put(KEY, key);
        values.put(VALUE, value);
        values.put(TYPE, type);
        mDB.insert(TABLE_PROFILE, null, values);
    }

    /**
     * Changes value on every row with this key; when no row has the key nothing changes and no row
     * is added.
     */
    public void updateValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(VALUE, value);
        mDB.update(TABLE_PROFILE, values, " " + KEY + "=?  ",
                new String[]{String.valueOf(key)});
    }

    /**
     * Also overwrites type on every row with the key.
     */
    public void updateValuePassword(String key, String value, int type) {
        ContentValues values = new ContentValues();
        values.put(VALUE, value);
        values.put(TYPE, type);
        mDB.update(TABLE_PROFILE, values, " " + KEY + "=?  ",
                new String[]{String.valueOf(key)});
    }

    /**
     * Returns the value of the first row with this key, or null when the key is absent or its
     * stored value is null.
     */
    public String getValue(String key) {
        Cursor cursor = null;
        String mQuery = " select " + VALUE + " from " + TABLE_PROFILE + " where " + KEY + "=?  ";
        String value = null;
        try {
            cursor = mDB.rawQuery(mQuery, new String[]{String.valueOf(key)});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                value = cursor.getString(0);

            }
        } finally {
            tryClose(cursor);
        }
        return value;
    }

    /**
     * Reads the row stored under the same literal as KEY_ENABLE_PROTECT.
     */
    public String getValueProtect() {
        return getValue("key_enable_protect");
    }

    /**
     * count(*) gives one row, so the loop returns whether the count is above zero; the trailing
     * true is reached only if the cursor yields no row.
     */
    public boolean checkExistsValues(String key) {

        String query = " select count(*) from " + TABLE_PROFILE + " where "
                + KEY + " = ?  ";
        Cursor cursor = null;
        try {
            cursor = mDB.rawQuery(query, new String[]{String.valueOf(key)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int cont = cursor.getInt(0);
                    if (cont == 0) {
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        } finally {
            tryClose(cursor);
        }
        return true;
    }

}

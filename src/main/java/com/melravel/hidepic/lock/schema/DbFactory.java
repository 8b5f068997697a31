/*
 * Opens one SQLite database file per tracked table. CreateDatabase uses the enum value to choose a
 * file name, a version and a CREATE TABLE statement, builds a SQLiteHelperWrapper from them,
 * stores a writable handle in the public database field and returns this for chaining. In the code
 * shown, each caller uses the factory for a single statement on database and then calls
 * CloseDatabase. An instance holds one helper and handle at a time, and calling CreateDatabase
 * again replaces both without closing the earlier helper.
 */
package com.melravel.hidepic.lock.schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class DbFactory {
    /**
     * Each constant has its own case in CreateDatabase and therefore its own file, so tables never
     * share a database.
     */
    public enum TableEnum {PrepaidJars, Rate, Camera_track, Wellcome_track,LAUNCHER_track,Dialog_track}
    /**
     * Replaced on every CreateDatabase call. CloseDatabase closes through whichever helper was set
     * last.
     */
    private  SQLiteHelperWrapper dbHelper;
    /**
     * Null until an open succeeds. It stays null when opening fails, because that exception is
     * swallowed, and callers then dereference it inside their own try blocks.
     */
    public SQLiteDatabase database;
    public Context context;

    public DbFactory(Context ctx) {
        context = ctx;
    }

    /**
     * Returning this lets new DbFactory(ctx).CreateDatabase(...) produce a ready factory in one
     * expression.
     */
    public DbFactory CreateDatabase(TableEnum tableEnum) throws SQLiteException {
        StringBuilder querybuilder = new StringBuilder();
        String databasename = "";
        int version = 0;
        // Every case builds a three-column table with no key. For example, Camera_track yields "
        // create table Camera_track ( Camera_Track_Id text , CAMERA_NAME text , Creation_TimeStamp
        // numeric  ); ".
        switch (tableEnum) {
            case PrepaidJars:
                querybuilder.append(" create table ").append(Schema.TABLE_PREPAID_JARS).append(" ( ");
                querybuilder.append(Schema.PREPAID_JARS_ID).append(" text , ");
                querybuilder.append(Schema.PREPAID_JARS_JAR).append(" text , ");
                querybuilder.append(Schema.PREPAID_JARS_CREATION_TIMESTAMP).append(" numeric " + " ); ");
                databasename = Schema.DATABASE_PREPAID_JARS;
                version = Schema.VERSION_PREPAID_JARS;
                break;
            case Rate:
                querybuilder.append(" create table ").append(Schema.TABLE_RATE).append(" ( ");
                querybuilder.append(Schema.PREPAID_RATE).append(" text , ");
                querybuilder.append(Schema.PREPAID_RATE_PREVIEW).append(" text , ");
                querybuilder.append(Schema.PREPAID_TIME).append(" numeric " + " ); ");
                databasename = Schema.DATABASE_RATE;
                version = Schema.VERSION_RATE;
                break;
            case Camera_track:
                querybuilder.append(" create table ").append(Schema.TABLE_CAMERA_TRACK_Hidden).append(" ( ");
                querybuilder.append(Schema.CAMERA_TRACK_ID).append(" text , ");
                querybuilder.append(Schema.CAMERA_TRACK_NAME).append(" text , ");
                querybuilder.append(Schema.CAMERA_TRACK_TIME).append(" numeric " + " ); ");
                databasename = Schema.DATABASE_CAMERA_TRACK;
                version = Schema.VERSION_CAMERA_TRACK;
                break;
            case Wellcome_track:
                querybuilder.append(" create table ").append(Schema.TABLE_WELLCOME_TRACK).append(" ( ");
                querybuilder.append(Schema.WELLCOME_ID).append(" text , ");
                querybuilder.append(Schema.WELLCOME_NAME).append(" text , ");
                querybuilder.append(Schema.WELLCOME_TIME).append(" numeric " + " ); ");
                databasename = Schema.DATABASE_WELLCOME_TRACK;
                version = Schema.VERSION_WELLCOME_TRACK;
                break;
            case LAUNCHER_track:
                querybuilder.append(" create table ").append(Schema.TABLE_LAUNCHER_TRACK).append(" ( ");
                querybuilder.append(Schema.LAUNCHER_ID).append(" text , ");
                querybuilder.append(Schema.LAUNCHER_NAME).append(" text , ");
                querybuilder.append(Schema.LAUNCHER_TIME).append(" numeric " + " ); ");
                databasename = Schema.DATABASE_LAUNCHER_TRACK;
                version = Schema.VERSION_LAUNCHER_TRACK;
                break;
            case Dialog_track:
                querybuilder.append(" create table ").append(Schema.TABLE_DIALOG_TRACK).append(" ( ");
                querybuilder.append(Schema.DIALOG_ID).append(" text , ");
                querybuilder.append(Schema.DIALOG_NAME).append(" text , ");
                querybuilder.append(Schema.DIALOG_TIME).append(" numeric " + " ); ");
                databasename = Schema.DATABASE_DIALOG_TRACK;
                version = Schema.VERSION_DIALOG_TRACK;
                break;
            // Every enum constant has its own case, so no current value reaches this branch. A
            // null argument fails earlier, at the switch, with a NullPointerException.
            default:
                break;
        }
        // The statement is handed to the helper rather than executed here, together with the file
        // name and version chosen above.
        dbHelper = new SQLiteHelperWrapper(context,  databasename, querybuilder.toString(), version);
        try {
            // A failure to open is swallowed. database is then left null, or keeps an earlier
            // handle if this instance is being reused, and the problem only surfaces at the
            // caller's next statement.
            database = dbHelper.getWritableDatabase();
        } catch (Exception ex) {

        }

        return this;
    }

    /**
     * Does nothing when the open failed, because database is null. Otherwise it closes through the
     * most recent helper.
     */
    public void CloseDatabase() {
        if (database != null && database.isOpen())
            dbHelper.close();
    }
}
